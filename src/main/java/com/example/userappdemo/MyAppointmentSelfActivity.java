/*
 * Shows a list of appointment requests for the customer whose IDs are stored in shared
 * preferences, filtered by one of four tabs. Each tab click restyles the four tab views, checks
 * connectivity, then starts a worker thread that sends the SOAP request "MyAskYuYueList" with a
 * status code, CustomerID and dangAnID. The worker parses the JSON array reply into MyAskYuYueList
 * beans and hands them to handler as message 1. On the main thread, handler copies them into the
 * shared myAskYuYueLists and binds them through DoctorAdapter2, whose rows open
 * AppointmentDetailActivity. The fetch methods read CustomerID and dangAnID, and only initView
 * assigns them.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.MyAskYuYueList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointmentSelfActivity extends BaseActivity {
	/**
	 * Set to this in loadViewLayout, and used by the connectivity checks, the requests and the
	 * adapter.
	 */
	private Context context;
	String tag = "MyAppointmentSelfActivity";
	private ImageView ivBack;
	private ListView lvMyAppointment;
	private TextView tvTop, tvNearby, tvSort, tvAppoinment, tvFinish;
	private DoctorAdapter2 adapter;
	/**
	 * Read in initView from shared preferences under "CustomerID" and "danganid". Every request
	 * sends them under the keys customerID and dangAnID.
	 */
	private String CustomerID, dangAnID;
	/**
	 * Singleton shared by every row the adapter binds; it is configured lazily in getView.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Touched only on the main thread: handler copies each fetch's rows into it. It is also the
	 * very list the adapter holds.
	 */
	private List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();

	/**
	 * Loads the status "4" list once at start. Only the request goes to a worker thread: Android
	 * does not allow a blocking network call on the main thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1.判断是否有网络,无网络则返回无网络异常提示,联网,网络异常提示
		// 2.有网络,进入异步线程,进行网络访问
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so both the null
		// case and the unavailable case show the toast and skip the fetch.
		if (info == null || !info.isAvailable()) {
			// 无网络
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
		} else {
			// 有网络,网络访问
			new Thread() {
				@Override
				public void run() {
					getDataAll();
				}
			}.start();
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_myappointment);
		// Assigned here so that onCreate and the click handlers can use context.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		dangAnID = SharedPreferenceUtil.getInfoString(context, "danganid");
		// Marks the "all" tab as selected at start, matching the status "4" load that onCreate
		// starts.
		findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lvMyAppointment = (ListView) findViewById(R.id.lvMyAppointment);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvAppoinment = (TextView) findViewById(R.id.tvAppoinment);
		tvFinish = (TextView) findViewById(R.id.tvFinish);

		tvTop.setText("预约");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		// Each tab handler gives its own tab the btn_zhong_check background and the other three
		// btn_zhong_no, and turns one label white. The pairs are rlAllAppoinment with tvNearby,
		// rlWei with tvAppoinment, rlYiFinish with tvFinish and rlOrder with tvSort.
		findViewById(R.id.rlAllAppoinment).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlYiFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvAppoinment.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_color));
				ConnectivityManager conn = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = conn.getActiveNetworkInfo();
				if (info == null || !info.isAvailable()) {
					// 无网络
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
				} else {
					// 有网络,网络访问
					new Thread() {
						@Override
						public void run() {
							// Each fetch builds its own request map and row list, so the previous
							// tab's rows are never appended to the new results.
							getDataAll();

						}
					}.start();
				}
			}
		});
		// Selects the status "0" list through getDataWei.
		findViewById(R.id.rlWei).setOnClickListener(new OnClickListener() {// 待回复

					@Override
					public void onClick(View arg0) {
						findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlWei)
								.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
						findViewById(R.id.rlYiFinish).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlOrder)
								.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
						tvNearby.setTextColor(getResources().getColor(R.color.text_color));
						tvAppoinment.setTextColor(getResources().getColor(R.color.white));
						tvSort.setTextColor(getResources().getColor(R.color.text_color));
						tvFinish.setTextColor(getResources().getColor(R.color.text_color));
						ConnectivityManager conn = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = conn.getActiveNetworkInfo();
						if (info == null || !info.isAvailable()) {
							// 无网络
							Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT)
									.show();
						} else {
							// 有网络,网络访问
							new Thread() {
								public void run() {
									getDataWei();
								}
							}.start();
						}
					}
				});
		// Selects the status "2" list through getDataFinish.
		findViewById(R.id.rlYiFinish).setOnClickListener(new OnClickListener() {// 已结束

					@Override
					public void onClick(View arg0) {
						Log.e(tag, "====已完成");
						findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlYiFinish).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_check));
						findViewById(R.id.rlOrder)
								.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
						tvNearby.setTextColor(getResources().getColor(R.color.text_color));
						tvAppoinment.setTextColor(getResources().getColor(R.color.text_color));
						tvSort.setTextColor(getResources().getColor(R.color.text_color));
						tvFinish.setTextColor(getResources().getColor(R.color.white));
						ConnectivityManager conn = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = conn.getActiveNetworkInfo();
						if (info == null || !info.isAvailable()) {
							// 无网络
							Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT)
									.show();
						} else {
							// 有网络,网络访问
							new Thread() {
								public void run() {
									getDataFinish();
								}
							}.start();
						}
					}
				});
		// Selects the status "1" list through getDataOrder. This handler starts the thread without
		// the connectivity check that the other three run.
		findViewById(R.id.rlOrder).setOnClickListener(new OnClickListener() {// 服务中

					@Override
					public void onClick(View arg0) {
						Log.e(tag, "====服务中");
						findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlYiFinish).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.btn_zhong_no));
						findViewById(R.id.rlOrder)
								.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
						tvNearby.setTextColor(getResources().getColor(R.color.text_color));
						tvAppoinment.setTextColor(getResources().getColor(R.color.text_color));
						tvSort.setTextColor(getResources().getColor(R.color.white));
						tvFinish.setTextColor(getResources().getColor(R.color.text_color));
						// Quick tab clicks start overlapping threads, and whichever message
						// reaches handler last decides which rows are shown.
						new Thread() {
							public void run() {
								getDataOrder();
							}
						}.start();
					}
				});
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	/**
	 * Status "2", the finished tab. Runs on a worker thread with its own request map and row
	 * list, and hands the rows to handler with message 1.
	 */
	private void getDataFinish() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();
		// request the server
		map.put("status", "2");
		map.put("customerID", CustomerID);
		map.put("dangAnID", dangAnID);
		// soapRequestUser returns the reply string synchronously. That is why every getData method
		// runs on a worker thread.
		String jsonReport = CommonDao.soapRequestUser("MyAskYuYueList", map, context);
		Log.e(tag, "====jsonReport=" + jsonReport);
		try {
			// A null reply skips parsing but still reaches the send below with the empty list, so
			// the tab clears and the empty-result toast appears.
			if (jsonReport != null) {
				// A reply that is not an array, or a bad element in it, throws JSONException. The
				// rows are then dropped and message 1 is sent with an empty list.
				JSONArray jArray = new JSONArray(jsonReport);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();
					// optInt and optString do not throw on a missing key; they return 0 and ""
					// instead. A row without DoctorImg therefore gets "" and later shows the
					// default head picture, and a missing NoReadNum becomes 0.
					myAskYuYueList.setID(jsonObject.optInt("ID"));
					myAskYuYueList.setNoReadNum(jsonObject.optInt("NoReadNum"));
					myAskYuYueList.setNo(jsonObject.optString("No"));
					myAskYuYueList.setName(jsonObject.optString("Name"));
					myAskYuYueList.setDoctorName(jsonObject.optString("DoctorName"));
					myAskYuYueList.setAdept(jsonObject.optString("Adept"));
					myAskYuYueList.setDescr(jsonObject.optString("Descr"));
					myAskYuYueList.setStatus(jsonObject.optString("Status"));
					myAskYuYueList.setAddTime(jsonObject.optString("AddTime"));
					myAskYuYueList.setImg(jsonObject.optString("Img"));
					myAskYuYueList.setDoctorImg(jsonObject.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);
				}
			}

			// After this send the worker no longer touches the list, so handler's addAll on the
			// main thread does not race with it.
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			myAskYuYueLists.clear();
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		}

	}

	/**
	 * Status "1", the in-service tab. A failed parse sends message 1 with an empty list.
	 */
	private void getDataOrder() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();
		// request the server
		map.put("status", "1");
		map.put("customerID", CustomerID);
		map.put("dangAnID", dangAnID);
		String jsonReport = CommonDao.soapRequestUser("MyAskYuYueList", map, context);
		try {
			// Here the message is sent only inside this branch. A null reply sends nothing, and
			// the screen keeps whatever rows the previous tab showed.
			if (jsonReport != null) {
				JSONArray jArray = new JSONArray(jsonReport);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();
					myAskYuYueList.setID(jsonObject.optInt("ID"));
					myAskYuYueList.setNoReadNum(jsonObject.optInt("NoReadNum"));
					myAskYuYueList.setNo(jsonObject.optString("No"));
					myAskYuYueList.setName(jsonObject.optString("Name"));
					myAskYuYueList.setDoctorName(jsonObject.optString("DoctorName"));
					myAskYuYueList.setAdept(jsonObject.optString("Adept"));
					myAskYuYueList.setDescr(jsonObject.optString("Descr"));
					myAskYuYueList.setStatus(jsonObject.optString("Status"));
					myAskYuYueList.setAddTime(jsonObject.optString("AddTime"));
					myAskYuYueList.setImg(jsonObject.optString("Img"));
					myAskYuYueList.setDoctorImg(jsonObject.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);
				}
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Example: if element 3 of 5 is not an object, rows 1 and 2 are already in the list;
			// clear() makes the message carry none of them.
			myAskYuYueLists.clear();
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		}

	}

	/**
	 * Status "4", loaded on start and by the "all" tab. A failed parse sends message 1 with an
	 * empty list.
	 */
	private void getDataAll() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();
		// request the server
		map.put("status", "4");
		map.put("customerID", CustomerID);
		map.put("dangAnID", dangAnID);
		String jsonReport = CommonDao.soapRequestUser("MyAskYuYueList", map, context);
		try {
			if (jsonReport != null) {
				JSONArray jArray = new JSONArray(jsonReport);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();
					myAskYuYueList.setID(jsonObject.optInt("ID"));
					myAskYuYueList.setNoReadNum(jsonObject.optInt("NoReadNum"));
					myAskYuYueList.setNo(jsonObject.optString("No"));
					myAskYuYueList.setName(jsonObject.optString("Name"));
					myAskYuYueList.setDoctorName(jsonObject.optString("DoctorName"));
					myAskYuYueList.setAdept(jsonObject.optString("Adept"));
					myAskYuYueList.setDescr(jsonObject.optString("Descr"));
					myAskYuYueList.setStatus(jsonObject.optString("Status"));
					myAskYuYueList.setAddTime(jsonObject.optString("AddTime"));
					myAskYuYueList.setImg(jsonObject.optString("Img"));
					myAskYuYueList.setDoctorImg(jsonObject.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);
				}
			}
			// Sent outside the null check, as in getDataFinish, so a null reply still refreshes
			// the screen with zero rows.
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			myAskYuYueLists.clear();
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		}

	}

	/**
	 * Status "0". A failed parse sends message 1 with an empty list.
	 */
	private void getDataWei() {// 待回复
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();
		// request the server
		map.put("status", "0");
		map.put("customerID", CustomerID);
		map.put("dangAnID", dangAnID);
		String jsonReport = CommonDao.soapRequestUser("MyAskYuYueList", map, context);
		try {
			if (jsonReport != null) {
				// As in getDataOrder, a null reply sends no message and leaves the current rows in
				// place.
				JSONArray jArray = new JSONArray(jsonReport);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();
					myAskYuYueList.setID(jsonObject.optInt("ID"));
					myAskYuYueList.setNoReadNum(jsonObject.optInt("NoReadNum"));
					myAskYuYueList.setNo(jsonObject.optString("No"));
					myAskYuYueList.setName(jsonObject.optString("Name"));
					myAskYuYueList.setDoctorName(jsonObject.optString("DoctorName"));
					myAskYuYueList.setAdept(jsonObject.optString("Adept"));
					myAskYuYueList.setDescr(jsonObject.optString("Descr"));
					myAskYuYueList.setStatus(jsonObject.optString("Status"));
					myAskYuYueList.setAddTime(jsonObject.optString("AddTime"));
					myAskYuYueList.setImg(jsonObject.optString("Img"));
					myAskYuYueList.setDoctorImg(jsonObject.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);
				}
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			myAskYuYueLists.clear();
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. Message 1
	 * carries a fetch's rows, which are copied into myAskYuYueLists here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				myAskYuYueLists.clear();
				// Unchecked cast; every sender passes an ArrayList of MyAskYuYueList as msg.obj.
				myAskYuYueLists.addAll((List<MyAskYuYueList>) msg.obj);
				Log.e(tag, "=====" + myAskYuYueLists.size());
				if (myAskYuYueLists.size() > 0) {
					// A non-empty result always builds a fresh adapter over the shared list and
					// sets it on the ListView, replacing any earlier adapter.
					adapter = new DoctorAdapter2(context, myAskYuYueLists);
					lvMyAppointment.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					// Example: the all tab shows 3 rows, then the finished tab returns 0. The
					// toast appears, and the existing adapter, now over the cleared list, redraws
					// with no rows.
					MentionUtil.showToast(MyAppointmentSelfActivity.this, "目前没有相应的化验单！！");
					// the adapter only exists once a non-empty list has been shown
					if (adapter != null) {
						adapter.updateData(myAskYuYueLists);
						adapter.notifyDataSetChanged();
					}
				}

			}
		}
	};

	/**
	 * Binds each bean to a my_appointment_item row: status text, doctor name, add time, doctor
	 * picture, and an icon chosen by NoReadNum. Tapping the row or the icon opens the detail
	 * screen.
	 */
	class DoctorAdapter2 extends BaseAdapter {
		private Context context;
		private List<MyAskYuYueList> list;

		/**
		 * handler only builds it with a non-empty list. That branch stores list_ by reference, not
		 * as a copy.
		 */
		public DoctorAdapter2(Context context, List<MyAskYuYueList> list_) {
			super();
			this.context = context;
			if (list_.size() > 0) {
				this.list = list_;
			} else {
				new ArrayList<MyAskYuYueList>();
			}

		}

		/**
		 * Only repoints the adapter at newlist; the caller must then call notifyDataSetChanged for
		 * the ListView to redraw.
		 */
		public void updateData(List<MyAskYuYueList> newlist) {
			Log.e(tag, "====更新Adapter数据");
			list = newlist;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item ID; the bean's own ID is not used here.
			return position;
		}

		/**
		 * Reuses recycled rows through ViewHolder. A new row is inflated, its five child views are
		 * looked up once and stored as the row's tag, and a recycled row just reads that tag back.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.my_appointment_item, null);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
				holder.tvDoctorName = (TextView) convertView.findViewById(R.id.tvDoctorName);
				holder.tvComTime = (TextView) convertView.findViewById(R.id.tvComTime);
				holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
				holder.ivPic = (RoundedImageView) convertView.findViewById(R.id.ivPic);
				convertView.setTag(holder);
			}
			// Because rows are recycled, any view not set in this bind keeps the value from the
			// row that last used it.
			if (list.size() > 0) {
				holder.tvStatus.setText(list.get(position).getStatus());
				holder.tvDoctorName.setText(list.get(position).getDoctorName());
				holder.tvComTime.setText(list.get(position).getAddTime());
				// A non-empty DoctorImg loads through the shared ImageLoader, which is given the
				// default configuration here before each display call.
				if (!(list.get(position).getDoctorImg().isEmpty())) {
					imageLoader.init(ImageLoaderConfiguration.createDefault(context));
					imageLoader.displayImage(list.get(position).getDoctorImg(), holder.ivPic, options);
				} else {
					// For a row without a picture, any pending load on this recycled view is
					// cancelled first, so an earlier row's image cannot land on it after the
					// default head is set. The isInited guard skips the cancel while the loader
					// has no configuration.
					if (imageLoader.isInited()) {
						imageLoader.cancelDisplayTask(holder.ivPic);
					}
					holder.ivPic.setImageResource(R.drawable.head_default_yixin);
				}
				// Only NoReadNum values 1 and 0 choose an icon. Example: with NoReadNum 2 on a
				// reused view, nothing is set, and the icon stays as the previous row left it.
				if (list.get(position).NoReadNum==1) {
					holder.ivCheck
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_weidu));
				}else if(list.get(position).NoReadNum==0){
					holder.ivCheck
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnsee));
				}
				// Listeners are created again on each bind so that they capture this bind's final
				// position. The icon uses startActivity, while a row tap uses
				// startActivityForResult with request code 22.
				holder.ivCheck.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent it = new Intent(context, AppointmentDetailActivity.class);
						// Both extras are sent as strings through concatenation; ID 57 arrives as
						// "57".
						it.putExtra("ID", list.get(position).ID + "");
						it.putExtra("Adept", list.get(position).Adept + "");
						startActivity(it);

					}
				});
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent it = new Intent(context, AppointmentDetailActivity.class);
						Log.e(tag, "====list=" + list.size());
						it.putExtra("ID", list.get(position).ID + "");
						it.putExtra("Adept", list.get(position).Adept + "");
						((Activity) context).startActivityForResult(it, 22);

					}
				});
			}

			return convertView;
		}

		/**
		 * Caches one row's child views so getView skips findViewById when it rebinds a recycled
		 * row.
		 */
		class ViewHolder {
			private TextView tvStatus;
			private TextView tvDoctorName;
			private TextView tvComTime;
			private ImageView ivCheck;
			private RoundedImageView ivPic;
		}
	}

}
