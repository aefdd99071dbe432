/*
 * Shows a paged list of doctors for the package id passed in the intent, lets the user pick one
 * with a radio button, and forwards the choice to FamilyCustomerActivity. The first page is
 * fetched by an AsyncTask started in onCreate, which appends the parsed rows to gZhiDoctorPageds
 * and then binds that same list to a DoctorAdapter. Later pages are fetched on a plain thread when
 * the list is scrolled to its end. Their results come back through handlermore on the main thread,
 * which appends them to the shared list and advances pageIn. The selected doctor is kept in
 * doctorname and doctorid, and each row's checked state is kept in states, keyed by row position.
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

public class FamilyDoctorListActivity extends BaseActivity {

	private ImageView ivBack;
	private Button butNext;
	private TextView tvTop;
	private MyListView lvMyDoctorList;

	private GetdatemyDoctorlist gDoctorlist;
	
	/**
	 * Maps a row position, as a decimal string, to whether that row's radio button is checked;
	 * after a click at most one entry is true.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	
	private String results;
	private Context context;
	private String jsonStr;
	private List<GetDingZhiDoctorPaged> gZhiDoctorPageds;
	private DoctorAdapter adapter;

	/**
	 * pageIndex is used only for the first request. pageIn is the next page for scroll loading and
	 * grows by one after each non-empty page, so with pageSize 6 the scroll requests ask for pages
	 * 2, 3, 4 and so on.
	 */
	private int pageIndex = 1;
	private int pageIn = 2;
	private int pageSize = 6;
	/**
	 * getMore becomes true once a scroll request returns an empty array, and from then on no
	 * further requests are made. loadingMore is true while a scroll request is in flight, so
	 * repeated idle events do not start a second thread.
	 */
	private boolean getMore = false;
	private boolean loadingMore = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Request parameters shared by both fetch methods. Putting an existing key again into a
	 * LinkedHashMap keeps its first insertion position, so the parameter order is the same on
	 * every call.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	private String doctorid;
	private String doctorname;
	private DisplayImageOptions options;
	private String nameage;
	private String danglist;
	private String nanelist;
	private String nane2;
	private String nane;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Runs the first-page fetch. Its onPostExecute uses context and lvMyDoctorList, so
		// loadViewLayout and initView must have set both before it completes.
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
		danglist =getIntent().getStringExtra("danglist");
		nanelist =getIntent().getStringExtra("namelist");
		ScreenManager.getScreenManager().pushActivity(this);
		gZhiDoctorPageds = new ArrayList<GetDingZhiDoctorPaged>();
		// 套餐id
		nameage = getIntent().getStringExtra("nameage");
		nane2 = getIntent().getStringExtra("nane2");
		nane = getIntent().getStringExtra("nane");
		tvTop = (TextView) findViewById(R.id.tvTop);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_default_yixin)
		.showImageForEmptyUri(R.drawable.head_default_yixin)
		.showImageOnFail(R.drawable.head_default_yixin).cacheInMemory(true)
		.cacheOnDisc(true).build();
		tvTop.setText("家庭私人医生");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		butNext = (Button) findViewById(R.id.butNext);
		ivBack.setVisibility(View.VISIBLE);
		lvMyDoctorList = (MyListView) findViewById(R.id.lvMyDoctorList);
		lvMyDoctorList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// arg1 0 is SCROLL_STATE_IDLE. The load starts only after scrolling stops and the
				// last visible position equals the item count, which is one past the index of the
				// last data row.
				if (lvMyDoctorList.getLastVisiblePosition() == gZhiDoctorPageds.size() && arg1 == 0) {
					if (!getMore) {
						if (loadingMore) {
							return;
						}
						loadingMore = true;
						// The SOAP call blocks, so it runs off the main thread; getDataMore
						// reports back through handlermore instead of touching views.
						new Thread(){
							public void run() {
								getDataMore();
							};
						}.start();
					} else {
						Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Passes the first visible index to MyListView on every scroll event.
				lvMyDoctorList.setFirstItemIndex(firstVisibleItem);
				
			}
		});
		butNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A selection is required, and doctorname is set only by tapping a row's radio
				// button.
				if (TextUtils.isEmpty(doctorname)) {
					MentionUtil.showToast(FamilyDoctorListActivity.this, "请选择您要定制的医生");
				}else {
					// Forwards the selected doctor plus every extra received in initView. The
					// "namelist" extra is read into nanelist and passed on under the same key.
					Intent intent = new Intent(context,FamilyCustomerActivity.class);
					intent.putExtra("doctorname", doctorname);
					intent.putExtra("nane2", nane2);
					intent.putExtra("nane", nane);
					intent.putExtra("namelist", nanelist);
					intent.putExtra("doctorid", doctorid);
					intent.putExtra("danglist", danglist);
					intent.putExtra("nameage", nameage);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Runs on the AsyncTask's background thread. It requests page pageIndex and appends each
	 * parsed object to gZhiDoctorPageds, then returns that same list rather than a new one. On a
	 * JSON parse error the stack trace is printed and the list is returned with whatever it
	 * already held, which is empty on the first call.
	 */
	private List<GetDingZhiDoctorPaged> getData(String result) {

		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("packageID", nameage+"");
		map.put("pageIndex", pageIndex+"");
		map.put("pageSize", pageSize+"");
		String jsonstr = CommonDao.soapRequestUser("GetDingZhiDoctorPaged", map,context);
 		try {
			JSONArray array = new JSONArray(jsonstr);
			// Missing fields become empty strings or 0 through optString and optInt instead of
			// throwing.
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
				gZhiDoctorPageds.add(getAnList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return gZhiDoctorPageds;

	}

	/**
	 * Fetches page pageIn into a fresh list and leaves gZhiDoctorPageds alone on this worker
	 * thread; the append happens in handlermore on the main thread.
	 */
	private void getDataMore() {
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("packageID", nameage+"");
		map.put("pageIndex", pageIn+"");
		List<GetDingZhiDoctorPaged> more = new ArrayList<GetDingZhiDoctorPaged>();
		map.put("pageSize", pageSize+"");
		String jsonstr = CommonDao.soapRequestUser("GetDingZhiDoctorPaged", map,context);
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
				more.add(getAnList);
			}
			// what 1 carries a non-empty page, and 2 means the server returned an empty array, so
			// there is no more data. 0 is sent on a parse error. For example, a response of "[]"
			// gives what 2.
			handlermore.obtainMessage(array.length() == 0 ? 2 : 1, more).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			handlermore.sendEmptyMessage(0);
		}

	}

	/**
	 * Created during field initialization with the no-argument constructor, so it is bound to the
	 * main thread's looper and may update the adapter and list.
	 */
	private Handler handlermore = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Cleared for every outcome, including the error case 0, so a failed load can be
			// retried by scrolling again.
			loadingMore = false;
			if (msg.what == 1) {
				gZhiDoctorPageds.addAll((List<GetDingZhiDoctorPaged>) msg.obj);
				// Advances only on success, so an error leaves pageIn unchanged and the same page
				// is requested on the next attempt.
				pageIn++;
				lvMyDoctorList.requestLayout();
				adapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				getMore = true;
				Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();

			}

		}

	};

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	class GetdatemyDoctorlist extends
			AsyncTask<String, Integer, List<GetDingZhiDoctorPaged>> {

		@Override
		protected List<GetDingZhiDoctorPaged> doInBackground(String... params) {
			// The returned list is the shared field that getData filled. The adapter therefore
			// holds a reference to it and sees the rows that handlermore appends later.
			getData(results);
			return gZhiDoctorPageds;
		}

		@Override
		protected void onPostExecute(List<GetDingZhiDoctorPaged> result) {
			if (result != null) {
				adapter = new DoctorAdapter(context, R.layout.my_doctor_list_item, result);
				lvMyDoctorList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else {
				Toast.makeText(context, "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
			}
			
			super.onPostExecute(result);
		}
	}

	/**
	 * Binds each GetDingZhiDoctorPaged to a row inflated from resourceId, reusing convertView and
	 * looking up child views through ViewHolder.get.
	 */
	class DoctorAdapter extends ArrayAdapter<GetDingZhiDoctorPaged> {
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int textViewResourceId,
				List<GetDingZhiDoctorPaged> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final GetDingZhiDoctorPaged bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView tvName = ViewHolder.get(convertView, R.id.tvName);
			TextView tvType = ViewHolder.get(convertView, R.id.tvType);
			TextView tvGood = ViewHolder.get(convertView, R.id.tvGood);
			TextView tvNumber = ViewHolder.get(convertView, R.id.tvNumber);
			TextView tvMoney = ViewHolder.get(convertView, R.id.tvMoney);
			ImageView ivimage = ViewHolder.get(convertView, R.id.ivimage);
			final RadioButton rb_light = ViewHolder.get(convertView, R.id.rb_light);
			tvName.setText(bean.getDoctorName());
			tvType.setText(bean.getTitle());
			tvGood.setText("擅长疾病；" + bean.getAdept());
			tvNumber.setText(bean.getYuYueNum() + "人预约");
			tvMoney.setText(bean.getFee() + "元/次");
			 // Loads the avatar only when Img is non-empty, after initializing the loader with its
			 // default configuration. The options built in initView show the default head image
			 // while loading, for an empty URI and on failure.
			 if (!TextUtils.isEmpty(bean.Img)) {
					imageLoader.init(ImageLoaderConfiguration
							.createDefault(context));
					imageLoader.displayImage(
							bean.Img, ivimage,
							options);
				}
			 
			rb_light.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			    
			        // Clearing every stored entry and then writing the tapped position keeps a
			        // single selection. notifyDataSetChanged redraws the rows so the other radio
			        // buttons show the cleared state.
			        for (String key : states.keySet()) {
			            states.put(key, false);
			        }
			        //重新设置按下时的current索引和checked状态
			        states.put(String.valueOf(position), rb_light.isChecked());
			     
			       doctorname = bean.getDoctorName();
			       doctorid = bean.getDoctorID()+"";  
			      DoctorAdapter.this.notifyDataSetChanged();
				}
			});
			 // Because rows are recycled, the checked state is always reapplied from states. A
			 // position that is absent is recorded as false, so a row that was never touched shows
			 // unchecked.
			 boolean res = false;
		        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
		            res = false;
		            states.put(String.valueOf(position), false);
		        }
		        else
		            res = true;

		        rb_light.setChecked(res);

			return convertView;
		}
	}

}
