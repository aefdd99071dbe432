/*
 * Shows a paged list of doctors for the package id passed in the "nameage" extra, lets the user
 * tick doctors, and passes the ticked ones to SubExpertConsultActivity. A task started in onCreate
 * fetches page 1 into gZhiDoctorPageds, which the adapter then wraps. Scrolling to the end starts
 * a thread that fetches the next page and posts it to handlermore, which appends it on the main
 * thread. Ticks are kept in states by row position and copied into the parallel namelist and
 * idlist, and the next button forwards both lists.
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
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class ExpertCustomizeListActivity extends BaseActivity {
	private TextView tvTop;
	private ImageView ivBack;
	private GetdatemyDoctorlist gDoctorlist;
	private String results;
	private String jsonStr;
	private Context context;
	private DoctorAdapter adapter;
	private List<GetDingZhiDoctorPaged> gZhiDoctorPageds;
	private String nameage, nane2, nane, doctorname, nanelist, doctorid;
	private Button butNext;
	/**
	 * pageIndex is used only for the first request. pageIn is the next page the scroll loader asks
	 * for; it starts at 2 because page 1 comes from the initial task.
	 */
	private int pageIndex = 1;
	private int pageIn = 2;
	private int pageSize = 6;
	private MyListView lvMyDoctorList;
	/**
	 * getMore turns true once a page comes back empty, and from then on no further fetch starts.
	 * loading is true while a fetch thread runs, so an idle scroll at the end starts at most one
	 * fetch at a time.
	 */
	private boolean getMore = false;
	private boolean loading = false;
	/**
	 * These lists are static, so every instance of the activity shares them, and initView replaces
	 * them with empty lists each time it runs. An index in namelist matches the same index in
	 * idlist.
	 */
	private static List<String> idlist;
	private static List<String> namelist;
	/**
	 * A position that was never ticked has no entry here and reads as unticked.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Both fetch methods reuse these request parameters. Each put overwrites one of the same five
	 * keys, so a request always sends the current values, in first-insertion order.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	/**
	 * Runs on the main thread, so the list and adapter are changed here rather than on the fetch
	 * thread. what 1 carries a page of rows, 2 means the server returned an empty page, and 3
	 * marks the end of a fetch.
	 */
	private Handler handlermore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				List<GetDingZhiDoctorPaged> page = (List<GetDingZhiDoctorPaged>) msg.obj;
				gZhiDoctorPageds.addAll(page);
				// Advances only after a non-empty page. For example, after page 2 arrives with six
				// rows, the next scroll asks for page 3.
				pageIn++;
				lvMyDoctorList.requestLayout();
				// The adapter wraps gZhiDoctorPageds itself, so the rows appended here appear
				// once it is notified on the main thread.
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				getMore = true;
				Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 3) {
				// The fetch thread sends message 3 from its finally block after any message 1 or
				// 2, so loading clears only after that page has been handled. It also clears after
				// a parse failure.
				loading = false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// getData, which this task runs, appends to gZhiDoctorPageds and reads nameage, and both
		// are set in initView. So initView must have run before the task's background step.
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
		idlist = new ArrayList<String>();
		namelist = new ArrayList<String>();
		ScreenManager.getScreenManager().pushActivity(this);
		gZhiDoctorPageds = new ArrayList<GetDingZhiDoctorPaged>();
		nameage = getIntent().getStringExtra("nameage");
		nane2 = getIntent().getStringExtra("nane2");
		nane = getIntent().getStringExtra("nane");
		tvTop = ((TextView) findViewById(R.id.tvTop));

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin).cacheInMemory(true)
				.cacheOnDisc(true).build();
		tvTop.setText("企业私人医生");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		butNext = (Button) findViewById(R.id.butNext);
		ivBack.setVisibility(View.VISIBLE);
		lvMyDoctorList = (MyListView) findViewById(R.id.lvMyDoctorList);
		lvMyDoctorList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is fetched only when the last visible position equals the number
				// of loaded rows, the list has come to rest, no empty page has been seen and no
				// fetch is running.
				if (lvMyDoctorList.getLastVisiblePosition() == gZhiDoctorPageds
						.size()) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (!getMore) {
							if (!loading) {
								// Set before the thread starts, so a second idle event cannot
								// start another fetch; handlermore clears it with message 3.
								loading = true;
								new Thread() {
									@Override
									public void run() {
										try {
											getDataMore();
										} finally {
											// Sent even if getDataMore throws, so later scrolls
											// can try again.
											handlermore.sendEmptyMessage(3);
										}
									}
								}.start();
							}
						} else {
							Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvMyDoctorList.setFirstItemIndex(firstVisibleItem);
			}
		});
		butNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// doctorname is set by ticking a row and cleared once no row is ticked, so the next
				// screen opens while any doctor is ticked.
				if (TextUtils.isEmpty(doctorname)) {
					MentionUtil.showToast(ExpertCustomizeListActivity.this,
							"请选择您要定制的医生");
				} else {
					Intent intent = new Intent(context,
							SubExpertConsultActivity.class);
					intent.putExtra("doctorname", doctorname);
					intent.putExtra("nane2", nane2);
					intent.putExtra("nane", nane);
					// ArrayList.toString sends the lists as text such as "[A, B]", in tick order,
					// with the ids in the same order.
					intent.putExtra("namelist", namelist.toString());
					intent.putExtra("idlist", idlist.toString());
					intent.putExtra("nameage", nameage);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * 连接到服务器加载数据
	 **/
	private List<GetDingZhiDoctorPaged> getData(String result) {
		// Needs a JSON array reply. If the parse fails, null is returned, but rows parsed before
		// the failure stay in gZhiDoctorPageds.
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		// Concatenating with "" turns a missing extra into the text "null".
		map.put("packageID", nameage + "");
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		String jsonstr = CommonDao.soapRequestUser("GetDingZhiDoctorPaged", map,
				context);
		try {
			JSONArray array = new JSONArray(jsonstr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				GetDingZhiDoctorPaged getAnList = new GetDingZhiDoctorPaged();
				// optString and optInt give "" and 0 for a missing field instead of throwing, so
				// only a reply that is not an array of objects stops the parse.
				getAnList.setDoctorName(object.optString("DoctorName"));
				getAnList.setImg(object.optString("Img"));
				getAnList.setTitle(object.optString("Title"));
				getAnList.setAdept(object.optString("Adept"));
				getAnList.setHospital(object.optString("Hospital"));
				getAnList.setATime(object.optString("ATime"));
				getAnList.setYuYueNum(object.optInt("YuYueNum"));
				getAnList.setID(object.optInt("ID"));
				getAnList.setDoctorID(object.optInt("DoctorID"));
				getAnList.setDingZhiTaoCanID(object.optInt("DingZhiTaoCanID"));
				getAnList.setFee(object.optString("Fee"));
				gZhiDoctorPageds.add(getAnList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return gZhiDoctorPageds;
	}

	/**
	 * 连接到服务器并更新数据
	 **/
	private void getDataMore() {
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("packageID", nameage + "");
		map.put("pageIndex", pageIn + "");
		map.put("pageSize", pageSize + "");
		String jsonstr = CommonDao.soapRequestUser("GetDingZhiDoctorPaged", map,
				context);
		// The page is built in its own list because this runs on a worker thread; its rows reach
		// gZhiDoctorPageds only through handlermore.
		List<GetDingZhiDoctorPaged> page = new ArrayList<GetDingZhiDoctorPaged>();
		try {
			JSONArray array = new JSONArray(jsonstr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				GetDingZhiDoctorPaged getAnList = new GetDingZhiDoctorPaged();
				getAnList.setDoctorName(object.optString("DoctorName"));
				getAnList.setImg(object.optString("Img"));
				getAnList.setTitle(object.optString("Title"));
				getAnList.setAdept(object.optString("Adept"));
				getAnList.setHospital(object.optString("Hospital"));
				getAnList.setATime(object.optString("ATime"));
				getAnList.setYuYueNum(object.optInt("YuYueNum"));
				getAnList.setID(object.optInt("ID"));
				getAnList.setDoctorID(object.optInt("DoctorID"));
				getAnList.setDingZhiTaoCanID(object.optInt("DingZhiTaoCanID"));
				getAnList.setFee(object.optString("Fee"));
				page.add(getAnList);
			}
			// An empty array sends message 2, which ends paging. A parse failure sends neither
			// message, so pageIn stays the same and the next scroll asks for that page again.
			handlermore.obtainMessage(array.length() == 0 ? 2 : 1, page).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Binds each doctor row and its tick box. The list it receives is the activity's
	 * gZhiDoctorPageds, so rows that handlermore appends show up after notifyDataSetChanged.
	 */
	class DoctorAdapter extends ArrayAdapter<GetDingZhiDoctorPaged> {
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int resource,
				List<GetDingZhiDoctorPaged> objects) {
			super(context, resource, objects);
			resourceId = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final GetDingZhiDoctorPaged bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView tvName = ViewHolder.get(convertView, R.id.tvName);// 医生姓名
			TextView tvType = ViewHolder.get(convertView, R.id.tvType);
			TextView tvGood = ViewHolder.get(convertView, R.id.tvGood);
			TextView tvNumber = ViewHolder.get(convertView, R.id.tvNumber);
			TextView tvMoney = ViewHolder.get(convertView, R.id.tvMoney);
			ImageView ivimage = ViewHolder.get(convertView, R.id.ivimage);
			final CheckBox rb_box = ViewHolder.get(convertView, R.id.rb_box);
			tvName.setText(bean.getDoctorName());
			tvType.setText(bean.getTitle());
			tvGood.setText("擅长疾病；" + bean.getAdept());
			tvNumber.setText(bean.getYuYueNum() + "人预约");
			tvMoney.setText(bean.Fee + "元/次");
			if (!TextUtils.isEmpty(bean.Img)) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				imageLoader.displayImage(bean.Img, ivimage, options);
			} else {
				// Cancels any image load still pending for this recycled view, so an earlier row's
				// photo does not land on a row that has no image.
				imageLoader.cancelDisplayTask(ivimage);
				ivimage.setImageResource(R.drawable.head_default_yixin);
			}
			// A new listener is set on each bind because rows are recycled. It must capture this
			// position's bean, not a previous one; the tick comes from states, keyed by position.
			rb_box.setChecked(Boolean.TRUE.equals(states.get(String.valueOf(position))));
			rb_box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					states.put(String.valueOf(position), cb.isChecked());

					if (cb.isChecked()) {
						// Only a checked box records the doctor. The name and id are appended
						// together, and an unchecked box removes them together, so both lists stay aligned.
						doctorname = bean.getDoctorName();
						doctorid = bean.getDoctorID() + "";
						namelist.add(doctorname);
						idlist.add(doctorid);
					}
					if (!cb.isChecked()) {
						// remove(Object) drops the first matching entry. Ticking A then B and
						// unticking B leaves doctorname as A; unticking A as well leaves it empty,
						// and the next button then shows a prompt instead of opening the next
						// screen.
						namelist.remove(bean.getDoctorName());
						idlist.remove(bean.getDoctorID() + "");
						doctorname = namelist.isEmpty() ? "" : namelist.get(namelist.size() - 1);
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * Loads the first page off the main thread and attaches the adapter once it finishes.
	 */
	class GetdatemyDoctorlist extends
			AsyncTask<String, Integer, List<GetDingZhiDoctorPaged>> {

		@Override
		protected List<GetDingZhiDoctorPaged> doInBackground(String... params) {
			// Appends page 1 into the shared list. The same list object is then handed to the
			// adapter, or null if the reply did not parse.
			return getData(results);
		}

		@Override
		protected void onPostExecute(List<GetDingZhiDoctorPaged> result) {
			// On null no adapter is set, and the toast is shown instead.
			if (result != null) {
				adapter = new DoctorAdapter(context,
						R.layout.expert_doctor_list_item, result);
				lvMyDoctorList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

}
