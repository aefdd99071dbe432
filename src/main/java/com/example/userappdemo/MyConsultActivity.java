/*
 * Shows the signed-in customer's consultations in a list with three filter tabs. onCreate loads
 * the first tab, and each tab click reloads: both check for an active network, then start a worker
 * thread that calls getDataAll, getDataWei or getDataYi. Each of these sends a remote request
 * keyed by a status value and the stored CustomerID, parses the JSON array reply into
 * MyAskImageTextList rows, and posts them to handler. On the main thread, the handler replaces the
 * contents of myAskYuYueLists and binds a fresh DoctorAdapter, whose rows open
 * CousultDetailActivity for the tapped item. The field context is assigned only in loadViewLayout,
 * and onCreate and every click path read it, so that method must run before them.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConsultActivity extends BaseActivity {


	private ListView lvMyConsult;
	/**
	 * Set to this in loadViewLayout; used for system services, toasts, preferences, the remote
	 * call and intents.
	 */
	private Context context;
	private TextView tvTop, tvRepast,tvNearby,tvSort;
	private ImageView ivBack;
	/**
	 * CustomerID is read once in initView and sent as the customerID parameter of every request.
	 */
	private String CustomerID,jsonStr;
	/**
	 * Replaced by a new instance on each successful load, and null until the first message 1
	 * arrives, which is why the failure path checks it.
	 */
	private DoctorAdapter adapter;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Backs the adapter; only the handler changes it, on the main thread, so worker threads never
	 * mutate what the list view is reading.
	 */
	private List<MyAskImageTextList> myAskYuYueLists = new ArrayList<MyAskImageTextList>();
	/**
	 * Runs on the thread that built the activity, so it is the only place the list view is
	 * touched. Worker threads fill their own list and send it with message 1; it is copied into
	 * myAskYuYueLists here. Message 2 reports a failed parse and empties the list.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// A failure can arrive before any success, when no adapter exists yet, hence the null
			// check before notifying.
			if(msg.what==2){
				myAskYuYueLists.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(context.getApplicationContext(), "数据加载失败!",Toast.LENGTH_SHORT).show();
			}
			if(msg.what==1){
				if(myAskYuYueLists != null){
					myAskYuYueLists.clear();
					// msg.obj is the whole list a getData method built; copying it into the
					// existing field keeps one backing list for every adapter.
					myAskYuYueLists.addAll((List<MyAskImageTextList>) msg.obj);
					adapter = new DoctorAdapter(context, R.layout.my_consult_item, myAskYuYueLists);
					lvMyConsult.setAdapter(adapter);
					adapter.notifyDataSetChanged();					
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_default_yixin) 
		.showImageForEmptyUri(R.drawable.head_default_yixin) 
		.showImageOnFail(R.drawable.head_default_yixin)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		// context must already be non-null here, since it is set only in loadViewLayout.
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
		// With no usable network, no thread starts and the list keeps its current contents, empty
		// on first launch.
		if(activeNetInfo != null && activeNetInfo.isAvailable()) {
			// The remote call blocks, so it runs off the main thread; results come back only
			// through handler.
			Thread split = new Thread(){
				public void run() {
					getDataAll();
				}
			};
			split.start();
		}else{
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",Toast.LENGTH_SHORT).show();;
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

	/**
	 * 初始化自己控件
	 */
	@Override
	public void initView() {
		// The first tab starts highlighted, matching the getDataAll load that onCreate starts.
		findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lvMyConsult = (ListView) findViewById(R.id.lvMyConsult);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvRepast = (TextView) findViewById(R.id.tvRepast);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvTop.setText("我的咨询");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tab highlights its own background and turns its label white while the other
				// two use text_color: rlAllReport pairs with tvNearby, rlWei with tvRepast, rlYi
				// with tvSort.
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlYi).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvRepast.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				// The network is checked again on every click, since it may have changed since
				// onCreate.
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
				if(activeNetInfo != null && activeNetInfo.isAvailable()) {
					Thread split = new Thread(){
						public void run() {
							// Each fetch builds its own request map and row list, and the handler
							// swaps the rows in on the main thread, so a tab switch never appends
							// to the previous tab's rows or reuses its request map.
							getDataAll();
						}
					};
					split.start();
				}else{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",Toast.LENGTH_SHORT).show();;
				}
			}
		});
		findViewById(R.id.rlWei).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				// Selecting rlWei makes tvRepast the white label and loads through getDataWei.
				findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlYi).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvRepast.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
				if(activeNetInfo != null && activeNetInfo.isAvailable()) {
					Thread split = new Thread(){
						public void run() {
							getDataWei();
						}
					};
					split.start();
				}else{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",Toast.LENGTH_SHORT).show();;
				}				
			}
		});
		findViewById(R.id.rlYi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				// Selecting rlYi makes tvSort the white label and loads through getDataYi.
				findViewById(R.id.rlYi).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvRepast.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
				if(activeNetInfo != null && activeNetInfo.isAvailable()) {
					Thread split = new Thread(){
						public void run() {
							getDataYi();
						}
					};
					split.start();
				}else{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",Toast.LENGTH_SHORT).show();;
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	}
	/**
	 * Runs on a worker thread, so it must not touch views. A null response sends no message and
	 * leaves the list view as it was. If a JSONException stops the loop, message 2 is sent and
	 * the list is emptied.
	 */
	private void getDataAll() {
		// A LinkedHashMap keeps the parameters in the order they are put: status, customerID,
		// month.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// This local list shadows the field; it is handed to the handler whole and not touched
		// after sending.
		List<MyAskImageTextList> myAskYuYueLists = new ArrayList<MyAskImageTextList>();
		// The three getData methods differ only in this status value: "2" here, "0" in getDataWei,
		// "1" in getDataYi.
		map.put("status", "2");//0=进行中，1=  已解决
		map.put("customerID", CustomerID);
		map.put("month", "0");
		String MyAskImageTextList = CommonDao.soapRequestUser("MyAskImageTextList", map, context);
		try {
			if(MyAskImageTextList != null){
				// The reply must be JSON array text; anything else throws here and ends in message
				// 2.
				JSONArray jsonArray1 = new JSONArray(MyAskImageTextList);
				for (int i = 0; i < jsonArray1.length(); i++) {
					// A non-object element throws too, so one bad element discards every row
					// already parsed.
					JSONObject  jsonObject = jsonArray1.getJSONObject(i);
					MyAskImageTextList myAskImageTextList = new MyAskImageTextList();
					// optInt and optString give 0 and "" for absent keys, so a row with missing
					// fields is still added rather than failing.
					myAskImageTextList.setID(jsonObject.optInt("ID"));
					myAskImageTextList.setNoReadNum(jsonObject.optInt("NoReadNum"));
					myAskImageTextList.setNo(jsonObject.optString("No"));
					myAskImageTextList.setName(jsonObject.optString("Name"));
					myAskImageTextList.setDoctorName(jsonObject.optString("DoctorName"));
					myAskImageTextList.setAdept(jsonObject.optString("Adept"));
					myAskImageTextList.setDescr(jsonObject.optString("Descr"));
					myAskImageTextList.setStatus(jsonObject.optString("Status"));
					myAskImageTextList.setAddTime(jsonObject.optString("AddTime"));
					myAskImageTextList.setDoctorImg(jsonObject.optString("DoctorImg"));
					myAskYuYueLists.add(myAskImageTextList);
					Log.d("bbb","`````````hh``"+ myAskYuYueLists);
				}
				// Sent only after the whole array parses, so the screen gets all rows or none; a
				// reply of [] sends an empty list, which clears the view with no toast.
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Same steps and the same null and failure handling as getDataAll, with status "0".
	 */
	private void getDataWei() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskImageTextList> myAskYuYueLists = new ArrayList<MyAskImageTextList>();
		map.put("status", "0");//0=进行中，1=  已解决
		map.put("customerID", CustomerID);
		map.put("month", "0");
		String MyAskImageTextList = CommonDao.soapRequestUser("MyAskImageTextList", map, context);
		try {
			if(MyAskImageTextList != null){
				JSONArray jsonArray1 = new JSONArray(MyAskImageTextList);
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject  jsonObject = jsonArray1.getJSONObject(i);
					MyAskImageTextList myAskImageTextList = new MyAskImageTextList();
					myAskImageTextList.setID(jsonObject.optInt("ID"));
					myAskImageTextList.setNoReadNum(jsonObject.optInt("NoReadNum"));
					myAskImageTextList.setNo(jsonObject.optString("No"));
					myAskImageTextList.setName(jsonObject.optString("Name"));
					myAskImageTextList.setDoctorName(jsonObject.optString("DoctorName"));
					myAskImageTextList.setAdept(jsonObject.optString("Adept"));
					myAskImageTextList.setDescr(jsonObject.optString("Descr"));
					myAskImageTextList.setStatus(jsonObject.optString("Status"));
					myAskImageTextList.setAddTime(jsonObject.optString("AddTime"));
					myAskImageTextList.setDoctorImg(jsonObject.optString("DoctorImg"));
					myAskYuYueLists.add(myAskImageTextList);
					Log.d("bbb","`````````hh``"+ myAskYuYueLists);

				}
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}	 
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}	
	/**
	 * Same steps and the same null and failure handling as getDataAll, with status "1".
	 */
	private void getDataYi() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskImageTextList> myAskYuYueLists = new ArrayList<MyAskImageTextList>();
		map.put("status", "1");//0=进行中，1=  已解决
		map.put("customerID", CustomerID);
		map.put("month", "0");
		String MyAskImageTextList = CommonDao.soapRequestUser("MyAskImageTextList", map, context);
		try {
			if(MyAskImageTextList != null){
				JSONArray jsonArray1 = new JSONArray(MyAskImageTextList);
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject  jsonObject = jsonArray1.getJSONObject(i);
					MyAskImageTextList myAskImageTextList = new MyAskImageTextList();
					myAskImageTextList.setID(jsonObject.optInt("ID"));
					myAskImageTextList.setNoReadNum(jsonObject.optInt("NoReadNum"));
					myAskImageTextList.setNo(jsonObject.optString("No"));
					myAskImageTextList.setName(jsonObject.optString("Name"));
					myAskImageTextList.setDoctorName(jsonObject.optString("DoctorName"));
					myAskImageTextList.setAdept(jsonObject.optString("Adept"));
					myAskImageTextList.setDescr(jsonObject.optString("Descr"));
					myAskImageTextList.setStatus(jsonObject.optString("Status"));
					myAskImageTextList.setAddTime(jsonObject.optString("AddTime"));
					myAskImageTextList.setDoctorImg(jsonObject.optString("DoctorImg"));
					myAskYuYueLists.add(myAskImageTextList);
					Log.d("bbb","`````````hh``"+ myAskYuYueLists);

				}
				handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
			}
			
		} catch (JSONException e) {

			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}	
	/**
	 * Renders each consultation row with its description and add time, and opens the detail screen
	 * for it.
	 */
	class DoctorAdapter extends ArrayAdapter<MyAskImageTextList> {

		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int resource,List<MyAskImageTextList> objects) {
			super(context, resource, objects);
			resourceId = resource;
			// The inflater comes from the enclosing activity, not from the context argument.
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// position indexes myAskYuYueLists, the list the handler passed in.
			final MyAskImageTextList bean = getItem(position);
			// Recycled rows are reused; only a null convertView is inflated, with parent given for
			// layout params but not attached.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			TextView tvLeaveMessage = ViewHolder.get(convertView,R.id.tvLeaveMessage);
			TextView tvComTime = ViewHolder.get(convertView,R.id.tvComTime);
			tvLeaveMessage.setText(bean.getDescr());
			tvComTime.setText(bean.getAddTime());

			// Listeners are set again on every call because a recycled row would otherwise still
			// open the item it showed before.
			ViewHolder.get(convertView, R.id.butcheck).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button starts the detail screen with the ID and doctor name as extras.
					Intent i = new Intent(context, CousultDetailActivity.class);
					// The int ID travels as a string, e.g. 15 becomes "15".
					i.putExtra("ID", bean.ID+"");
					i.putExtra("doctorname", bean.DoctorName);
					startActivity(i);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A tap on the row itself passes only the ID and starts the detail screen for
					// a result with request code 22.
					Intent i = new Intent(MyConsultActivity.this.context, CousultDetailActivity.class);
					i.putExtra("ID", bean.ID+"");
					((Activity)MyConsultActivity.this.context).startActivityForResult(i, 22);
				}
			});
			return convertView;
		}
	}
}
