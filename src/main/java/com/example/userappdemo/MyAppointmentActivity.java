/*
 * Shows a customer's appointments in four tabs, each filled by a server request with a different
 * status value. onCreate, and each tab click, starts a background thread that runs one of the
 * getData methods; onCreate and three of the tab clicks first check for an active network, while
 * the rlOrder click starts its fetch directly. Each getData method sends a SOAP request with
 * CustomerID, parses the JSON array reply into MyAskYuYueList rows and posts them to handler.
 * handler runs on the main thread, copies the rows into the shared list and binds a fresh
 * DoctorAdapter. CustomerID and options are set in initView, so initView must run before the first
 * fetch finishes or the first row binds.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.MyAskYuYueList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.ViewHolder;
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

public class MyAppointmentActivity extends BaseActivity {
	/**
	 * Read once in initView from shared preferences, and sent as customerID by every getData
	 * request.
	 */
	private String CustomerID;
	/**
	 * Set to this activity in loadViewLayout. Connectivity checks, preference reads, the adapter,
	 * the image loader and the detail intents all use it, so it must be set before any of them
	 * run.
	 */
	private Context context;
	private ListView lvMyAppointment;
	private ImageView ivBack;
	/**
	 * tvTop only gets the title. The other four are tab labels: the selected tab's label turns
	 * white and the rest use text_color.
	 */
	private TextView tvTop, tvNearby, tvSort, tvAppoinment, tvFinish;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * This one list is shared by every tab. It is touched only on the main thread: handler
	 * replaces its contents with the rows each fetch sends.
	 */
	private List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();
	/**
	 * Built in initView and passed to every displayImage call in DoctorAdapter.
	 */
	private DisplayImageOptions options;
	/**
	 * Replaced with a new instance each time handler receives rows.
	 */
	private DoctorAdapter adapter;
	private String jsonStr;

	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to that thread's looper. The worker threads reach the views only by posting messages here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled. Each getData method sends it with its rows, or with an
			// empty list after a JSONException.
			if (msg.what == 1) {// 网络加载
				if (myAskYuYueLists != null) {
					myAskYuYueLists.clear();
					// msg.obj is always a getData method's own local list, never this field, so
					// clearing the field first does not empty the incoming rows.
					myAskYuYueLists.addAll((List<MyAskYuYueList>) msg.obj);
					// A new adapter wraps the same shared list on every message. The adapter built
					// for an earlier tab is dropped, not updated.
					adapter = new DoctorAdapter(context,
							R.layout.my_appointment_item, myAskYuYueLists);
					lvMyAppointment.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					Looper.prepare();
					MentionUtil.showToast(MyAppointmentActivity.this, "目前没有相应的化验单！！");
					Looper.loop();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Relies on context having been set by loadViewLayout before this point.
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Activity.CONNECTIVITY_SERVICE);

		NetworkInfo workinfo = con.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network. Either failed case shows the toast
		// and starts no fetch, so the list stays empty until a tab is tapped.
		if (workinfo == null || !workinfo.isAvailable()) {
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
					Toast.LENGTH_SHORT).show();
		} else {
			// The SOAP request blocks, so it runs off the UI thread.
			new Thread() {
				@Override
				public void run() {
					// Loads the All tab, matching the highlight set at the top of initView.
					getDataAll();
				}
			}.start();
		}

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_myappointment);
		// Everything that uses context depends on this assignment having run first.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// The All tab starts selected so the highlight matches the getDataAll fetch that onCreate
		// starts.
		findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.btn_zhong_check));

		// Every later request sends this value, so it is read before any tab can be tapped.
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");

		lvMyAppointment = (ListView) findViewById(R.id.lvMyAppointment);

		tvTop = (TextView) findViewById(R.id.tvTop);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvAppoinment = (TextView) findViewById(R.id.tvAppoinment);
		tvFinish = (TextView) findViewById(R.id.tvFinish);

		tvTop.setText("预约");
		// DoctorAdapter uses these options for every doctor photo. The loading, empty and failed
		// states all fall back to the same drawable.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.medial_pic)
				// 加载图片时的图片
				.showImageForEmptyUri(R.drawable.medial_pic)
				// 没有图片资源时的默认图片
				.showImageOnFail(R.drawable.medial_pic)
				// 加载失败时的图片
				.cacheInMemory(true)
				// 启用内存缓存
				.cacheOnDisc(true)
				// 启用外存缓存
				.build();
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);

		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 判断网络是否可用
		findViewById(R.id.rlAllAppoinment).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Each tab handler repaints all four panels and all four labels, not just
						// the old and new selection, so the result does not depend on which tab
						// was selected before. For this tab the white label is tvNearby.
						findViewById(R.id.rlAllAppoinment)
								.setBackgroundDrawable(
										getResources()
												.getDrawable(
														R.drawable.btn_zhong_check));
						findViewById(R.id.rlWei)
								.setBackgroundDrawable(
										getResources().getDrawable(
												R.drawable.btn_zhong_no));
						findViewById(R.id.rlYiFinish)
								.setBackgroundDrawable(
										getResources().getDrawable(
												R.drawable.btn_zhong_no));
						findViewById(R.id.rlOrder).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						tvNearby.setTextColor(getResources()
								.getColor(R.color.white));
						tvAppoinment.setTextColor(getResources().getColor(
								R.color.text_color));
						tvSort.setTextColor(getResources().getColor(
								R.color.text_color));
						tvFinish.setTextColor(getResources().getColor(
								R.color.text_color));

						// Connectivity is checked again on every click, not cached from onCreate.
						ConnectivityManager con = (ConnectivityManager) context
								.getSystemService(Activity.CONNECTIVITY_SERVICE);
						NetworkInfo workinfo = con.getActiveNetworkInfo();
						if (workinfo == null || !workinfo.isAvailable()) {
							Toast.makeText(context.getApplicationContext(),
									"无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
						} else {
							new Thread() {
								@Override
								public void run() {
									// Each fetch builds its own request map and row list.
									getDataAll();
								}
							}.start();
						}

					}
				});
		findViewById(R.id.rlWei).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				// For this tab the white label is tvAppoinment, and the fetch sends status "0".
				findViewById(R.id.rlWei).setBackgroundDrawable(
						getResources()
								.getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlYiFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				tvNearby.setTextColor(getResources().getColor(
						R.color.text_color));
				tvAppoinment.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources()
						.getColor(R.color.text_color));
				tvFinish.setTextColor(getResources().getColor(
						R.color.text_color));

				ConnectivityManager con = (ConnectivityManager) context
						.getSystemService(Activity.CONNECTIVITY_SERVICE);
				NetworkInfo workinfo = con.getActiveNetworkInfo();
				if (workinfo == null || !workinfo.isAvailable()) {
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
							Toast.LENGTH_SHORT).show();
				} else {
					new Thread() {
						@Override
						public void run() {
							// Runs off the UI thread because the SOAP request blocks.
							getDataWei();
						}
					}.start();

				}

			}
		});
		findViewById(R.id.rlYiFinish).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						findViewById(R.id.rlAllAppoinment)
								.setBackgroundDrawable(
										getResources().getDrawable(
												R.drawable.btn_zhong_no));
						findViewById(R.id.rlWei).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						// For this tab the white label is tvFinish, and the fetch sends status
						// "2".
						findViewById(R.id.rlYiFinish).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_check));
						findViewById(R.id.rlOrder).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						tvNearby.setTextColor(getResources().getColor(
								R.color.text_color));
						tvAppoinment.setTextColor(getResources().getColor(
								R.color.text_color));
						tvSort.setTextColor(getResources().getColor(
								R.color.text_color));
						tvFinish.setTextColor(getResources().getColor(
								R.color.white));

						// 判断网络是否可用
						ConnectivityManager con = (ConnectivityManager) context
								.getSystemService(Activity.CONNECTIVITY_SERVICE);
						NetworkInfo workinfo = con.getActiveNetworkInfo();
						if (workinfo == null || !workinfo.isAvailable()) {
							Toast.makeText(context.getApplicationContext(),
									"无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
						} else {
							new Thread() {
								@Override
								public void run() {
									getDataFinish();
								}
							}.start();

						}

					}
				});
		findViewById(R.id.rlOrder).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlWei).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlYiFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				// For this tab the white label is tvSort, and the fetch sends status "1". This
				// handler starts its thread without a connectivity check.
				findViewById(R.id.rlOrder).setBackgroundDrawable(
						getResources()
								.getDrawable(R.drawable.btn_zhong_check));
				tvNearby.setTextColor(getResources().getColor(
						R.color.text_color));
				tvAppoinment.setTextColor(getResources().getColor(
						R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(
						R.color.text_color));

				new Thread() {
					@Override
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
	 * Binds each MyAskYuYueList to a my_appointment_item row. It wraps the list it is given, so
	 * the shared list's contents are what the rows show.
	 */
	class DoctorAdapter extends ArrayAdapter<MyAskYuYueList> {
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int resource,
				List<MyAskYuYueList> objects) {
			super(context, resource, objects);
			this.resourceId = resource;
			// getLayoutInflater is the enclosing activity's, reached through the outer instance.
			inflater = getLayoutInflater();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final MyAskYuYueList bean;
			// Both branches read the same item. Only a missing convertView inflates a new row;
			// otherwise a recycled view is refilled, so every field below has to be set again.
			if (convertView == null) {
				bean = getItem(position);
				convertView = inflater.inflate(resourceId, parent, false);
			} else {
				bean = getItem(position);
			}
			final TextView tvStatus = ViewHolder.get(convertView,
					R.id.tvStatus);
			final TextView tvDoctorName = ViewHolder.get(convertView,
					R.id.tvDoctorName);
			final TextView tvComTime = ViewHolder.get(convertView,
					R.id.tvComTime);
			final RoundedImageView ivPic = (RoundedImageView) ViewHolder.get(
					convertView, R.id.ivPic);
			final ImageView ivCheck = (ImageView) ViewHolder.get(convertView,
					R.id.ivCheck);
			tvStatus.setText(bean.getStatus());
			tvDoctorName.setText(bean.getDoctorName());
			tvComTime.setText(bean.getAddTime());

			// optString gives an empty string, not null, for a missing DoctorImg key. That case
			// shows the layout's default head instead of a recycled row's photo.
			if (!bean.getDoctorImg().isEmpty()) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				// options ： 你可以缺省该项，使用默认的DisplayImageOptions.createSimple()
				imageLoader.displayImage(bean.getDoctorImg(),
						(RoundedImageView) ivPic, options);
			} else {
				// isInited guards this call because init only happens in the branch above, which
				// may not have run yet. Cancelling stops a load still pending for this recycled
				// view, so a late photo does not replace the default head.
				if (imageLoader.isInited()) {
					imageLoader.cancelDisplayTask(ivPic);
				}
				ivPic.setImageResource(R.drawable.head_default_yixin);
			}
			// 1 shows the unread marker and 0 shows btnsee. Any other value leaves the view's
			// existing background, which on a recycled row belongs to the previous item.
			if (bean.NoReadNum == 1) {
				ivCheck.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.red_weidu));
			} else if (bean.NoReadNum == 0) {
				ivCheck.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btnsee));
			}

			// Both the check icon and the whole row open AppointmentDetailActivity with the same
			// extras. The icon uses startActivity, while the row uses startActivityForResult with
			// request code 22.
			ViewHolder.get(convertView, R.id.ivCheck).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(context,
									AppointmentDetailActivity.class);
							// Concatenating with "" turns the int into text. An ID missing from
							// the JSON was stored by optInt as 0 and is sent as "0".
							intent.putExtra("ID", bean.ID + "");
							intent.putExtra("Adept", bean.Adept + "");
							startActivity(intent);
						}
					});
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							AppointmentDetailActivity.class);
					intent.putExtra("ID", bean.ID + "");
					intent.putExtra("Adept", bean.Adept + "");
					startActivityForResult(intent, 22);
				}
			});

			return convertView;
		}
	}

	/**
	 * Runs on a worker thread and loads the rows for the finished tab with status "2". A null
	 * result sends no message, so the list keeps whatever rows it showed before.
	 */
	private void getDataFinish() {
		// LinkedHashMap keeps status before customerID, in the order they are put, when the map is
		// handed to the request.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// This local list shadows the field, so parsing never touches the list the adapter is
		// showing. handler copies the rows over later on the main thread.
		List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();

		map.put("status", "2");
		map.put("customerID", CustomerID);
		String result = CommonDao.soapRequestUser("MyAskYuYueList", map,
				context);
		JSONArray jsonArray;
		try {
			if (result != null) {
				// 解析预约列表的json数据
				jsonArray = new JSONArray(result);
				// getJSONObject throws a JSONException if an element is not an object, which sends
				// control to the catch block.
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject job = jsonArray.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();

					// optInt gives 0 and optString gives "" for a missing key, so a row is still
					// built from a partial object. A row with no NoReadNum therefore shows btnsee.
					myAskYuYueList.setID(job.optInt("ID"));
					myAskYuYueList.setNoReadNum(job.optInt("NoReadNum"));
					myAskYuYueList.setNo(job.optString("No"));
					myAskYuYueList.setName(job.optString("Name"));
					myAskYuYueList.setDoctorName(job.optString("DoctorName"));
					myAskYuYueList.setAdept(job.optString("Adept"));
					myAskYuYueList.setDescr(job.optString("Descr"));
					myAskYuYueList.setStatus(job.optString("Status"));
					myAskYuYueList.setAddTime(job.optString("AddTime"));
					myAskYuYueList.setImg(job.optString("Img"));
					myAskYuYueList.setDoctorImg(job.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					// Logs the whole list on each pass, so the pass for the third row prints three
					// entries.
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);

				}

				// This is sent only after the whole array parses. If an exception stops the loop
				// partway, the rows added so far are dropped and an empty list is sent instead.
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Clearing and sending makes handler empty the visible list. A null result, by
			// contrast, sends nothing at all.
			myAskYuYueLists.clear();
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		}

	}

	/**
	 * Same request and parsing as getDataFinish, with status "1". It is started only by the
	 * rlOrder tab.
	 */
	private void getDataOrder() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();

		map.put("status", "1");
		map.put("customerID", CustomerID);
		String result = CommonDao.soapRequestUser("MyAskYuYueList", map,
				context);
		JSONArray jsonArray;
		try {
			if (result != null) {
				// 解析预约列表的json数据
				jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject job = jsonArray.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();

					myAskYuYueList.setID(job.optInt("ID"));
					myAskYuYueList.setNoReadNum(job.optInt("NoReadNum"));
					myAskYuYueList.setNo(job.optString("No"));
					myAskYuYueList.setName(job.optString("Name"));
					myAskYuYueList.setDoctorName(job.optString("DoctorName"));
					myAskYuYueList.setAdept(job.optString("Adept"));
					myAskYuYueList.setDescr(job.optString("Descr"));
					myAskYuYueList.setStatus(job.optString("Status"));
					myAskYuYueList.setAddTime(job.optString("AddTime"));
					myAskYuYueList.setImg(job.optString("Img"));
					myAskYuYueList.setDoctorImg(job.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);

				}

				// Posts the rows only after the whole array has parsed. On a JSONException, the
				// catch sends the cleared list instead.
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			myAskYuYueLists.clear();
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		}

	}

	/**
	 * Same request and parsing with status "4". It is started by onCreate and by the All tab, so
	 * it fills the list on first load.
	 */
	private void getDataAll() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();

		map.put("status", "4");
		map.put("customerID", CustomerID);
		String result = CommonDao.soapRequestUser("MyAskYuYueList", map,
				context);
		JSONArray jsonArray;
		try {
			if (result != null) {
				// 解析预约列表的json数据
				jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject job = jsonArray.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();

					myAskYuYueList.setID(job.optInt("ID"));
					myAskYuYueList.setNoReadNum(job.optInt("NoReadNum"));
					myAskYuYueList.setNo(job.optString("No"));
					myAskYuYueList.setName(job.optString("Name"));
					myAskYuYueList.setDoctorName(job.optString("DoctorName"));
					myAskYuYueList.setAdept(job.optString("Adept"));
					myAskYuYueList.setDescr(job.optString("Descr"));
					myAskYuYueList.setStatus(job.optString("Status"));
					myAskYuYueList.setAddTime(job.optString("AddTime"));
					myAskYuYueList.setImg(job.optString("Img"));
					myAskYuYueList.setDoctorImg(job.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);

				}

				// handler replaces the shared list with these rows. A reply that is an empty array
				// therefore clears the screen.
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			myAskYuYueLists.clear();
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		}

	}

	/**
	 * Same request and parsing with status "0", started by the rlWei tab.
	 */
	private void getDataWei() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();

		map.put("status", "0");
		map.put("customerID", CustomerID);
		String result = CommonDao.soapRequestUser("MyAskYuYueList", map,
				context);
		JSONArray jsonArray;
		try {
			if (result != null) {
				// 解析预约列表的json数据
				jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject job = jsonArray.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();

					myAskYuYueList.setID(job.optInt("ID"));
					myAskYuYueList.setNoReadNum(job.optInt("NoReadNum"));
					myAskYuYueList.setNo(job.optString("No"));
					myAskYuYueList.setName(job.optString("Name"));
					myAskYuYueList.setDoctorName(job.optString("DoctorName"));
					myAskYuYueList.setAdept(job.optString("Adept"));
					myAskYuYueList.setDescr(job.optString("Descr"));
					myAskYuYueList.setStatus(job.optString("Status"));
					myAskYuYueList.setAddTime(job.optString("AddTime"));
					myAskYuYueList.setImg(job.optString("Img"));
					myAskYuYueList.setDoctorImg(job.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);

				}

				// Rows reach the screen only through this message, since this method never touches
				// the views or the field list.
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			myAskYuYueLists.clear();
			// Even after a parse failure, handler still receives a list, so the previous tab's
			// rows are cleared.
			handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
		}

	}

}
