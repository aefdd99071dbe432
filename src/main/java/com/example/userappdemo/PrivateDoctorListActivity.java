/*
 * Shows a paged list of doctors for the package passed in the intent, lets the user pick one with
 * a radio button, and forwards that choice along with the intent extras to
 * PrivateCustomerActivity. onCreate starts GetdatemyDoctorlist, which fills gZhiDoctorPageds with
 * page 1 through getData and binds DoctorAdapter to that same list. When the list stops scrolling
 * at the bottom, a worker thread runs getDataMore, and its results reach the UI thread through
 * handlermore. Message 1 appends a page and advances pageIn, message 2 marks the end of the data,
 * and message 3 clears loadingMore. The selected row is tracked in states by position, and the
 * next button reads doctorname and doctorid.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.application.SysApplication;
import com.example.userappdemo.bean.GetDingZhiDoctorPaged;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.ScreenManager;
import com.example.userappdemo.util.ViewHolder;
import com.example.userappdemo.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私人医生列表页面
 *
 */
public class PrivateDoctorListActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvTop;
	private Button butNext;
	private MyListView lvMyDoctorList;
	private List<GetDingZhiDoctorPaged> gZhiDoctorPageds;
	/**
	 * A null or empty value means no row has been clicked yet, so the next button refuses to
	 * continue until a radio click sets it.
	 */
	private String doctorname;// 选中的医生的名称（用来判断是否选择）
	private String nanelist, nane2, nane, nameage;
	private DoctorAdapter adapter;
	private Context context;
	private String results;
	private GetdatemyDoctorlist gDoctorlist;
	private String jsonStr;
	/**
	 * Only the first request reads pageIndex, and nothing changes it, so page 1 is always
	 * requested first.
	 */
	private int pageIndex = 1;
	/**
	 * This is the next page for getDataMore to request. It rises only after a non-empty page is
	 * appended, so the first bottom scroll asks for page 2, then 3, and so on.
	 */
	private int pageIn = 2;
	private int pageSize = 6;
	/**
	 * Once message 2 sets this to true, no further page requests are started for the rest of the
	 * activity's life.
	 */
	private boolean getMore = false;
	/**
	 * This is set before a worker thread starts and cleared by message 3, so at most one
	 * getDataMore thread runs at a time.
	 */
	private boolean loadingMore = false;
	private String doctorid;
	/**
	 * Keys are list positions as strings. Each bound row gets an entry, and at most one entry is
	 * true after a click.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();// 用于记录每个RadioButton的状态，并保证只可选一个
	// 共用参数
	protected ImageLoader imageLoader = ImageLoader.getInstance();// 加载图片工具类
	private DisplayImageOptions options;// 图片加载参数
	// 请求参数
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);// 添加到application
		gDoctorlist = new GetdatemyDoctorlist();
		gDoctorlist.execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_my_doctor_list);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// These extras are not used here except nameage, which becomes packageID in both requests.
		// The rest are forwarded unchanged by the next button.
		nanelist = getIntent().getStringExtra("namelist");
		ScreenManager.getScreenManager().pushActivity(this);
		gZhiDoctorPageds = new ArrayList<GetDingZhiDoctorPaged>();
		nameage = getIntent().getStringExtra("nameage");
		nane2 = getIntent().getStringExtra("nane2");
		nane = getIntent().getStringExtra("nane");
		tvTop = (TextView) findViewById(R.id.tvTop);
		// 初始化图片加载参数
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default_yixin) // 圖片加载过程中显示的默认图片
				.showImageForEmptyUri(R.drawable.head_default_yixin) // URL为空时显示的默认图片
				.showImageOnFail(R.drawable.head_default_yixin)// 图片加载失败显示的默认图片
				.cacheInMemory(true) // 允许在内存中缓存
				.cacheOnDisc(true) // 允许在硬盘中缓存
				.build();// 生成图片加载参数
		tvTop.setText("私人医生");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		butNext = (Button) findViewById(R.id.butNext);
		ivBack.setVisibility(View.VISIBLE);
		lvMyDoctorList = (MyListView) findViewById(R.id.lvMyDoctorList);
		lvMyDoctorList.setOnScrollListener(new AbsListView.OnScrollListener() {

			// 记录第一个可见item的位置
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Passes the first visible position to MyListView on every scroll callback.
				lvMyDoctorList.setFirstItemIndex(firstVisibleItem);

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断滚动到底部和滚动停止
				if (lvMyDoctorList.getLastVisiblePosition() == gZhiDoctorPageds.size() && scrollState == SCROLL_STATE_IDLE) {
					// getMore becomes true only when handlermore receives message 2. Until then,
					// an idle scroll at the bottom starts a page request unless one is still running.
					if (getMore == false) {
						if (loadingMore) {
							return;
						}
						loadingMore = true;
						// getDataMore makes a blocking SOAP request off the main thread. Its rows
						// are appended to gZhiDoctorPageds only through handlermore message 1.
						new Thread() {

							@Override
							public void run() {
								try {
									getDataMore();
								} finally {
									// Sent in finally so loadingMore is cleared even when
									// getDataMore throws or sends no page message, letting the
									// next idle scroll retry.
									handlermore.sendEmptyMessage(3);
								}
							}

						}.start();
					} else {
						// After the end has been reached, every idle scroll at the bottom shows
						// this toast again.
						Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		butNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// isEmpty treats both null and "" as "no doctor chosen".
				if (TextUtils.isEmpty(doctorname)) {
					MentionUtil.showToast(PrivateDoctorListActivity.this, "请选择您要定制的医生");
				} else {
					Intent intent = new Intent(context, PrivateCustomerActivity.class);
					intent.putExtra("doctorname", doctorname);
					intent.putExtra("nane2", nane2);
					intent.putExtra("nane", nane);
					intent.putExtra("namelist", nanelist);
					intent.putExtra("doctorid", doctorid);
					intent.putExtra("nameage", nameage);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so the blocking
	 * SOAP call stays off the main thread while the adapter is built on it.
	 */
	class GetdatemyDoctorlist extends AsyncTask<String, Integer, List<GetDingZhiDoctorPaged>> {

		/**
		 * 在子线程中请求第一页医生列表
		 */
		@Override
		protected List<GetDingZhiDoctorPaged> doInBackground(String... arg0) {
			// 在后台开始执行， 其实就是 new Thread()..
			getData(results);
			return gZhiDoctorPageds;

		}

		/**
		 * 运行在ui线程中，在doInBackground()执行完毕后执行
		 */
		@Override
		protected void onPostExecute(List<GetDingZhiDoctorPaged> result) {
			if (result != null) {
				// The adapter wraps the same list that handlermore appends to, so later pages
				// appear after notifyDataSetChanged without a new adapter being built.
				adapter = new DoctorAdapter(context, R.layout.my_doctor_list_item, result);
				lvMyDoctorList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();

			}

			super.onPostExecute(result);
		}

	}

	/**
	 * The Handler is created during field initialisation on the main thread, so handleMessage runs
	 * there. That is required, because it mutates the adapter's list and refreshes the view.
	 */
	private Handler handlermore = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				// Advanced only for a non-empty page, so a page whose parse failed is requested
				// again with the same index on the next bottom scroll.
				pageIn = pageIn + 1;
				// msg.obj is the ArrayList built by getDataMore, so this appends a whole page at
				// once. The adapter sees it because it wraps this same list.
				gZhiDoctorPageds.addAll((List<GetDingZhiDoctorPaged>) msg.obj);
				lvMyDoctorList.requestLayout();
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				getMore = true;
				Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				loadingMore = false;
			}
		};
	};

	/**
	 * Builds the page-1 request, calls the service synchronously, and turns each JSON array
	 * element into a GetDingZhiDoctorPaged appended to the shared list. On a JSONException the
	 * trace is printed, and any rows parsed before the error stay in the list.
	 */
	private List<GetDingZhiDoctorPaged> getData(String result) {
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("packageID", nameage + "");
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");

		// This is a blocking network call, so it is reached only from doInBackground.
		String jsonstr = CommonDao.soapRequestUser("GetDingZhiDoctorPaged", map, context);

		try {// GetDingZhiDoctorPaged
			JSONArray array = new JSONArray(jsonstr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				GetDingZhiDoctorPaged getAnList = new GetDingZhiDoctorPaged();
				// Missing keys do not throw: optString yields "" and optInt yields 0.
				getAnList.setDoctorName(object.optString("DoctorName"));// 医生姓名
				getAnList.setImg(object.optString("Img"));// 照片地址
				getAnList.setTitle(object.optString("Title"));// 头衔
				getAnList.setAdept(object.optString("Adept"));// 擅长
				getAnList.setHospital(object.optString("Hospital"));// 所在医院
				getAnList.setATime(object.optString("ATime"));// 预约服务时间
				getAnList.setYuYueNum(object.optInt("YuYueNum"));// 预约人数
				getAnList.setID(object.optInt("ID"));
				getAnList.setDoctorID(object.optInt("DoctorID"));// 医生ID
				getAnList.setDingZhiTaoCanID(object.optInt("DingZhiTaoCanID"));
				getAnList.setFee(object.optString("Fee"));// 费用

				gZhiDoctorPageds.add(getAnList);
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return gZhiDoctorPageds;
	}

	/**
	 * Runs on a worker thread and parses page pageIn; handlermore appends it to the shared list. It sends message 1 (or 2
	 * for an empty page, the end of the list) only when the whole response parsed.
	 */
	private void getDataMore() {
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("packageID", nameage + "");
		map.put("pageIndex", pageIn + "");
		map.put("pageSize", pageSize + "");
		String jsonstr = CommonDao.soapRequestUser("GetDingZhiDoctorPaged", map, context);
		// The page is collected in a separate list so the worker thread never touches
		// gZhiDoctorPageds; handlermore adds it on the UI thread.
		List<GetDingZhiDoctorPaged> more = new ArrayList<GetDingZhiDoctorPaged>();
		try {
			JSONArray array = new JSONArray(jsonstr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				GetDingZhiDoctorPaged getAnList = new GetDingZhiDoctorPaged();
				getAnList.setDoctorName(object.optString("DoctorName"));// 医生姓名
				getAnList.setImg(object.optString("Img"));// 照片地址
				getAnList.setTitle(object.optString("Title"));// 头衔
				getAnList.setAdept(object.optString("Adept"));// 擅长
				getAnList.setHospital(object.optString("Hospital"));// 所在医院
				getAnList.setATime(object.optString("ATime"));// 预约服务时间
				getAnList.setYuYueNum(object.optInt("YuYueNum"));// 预约人数
				getAnList.setID(object.optInt("ID"));
				getAnList.setDoctorID(object.optInt("DoctorID"));// 医生ID
				getAnList.setDingZhiTaoCanID(object.optInt("DingZhiTaoCanID"));
				getAnList.setFee(object.optString("Fee"));// 费用

				more.add(getAnList);
			}
			// For example, if page 3 returns 6 rows, message 1 appends them and pageIn becomes 4.
			// If it returns [], message 2 sets getMore.
			handlermore.obtainMessage(array.length() == 0 ? 2 : 1, more).sendToTarget();

		} catch (JSONException e) {
			// A parse failure sends neither message 1 nor message 2; only message 3 from the
			// caller's finally arrives.
			e.printStackTrace();
		}

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back arrow simply finishes this activity.
				finish();
			}
		});
	}

	// 自定义数据适配器
	class DoctorAdapter extends ArrayAdapter<GetDingZhiDoctorPaged> {
		int resourceId;
		LayoutInflater inflater;

		/**
		 * Keeps the row layout id for inflation and uses the enclosing activity's LayoutInflater.
		 */
		public DoctorAdapter(Context context, int textViewResourceId, List<GetDingZhiDoctorPaged> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GetDingZhiDoctorPaged person = getItem(position);
			if (convertView == null) {
				// A recycled convertView is reused, and ViewHolder.get looks up the child views in
				// it.
				convertView = inflater.inflate(resourceId, parent, false);
			}
			// 界面控件
			TextView tvName = ViewHolder.get(convertView, R.id.tvName);// 名字
			TextView tvType = ViewHolder.get(convertView, R.id.tvType);// 类型
			TextView tvGood = ViewHolder.get(convertView, R.id.tvGood);
			TextView tvNumber = ViewHolder.get(convertView, R.id.tvNumber);
			TextView tvMoney = ViewHolder.get(convertView, R.id.tvMoney);
			ImageView ivimage = ViewHolder.get(convertView, R.id.ivimage);
			final RadioButton rb_light = ViewHolder.get(convertView, R.id.rb_light);
			// 控件赋值
			tvName.setText(person.getDoctorName());// 名字
			tvType.setText(person.getTitle());// 头衔
			tvGood.setText("擅长疾病；" + person.getAdept());
			tvNumber.setText(person.getYuYueNum() + "人预约");
			tvMoney.setText(person.getFee() + "元/次");
			// Placeholders for loading, an empty URI, or a failure come from the options built in
			// initView.
			if (!TextUtils.isEmpty(person.Img)) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(person.Img, ivimage, options);
			}

			rb_light.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click first resets every recorded entry to false and then stores this
					// row's checked state. For example, with row 0 selected, clicking row 3 leaves
					// 0 false and 3 true.
					for (String key : states.keySet()) {
						states.put(key, false);

					}
					states.put(String.valueOf(position), rb_light.isChecked());
					// doctorname and doctorid are overwritten on every click, whatever the
					// button's resulting checked state.
					doctorname = person.getDoctorName();
					doctorid = person.getDoctorID() + "";

					// Redraws all rows so buttons whose entry is now false show as unchecked.
					DoctorAdapter.this.notifyDataSetChanged();
				}
			});
			boolean res = false;
			// A position with no entry or a false entry is drawn unchecked and recorded as false,
			// so later clicks can reset it.
			if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
				res = false;
				states.put(String.valueOf(position), false);

			} else
				res = true;

			// Set on every bind because rows are recycled and would otherwise keep another
			// position's checked state.
			rb_light.setChecked(res);

			return convertView;

		}

	}
}
