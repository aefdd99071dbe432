/*
 * Shows a paged list of doctors for a customization package and lets the user pick one doctor to
 * carry into the next screen. An AsyncTask loads page 1 into the shared list gZhiDoctorPageds and
 * then binds DoctorAdapter to that same list. Later pages are fetched on a plain thread when the
 * list is scrolled to its end. The results are appended through handlermore on the UI thread, so
 * notifyDataSetChanged shows them. The radio-button choice in the adapter fills doctorname and
 * doctorid, which the next button forwards with the extras this screen received.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
* @ClassName: CompanyDoctorListActivity 
* @Description: 医生列表
*
*/

public class CompanyDoctorListActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTop;
	/**
	 * Loads the first page; started once from onCreate.
	 */
	private GetdatemyDoctorlist gDoctorlist;
	/**
	 * Backing list shared by getData, the adapter and handlermore; getData appends into it, so it
	 * must be created before the first task runs.
	 */
	private List<GetDingZhiDoctorPaged> gZhiDoctorPageds;
	private MyListView lvMyDoctorList;
	private DoctorAdapter adapter;
	private String results;
	private Context context;
	private String jsonStr;
	/**
	 * Page index for the first request only; later requests use pageIn.
	 */
	private int pageIndex = 1;
	private Button butNext;
	/**
	 * Next page to request for scroll loading; starts at 2 because page 1 comes from getData and
	 * rises by one per non-empty page.
	 */
	private int pageIn = 2;
	private DisplayImageOptions options;
	private String doctorname;
	private int pageSize = 6;
	private String doctorid, nane2, nane, danglist,nanelist;
	/**
	 * Set once a page comes back empty; from then on scrolling to the end only shows a toast and
	 * no longer makes requests.
	 */
	private boolean getMore = false;
	/**
	 * Guards against starting a second load thread while one is still running.
	 */
	private boolean loadingMore = false;
	/**
	 * Radio state per row, keyed by position as a string; at most one key is true after a click.
	 */
	HashMap<String, Boolean> states=new HashMap<String, Boolean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Request parameters; reused and overwritten by both getData and getDataMore.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String nameage;

	/**
	 * Message codes: 1 carries a non-empty page to append, and 2 marks an empty page. 0 is posted
	 * after every getDataMore call, so a failed or offline request still clears loadingMore.
	 */
	private Handler handlermore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingMore = false;
			if (msg.what == 1) {
				gZhiDoctorPageds.addAll((List<GetDingZhiDoctorPaged>) msg.obj);
				// Advances only on success, so a failed page is requested again on the next
				// scroll.
				pageIn = pageIn + 1;
				lvMyDoctorList.requestLayout();
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				getMore = true;
				Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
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
		danglist = getIntent().getStringExtra("danglist");
		nanelist = getIntent().getStringExtra("namelist");
		ScreenManager.getScreenManager().pushActivity(this);
		gZhiDoctorPageds = new ArrayList<GetDingZhiDoctorPaged>();
		nameage = getIntent().getStringExtra("nameage");
		nane2 = getIntent().getStringExtra("nane2");
		nane = getIntent().getStringExtra("nane");
		tvTop = (TextView) findViewById(R.id.tvTop);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin)
				.cacheInMemory(true).cacheOnDisc(true).build();
		tvTop.setText("企业私人医生");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		butNext = (Button) findViewById(R.id.butNext);
		ivBack.setVisibility(View.VISIBLE);
		lvMyDoctorList = (MyListView) findViewById(R.id.lvMyDoctorList);
		lvMyDoctorList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Fires once scrolling stops with the last visible position equal to the item
				// count, e.g. position 6 when six doctors are loaded.
				if (lvMyDoctorList.getLastVisiblePosition() == gZhiDoctorPageds
						.size() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

					if (!getMore) {
						if (!loadingMore) {
							loadingMore = true;
							// The network call runs off the UI thread; results come back only
							// through handlermore messages.
							new Thread() {
								public void run() {
									getDataMore();
									// Sent after the 1 or 2 message from getDataMore on the same
									// handler, so it is handled after the page has been appended.
									handlermore.sendEmptyMessage(0);
								};
							}.start();
						}

					} else {

						Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Keeps the list's own notion of the first visible row in step with scrolling.
				lvMyDoctorList.setFirstItemIndex(firstVisibleItem);
			}
		});
		butNext.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// doctorname is set only by tapping a row's radio button, so the user must pick a
				// doctor before moving on.
				if (TextUtils.isEmpty(doctorname)) {
					MentionUtil.showToast(CompanyDoctorListActivity.this,
							"请选择您要定制的医生");
					
					
				} else {
					Intent intent = new Intent(context,
							CompanyCustomerActivity.class);
					intent.putExtra("doctorname", doctorname);
					intent.putExtra("nane2", nane2);
					intent.putExtra("nane", nane);
					intent.putExtra("danglist", danglist);
					intent.putExtra("namelist", nanelist);
					intent.putExtra("doctorid", doctorid);
					intent.putExtra("nameage", nameage);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Requests page pageIndex and appends each parsed doctor directly to gZhiDoctorPageds. Offline
	 * or malformed JSON leaves the list unchanged. It returns the shared list rather than a copy.
	 */
	private List<GetDingZhiDoctorPaged> getData(String result) {
		map.put("appName", "DemoHealthApp");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("packageID", nameage + "");
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		ConnectivityManager cm = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Without an active, available network no request is made and the list stays as it was.
		if (info != null && info.isAvailable()) {
		 String jsonStr = CommonDao.soapRequestUser("GetDingZhiDoctorPaged", map,
				 context);
		
				try {
					JSONArray jsonArray = new JSONArray(jsonStr);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						GetDingZhiDoctorPaged	getAnList=new GetDingZhiDoctorPaged();
								getAnList.setDoctorName(jsonObject.optString("DoctorName"));
								getAnList.setImg(jsonObject.optString("Img"));
								getAnList.setTitle(jsonObject.optString("Title"));
								getAnList.setAdept(jsonObject.optString("Adept"));
								getAnList.setHospital(jsonObject.optString("Hospital"));
								getAnList.setATime(jsonObject.optString("ATime"));
								// Numeric fields use optInt, so a missing key becomes 0 instead of
								// throwing.
								getAnList.setYuYueNum(jsonObject.optInt("YuYueNum"));
								getAnList.setID(jsonObject.optInt("ID"));
								getAnList.setDoctorID(jsonObject.optInt("DoctorID"));
								getAnList.setDingZhiTaoCanID(jsonObject.optInt("DingZhiTaoCanID"));
								getAnList.setFee(jsonObject.optString("Fee"));
								gZhiDoctorPageds.add(getAnList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return gZhiDoctorPageds;

	}

	/**
	 * Same request as getData but for page pageIn, collected into a separate list. It is handed to
	 * the UI thread, because this method runs on a worker thread and must not touch the adapter's
	 * list.
	 */
	private void getDataMore() {
		map.put("appName", "DemoHealthApp");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("packageID", nameage + "");
		map.put("pageIndex", pageIn + "");
		List<GetDingZhiDoctorPaged> moreList = new ArrayList<GetDingZhiDoctorPaged>();
		map.put("pageSize", pageSize + "");
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			 String jsonStr = CommonDao.soapRequestUser("GetDingZhiDoctorPaged", map,
					 context);
			
					try {
						JSONArray jsonArray = new JSONArray(jsonStr);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							
							GetDingZhiDoctorPaged	getAnList=new GetDingZhiDoctorPaged();
									getAnList.setDoctorName(jsonObject.optString("DoctorName"));
									getAnList.setImg(jsonObject.optString("Img"));
									getAnList.setTitle(jsonObject.optString("Title"));
									getAnList.setAdept(jsonObject.optString("Adept"));
									getAnList.setHospital(jsonObject.optString("Hospital"));
									getAnList.setATime(jsonObject.optString("ATime"));
									getAnList.setYuYueNum(jsonObject.optInt("YuYueNum"));
									getAnList.setID(jsonObject.optInt("ID"));
									getAnList.setDoctorID(jsonObject.optInt("DoctorID"));
									getAnList.setDingZhiTaoCanID(jsonObject.optInt("DingZhiTaoCanID"));
									getAnList.setFee(jsonObject.optString("Fee"));
									moreList.add(getAnList);
						}
						// An empty array sends code 2, which stops further paging. On a parse
						// error nothing is sent here, and only the later 0 message arrives.
						handlermore.obtainMessage(jsonArray.length() == 0 ? 2 : 1, moreList).sendToTarget();
					
				} catch (JSONException e) {
					e.printStackTrace();

				}
			

		}

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Binds one doctor per row and keeps a single selected radio button across recycled rows using
	 * states.
	 */
	class DoctorAdapter extends ArrayAdapter<GetDingZhiDoctorPaged> {
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int resourceId,
				List<GetDingZhiDoctorPaged> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater = getLayoutInflater();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final GetDingZhiDoctorPaged bean =  getItem(position);
			if(convertView==null){
				// Rows are recycled; ViewHolder.get looks up child views on whichever row view is
				// reused.
				convertView=(View) inflater.inflate(resourceId,parent,false);
			}
			TextView tvName = (TextView) ViewHolder.get(convertView,
					R.id.tvName);
			TextView tvType = (TextView) ViewHolder.get(convertView,
					R.id.tvType);
			TextView tvGood = (TextView) ViewHolder.get(convertView,
					R.id.tvGood);
			TextView tvNumber = (TextView) ViewHolder.get(convertView,
					R.id.tvNumber);
			TextView tvMoney = (TextView) ViewHolder.get(convertView,
					R.id.tvMoney);
			ImageView ivimage = (ImageView) ViewHolder.get(convertView, R.id.ivimage);
			final RadioButton rb_light = (RadioButton) ViewHolder.get(convertView, R.id.rb_light);
			tvName.setText(bean.getDoctorName());
			tvType.setText(bean.getTitle());
			tvGood.setText("擅长疾病；"+bean.getAdept());
			tvNumber.setText(bean.getYuYueNum()+ "人预约");
			tvMoney.setText(bean.Fee + "元/次");
			// With no image URL, any pending load on a recycled ImageView is cancelled so a
			// previous row's photo cannot appear.
			if (!TextUtils.isEmpty(bean.Img)) {
				imageLoader
				.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(bean.Img, ivimage,
				options);
				} else {
				imageLoader.cancelDisplayTask(ivimage);
				ivimage.setImageResource(R.drawable.head_default_yixin);
				}
			rb_light.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears every recorded selection before marking this row, giving
					// single-choice behaviour; the refresh then unchecks the other rows.
					for(String key : states.keySet()){
						  states.put(key, false);
						 }

					states.put(String.valueOf(position), rb_light.isChecked());
					doctorname = bean.getDoctorName();
					doctorid = bean.getDoctorID()+"";
					DoctorAdapter.this.notifyDataSetChanged();
				}
			});
			
			// Positions never clicked have no entry and are stored as false, so a reused row view
			// does not keep an old checked state.
			boolean res=false;
			if(states.get(String.valueOf(position)) == null 
					|| states.get(String.valueOf(position)) == false){
					res =false;
					states.put(String.valueOf(position), false);
			}else
				res = true;
				rb_light.setChecked(res);
				return convertView;
			}
	}

	class GetdatemyDoctorlist extends
			AsyncTask<String, Integer, List<GetDingZhiDoctorPaged>> {

		/**
		 * The params and results are not used; getData reads the request settings from fields.
		 */
		protected List<GetDingZhiDoctorPaged> doInBackground(String... params) {
			getData(results);
			return gZhiDoctorPageds;
		}

		protected void onPostExecute(List<GetDingZhiDoctorPaged> result) {
			if(result!=null){
				// Wraps the shared list itself, so later appends from handlermore show up after
				// notifyDataSetChanged.
				adapter = new DoctorAdapter(context, R.layout.my_doctor_list_item,
						result);
				lvMyDoctorList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
			}
			  
			super.onPostExecute(result);
		}

	}
}
