/*
 * Shows the user's image-and-text consultations in one list, split across three tabs that each ask
 * the server for a different status value. onCreate starts the first tab's load. Each tab click
 * restyles the three tab buttons, checks connectivity and starts a thread that runs getDataAll,
 * getDataWei or getDataYi. Each loader posts its parsed rows to handler, which copies them into
 * the shared myAskYuYueLists on the main thread and installs a fresh DoctorAdapter. context is
 * assigned in loadViewLayout and CustomerID and dangAnID in initView, so both must run before any
 * load starts.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.MyAskImageTextList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 咨询页面
public class MyConsultSelfActivity extends BaseActivity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Set to this in loadViewLayout and null until then; every connectivity check, toast, adapter
	 * and detail-screen intent in this class goes through it.
	 */
	private Context context;
	/**
	 * tvNearby, tvRepast and tvSort label the first, second and third tab; the selected tab's
	 * label turns white and the other two take text_color.
	 */
	private TextView tvTop, tvRepast, tvNearby, tvSort;
	private ImageView ivBack;
	private ListView lvMyConsult;
	/**
	 * Touched only on the main thread: handler copies each load's rows into it and hands it to a
	 * new adapter.
	 */
	private List<MyAskImageTextList> myAskYuYueLists = new ArrayList<MyAskImageTextList>();
	/**
	 * Read from shared preferences under the key CustomerID in initView and sent as customerID in
	 * every request.
	 */
	private String CustomerID;
	/**
	 * Read from shared preferences under the key danganid in initView and sent as dangAnID in
	 * every request.
	 */
	private String dangAnID;
	/**
	 * Replaced by a new instance on each successful load and null until the first one, which is
	 * why the failure branch of handler checks it before notifying.
	 */
	private DoctorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// context, dereferenced just below, is only assigned in loadViewLayout, so that must
		// already have run by this point or the connectivity lookup throws a NullPointerException.
		super.onCreate(savedInstanceState);
		// 网络可用时加载数据，否则提示
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active; that case and an
		// unavailable network both show the toast and load nothing.
		if (networkInfo != null && networkInfo.isAvailable()) {
			// Android does not allow network calls on the main thread, so the request runs on a
			// new thread and reports back only through handler.
			new Thread() {
				public void run() {
					getDataAll();
				}

			}.start();
		} else {
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_myconsult);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Both IDs are read once here, so a later change to the stored values takes effect only
		// when the activity is created again.
		dangAnID = SharedPreferenceUtil.getInfoString(context, "danganid");
		// The first tab starts out drawn with check_doctor, which is a different drawable from the
		// btn_zhong_check that tab clicks apply.
		findViewById(R.id.rlAllReport).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.check_doctor));
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lvMyConsult = (ListView) findViewById(R.id.lvMyConsult);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvRepast = (TextView) findViewById(R.id.tvRepast);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvTop.setText("咨询");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// First tab: it marks itself with btn_zhong_check and the other two with btn_zhong_no,
		// whitens tvNearby, and reloads through getDataAll with status 2.
		findViewById(R.id.rlAllReport).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						findViewById(R.id.rlAllReport).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_check));
						findViewById(R.id.rlWei).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						findViewById(R.id.rlYi).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_no));
						tvNearby.setTextColor(getResources()
								.getColor(R.color.white));
						tvRepast.setTextColor(getResources().getColor(
								R.color.text_color));
						tvSort.setTextColor(getResources().getColor(
								R.color.text_color));
						// 网络可用时加载数据，否则提示
						ConnectivityManager manager = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = manager
								.getActiveNetworkInfo();
						if (networkInfo != null && networkInfo.isAvailable()) {
							new Thread() {
								public void run() {
									// Each fetch builds its own request map and row list, and the
									// handler swaps the rows in on the main thread, so results from
									// an earlier tab never mix with the new ones.
									getDataAll();
								}

							}.start();
						} else {
							Toast.makeText(
									context.getApplicationContext(),
									"无网络,请检查设置网络!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// Second tab: the same restyling, but with tvRepast as the white label, and a reload
		// through getDataWei with status 0.
		findViewById(R.id.rlWei).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlWei).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlYi).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				tvNearby.setTextColor(getResources()
						.getColor(R.color.text_color));
				tvRepast.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				// 网络可用时加载数据，否则提示
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				// Rapid clicks each start their own thread, and handler applies messages in
				// arrival order, so the last load to finish decides which tab's rows stay on
				// screen.
				if (networkInfo != null && networkInfo.isAvailable()) {
					new Thread() {
						public void run() {
							getDataWei();
						}

					}.start();
				} else {
					Toast.makeText(
							context.getApplicationContext(),
							"无网络,请检查设置网络!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Third tab: the same restyling, but with tvSort as the white label, and a reload through
		// getDataYi with status 1.
		findViewById(R.id.rlYi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlWei).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlYi).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_check));
				tvNearby.setTextColor(getResources()
						.getColor(R.color.text_color));
				tvRepast.setTextColor(getResources()
						.getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				// 网络可用时加载数据，否则提示
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					new Thread() {
						public void run() {
							getDataYi();
						}

					}.start();
				} else {
					Toast.makeText(
							context.getApplicationContext(),
							"无网络,请检查设置网络!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * Binds each MyAskImageTextList to one row of resourceId, showing its description and add
	 * time. It wraps the list passed in rather than a copy, so clearing that list and notifying
	 * empties the view.
	 */
	class DoctorAdapter extends ArrayAdapter<MyAskImageTextList> {
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int resourceId,
				List<MyAskImageTextList> objects) {
			super(context, resourceId, objects);
			this.resourceId = resourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyAskImageTextList bean = getItem(position);
			// A recycled row is reused as it is; both texts and both click listeners are set again
			// below, so nothing from the item it showed before remains.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			// 留言
			TextView tvLeaveMessage = ViewHolder.get(convertView,
					R.id.tvLeaveMessage);
			// 沟通时间
			TextView tvComTime = ViewHolder.get(convertView, R.id.tvComTime);

			tvLeaveMessage.setText(bean.getDescr());
			tvComTime.setText(bean.getAddTime());
			View butcheck = ViewHolder.get(convertView, R.id.butcheck);
			// The button opens the detail screen with plain startActivity, so no result comes back
			// from that path.
			butcheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							CousultDetailActivity.class);
					intent.putExtra("ID", bean.ID + "");
					startActivity(intent);
				}
			});
			// A tap elsewhere on the row opens the same screen through startActivityForResult with
			// request code 22. bean.ID + "" turns the int into the string extra, for example 57
			// becomes "57".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							CousultDetailActivity.class);
					intent.putExtra("ID", bean.ID + "");
					((Activity) context).startActivityForResult(intent, 22);
				}
			});
			return convertView;
		}

	}

	/**
	 * Runs on a worker thread: sends status 2, the two stored IDs and month 0 to
	 * MyAskImageTextList, parses the reply as a JSON array and posts the rows to handler. The
	 * local list shadows the field of the same name, so the list the adapter shows is not touched
	 * from this thread.
	 */
	private void getDataAll() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskImageTextList> myAskYuYueLists = new ArrayList<MyAskImageTextList>();
		map.put("status", "2");
		map.put("customerID", CustomerID);
		map.put("dangAnID", dangAnID);
		map.put("month", "0");
		String jsonReport = CommonDao.soapRequestUser("MyAskImageTextList",
				map, context);
		try {
			// A null reply posts no message at all, so the screen keeps the previous load's rows
			// and shows no toast.
			if (jsonReport != null) {
				// A reply that is not a JSON array throws here and ends in the catch block, which
				// posts message 2.
				JSONArray arry = new JSONArray(jsonReport);
				for (int i = 0; i < arry.length(); i++) {
					JSONObject obj = arry.getJSONObject(i);
					MyAskImageTextList myAskYuYueList = new MyAskImageTextList();
					// optInt gives 0 and optString gives an empty string for a missing key, so an
					// object lacking some fields still yields a row.
					myAskYuYueList.setID(obj.optInt("ID"));
					myAskYuYueList.setNoReadNum(obj.optInt("NoReadNum"));
					myAskYuYueList.setNo(obj.optString("No"));
					myAskYuYueList.setName(obj.optString("Name"));
					myAskYuYueList.setDoctorName(obj.optString("DoctorName"));
					myAskYuYueList.setAdept(obj.optString("Adept"));
					myAskYuYueList.setDescr(obj.optString("Descr"));
					myAskYuYueList.setStatus(obj.optString("Status"));
					myAskYuYueList.setAddTime(obj.optString("AddTime"));
					myAskYuYueList.setDoctorImg(obj.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);
				}
				// Posted only after the whole array has been parsed. If a JSONException is thrown,
				// message 2 is posted instead and the list is emptied.
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(2);
		}

	}

	/**
	 * Same request, parsing and posting as getDataAll except that it sends status 0.
	 */
	private void getDataWei() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskImageTextList> myAskYuYueLists = new ArrayList<MyAskImageTextList>();
		map.put("status", "0");
		map.put("customerID", CustomerID);
		map.put("dangAnID", dangAnID);
		map.put("month", "0");
		String jsonReport = CommonDao.soapRequestUser("MyAskImageTextList",
				map, context);
		try {
			if (jsonReport != null) {
				JSONArray arry = new JSONArray(jsonReport);
				for (int i = 0; i < arry.length(); i++) {
					JSONObject obj = arry.getJSONObject(i);
					MyAskImageTextList myAskYuYueList = new MyAskImageTextList();
					myAskYuYueList.setID(obj.optInt("ID"));
					myAskYuYueList.setNoReadNum(obj.optInt("NoReadNum"));
					myAskYuYueList.setNo(obj.optString("No"));
					myAskYuYueList.setName(obj.optString("Name"));
					myAskYuYueList.setDoctorName(obj.optString("DoctorName"));
					myAskYuYueList.setAdept(obj.optString("Adept"));
					myAskYuYueList.setDescr(obj.optString("Descr"));
					myAskYuYueList.setStatus(obj.optString("Status"));
					myAskYuYueList.setAddTime(obj.optString("AddTime"));
					myAskYuYueList.setDoctorImg(obj.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);
				}
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(2);
		}

	}

	/**
	 * Same request, parsing and posting as getDataAll except that it sends status 1.
	 */
	private void getDataYi() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskImageTextList> myAskYuYueLists = new ArrayList<MyAskImageTextList>();
		map.put("status", "1");
		map.put("customerID", CustomerID);
		map.put("dangAnID", dangAnID);
		map.put("month", "0");
		String jsonReport = CommonDao.soapRequestUser("MyAskImageTextList",
				map, context);
		try {
			if (jsonReport != null) {
				JSONArray arry = new JSONArray(jsonReport);
				for (int i = 0; i < arry.length(); i++) {
					JSONObject obj = arry.getJSONObject(i);
					MyAskImageTextList myAskYuYueList = new MyAskImageTextList();
					myAskYuYueList.setID(obj.optInt("ID"));
					myAskYuYueList.setNoReadNum(obj.optInt("NoReadNum"));
					myAskYuYueList.setNo(obj.optString("No"));
					myAskYuYueList.setName(obj.optString("Name"));
					myAskYuYueList.setDoctorName(obj.optString("DoctorName"));
					myAskYuYueList.setAdept(obj.optString("Adept"));
					myAskYuYueList.setDescr(obj.optString("Descr"));
					myAskYuYueList.setStatus(obj.optString("Status"));
					myAskYuYueList.setAddTime(obj.optString("AddTime"));
					myAskYuYueList.setDoctorImg(obj.optString("DoctorImg"));
					myAskYuYueLists.add(myAskYuYueList);
					Log.d("bbb", "`````````hh``" + myAskYuYueLists);
				}
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(2);
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the ListView. Message 1 carries a load's rows, which are copied into
	 * myAskYuYueLists here; message 2 reports a failed parse and empties the list.
	 */
	private Handler handler = new Handler() {
		// Only what values 1 and 2 are acted on; any other message is ignored.
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				// Clearing the list the current adapter wraps and then notifying leaves the
				// ListView empty before the failure toast appears.
				myAskYuYueLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(context.getApplicationContext(), "数据加载失败!",
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 1) {
				if (myAskYuYueLists != null) {
					myAskYuYueLists.clear();
					// The unchecked cast holds because each getData method puts a
					// List<MyAskImageTextList> in msg.obj for message 1, and copying into the
					// field keeps the worker's list out of the adapter.
					myAskYuYueLists.addAll((List<MyAskImageTextList>) msg.obj);
					// A new adapter over the same field list is built and set on every success,
					// replacing the one from the previous load.
					adapter = new DoctorAdapter(context, R.layout.my_consult_item,
							myAskYuYueLists);
					lvMyConsult.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}
			}
		}
	};

}
