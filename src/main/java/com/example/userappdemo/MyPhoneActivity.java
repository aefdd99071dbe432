/*
 * Lists the stored customer's phone consultations, filtered by one of four tabs. Each tab click
 * restyles the tabs, checks for an active network, sets status to that tab's code, empties the
 * shown list and starts a new Getdatemyphone task; onCreate does the same once with status "3".
 * The task runs getDataAll on a worker thread, which sends status and CustomerID in a
 * MyAskPhoneList request through CommonDao and parses the JSON array into MyAskYuYueList beans.
 * onPostExecute copies them into myAskYuYueLists and binds a new DoctorAdapter, but only for the
 * task still held in getdatemyphone. Tapping a row or its ivSee view opens PhoneDetailActivity
 * with that row's ID and Adept.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的问诊界面
 */
public class MyPhoneActivity extends BaseActivity{
	private ListView lvMyPhone;
	private TextView tvTop,tvNearby,tvPhone,tvSort,tvFinish;
	private ImageView ivBack;
	/**
	 * The adapter shows it. Each tab click clears it, and onPostExecute fills it with the rows
	 * of the latest load.
	 */
	private List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();//电话
	/**
	 * Null until the first task finishes; onPostExecute replaces it on every load, which is why
	 * the tab handlers null-check it.
	 */
	private DoctorAdapter adapter;
	private String results;
	private String jsonStr;
	private Context context;
	/**
	 * The most recently started task; each new load overwrites it, and onPostExecute drops the
	 * result of any task that is no longer this one.
	 */
	private Getdatemyphone getdatemyphone;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * Filter code sent as "status": "3" for rlAllAppoinment and the first load in onCreate, "0"
	 * for rlMyPhone, "1" for rlOrder, "2" for rlYiFinish. getDataAll reads it on the worker
	 * thread, so each handler sets it before execute.
	 */
	private String status;
	/**
	 * Read from shared preferences in initView and sent as "customerID" with every request.
	 */
	private String CustomerID;

	/**
	 * Starts the first load with status "3", the filter of the tab initView shows as selected.
	 * Without a network only a toast appears and the list stays empty until a tab is clicked.
	 * context is assigned only in loadViewLayout, so that must have run before the check below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断网络
		ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = con.getActiveNetworkInfo();
		if (net != null && net.isAvailable()) {
			status = "3";
			getdatemyphone = new Getdatemyphone();
			getdatemyphone.execute();
		}else{
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_myphone);
		context = MyPhoneActivity.this;
	}
	@Override
	public void dealLogicBeforeInitView() {
		
	}
	/**
	 * Marks rlAllAppoinment as selected to match the initial status "3" load, and reads CustomerID
	 * before any request can use it.
	 */
	@Override
	public void initView() {
		findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lvMyPhone = (ListView) findViewById(R.id.lvMyPhone);
		tvTop = (TextView) findViewById(R.id.tvTop);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTop.setText("电话咨询");
		ivBack.setVisibility(View.VISIBLE);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
	}

	/**
	 * Every tab handler keeps the same order: restyle all four tabs so only the clicked one has
	 * btn_zhong_check and white text, check the network, set status, clear and refresh the list,
	 * then start a new task.
	 */
	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Tab for status "3"; its label is tvNearby.
		findViewById(R.id.rlAllAppoinment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlMyPhone).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlYiFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				tvPhone.setTextColor(getResources().getColor(R.color.text_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_color));
				//判断网络
				ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo net = con.getActiveNetworkInfo();
				if (net != null && net.isAvailable()) {
					status = "3";
					// Clear before loading, so the previous tab's rows are not shown while the new
					// list loads.
					map.clear();
					myAskYuYueLists.clear();
					// adapter is null before the first load finishes, so there is nothing to
					// refresh then.
					if (adapter != null) adapter.notifyDataSetChanged();
					// Replacing the field makes any earlier task still running discard its own
					// result.
					getdatemyphone = new Getdatemyphone();
					getdatemyphone.execute();
				}else{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Tab for status "0"; its label is tvPhone.
		findViewById(R.id.rlMyPhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlMyPhone).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlYiFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				tvPhone.setTextColor(getResources().getColor(R.color.white));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_color));
				//判断网络
				ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo net = con.getActiveNetworkInfo();
				if (net != null && net.isAvailable()) {
					status = "0";
					map.clear();
					myAskYuYueLists.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					getdatemyphone = new Getdatemyphone();
					getdatemyphone.execute();
				}else{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Tab for status "1"; its label is tvSort.
		findViewById(R.id.rlOrder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlMyPhone).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlYiFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(R.color.text_color));
				tvPhone.setTextColor(getResources().getColor(R.color.text_color));
				//判断网络
				ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo net = con.getActiveNetworkInfo();
				if (net != null && net.isAvailable()) {
					status = "1";
					map.clear();
					myAskYuYueLists.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					getdatemyphone = new Getdatemyphone();
					getdatemyphone.execute();
				}else{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Tab for status "2"; its label is tvFinish.
		findViewById(R.id.rlYiFinish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlMyPhone).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlYiFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));
				tvPhone.setTextColor(getResources().getColor(R.color.text_color));
				//判断网络
				ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo net = con.getActiveNetworkInfo();
				if (net != null && net.isAvailable()) {
					status = "2";
					map.clear();
					myAskYuYueLists.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					getdatemyphone = new Getdatemyphone();
					getdatemyphone.execute();
				}else{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Runs on the AsyncTask worker thread. It makes the blocking request and returns the parsed
	 * rows in a new list.
	 */
	private List<MyAskYuYueList> getDataAll(String result) {
		// Local map and list, since the UI thread clears the fields while this runs.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskYuYueList> myAskYuYueLists = new ArrayList<MyAskYuYueList>();
		map.put("status", status+"");
		map.put("customerID", CustomerID);
		// Blocks the worker thread until CommonDao returns the response text, which is parsed
		// below as a JSON array.
		String jsonReport = CommonDao.soapRequestUser("MyAskPhoneList", map,context);
		// A null response returns the list empty.
		if (null != jsonReport) {
			try {
				JSONArray jsonArray = new JSONArray(jsonReport);
				// Each array element becomes one bean; optInt and optString give 0 or an empty
				// string for a missing key, so a row with absent fields is still added.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jaonObject = jsonArray.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();
					myAskYuYueList.setID(jaonObject.optInt("ID"));
					myAskYuYueList.setNoReadNum(jaonObject.optInt("NoReadNum"));
					myAskYuYueList.setNo(jaonObject.optString("No"));
					myAskYuYueList.setName(jaonObject.optString("Name"));
					myAskYuYueList.setDoctorName(jaonObject.optString("DoctorName"));
					myAskYuYueList.setAdept(jaonObject.optString("Adept"));
					myAskYuYueList.setDescr(jaonObject.optString("Descr"));
					myAskYuYueList.setStatus(jaonObject.optString("Status"));
					myAskYuYueList.setAddTime(jaonObject.optString("AddTime"));
					myAskYuYueLists.add(myAskYuYueList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returns the local list, not the field.
		return myAskYuYueLists;
	}
	/**
	 * 适配器
	 */
	class DoctorAdapter extends ArrayAdapter<MyAskYuYueList> {
		/**
		 * Row layout, my_phone_item here, inflated for each row that has no recycled view.
		 */
		int resourceId;
		// 定义用来给item添加布局的对象
		LayoutInflater inflater;

		/**
		 * ArrayAdapter keeps the passed list object, so the adapter reflects changes to
		 * myAskYuYueLists once notifyDataSetChanged is called.
		 */
		public DoctorAdapter(Context context, int textViewResourceId,
				List<MyAskYuYueList> objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			// 给inflater赋值，这时inflater就能根据需要来添加布局（也就是item）
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyAskYuYueList bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}// if
			TextView tvName = (TextView) ViewHolder.get(convertView,R.id.tvName);
			TextView tvMessage = (TextView) ViewHolder.get(convertView,R.id.tvMessage);
			TextView tvType = (TextView) ViewHolder.get(convertView,R.id.tvType);
			tvName.setText(bean.getName());
			tvMessage.setText("留言："+bean.getDescr());
			tvType.setText(bean.getStatus());
			// Listeners are set on every call, not only on inflation, so a recycled row opens the
			// bean now at this position rather than the one it first showed.
			ViewHolder.get(convertView,R.id.ivSee).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,PhoneDetailActivity.class);
					// +"" turns ID and Adept into strings, so PhoneDetailActivity receives both
					// extras as String.
					intent.putExtra("ID", bean.ID+"");
					intent.putExtra("Adept", bean.Adept+"");
					startActivity(intent);
				}
			});
		// A tap anywhere on the row opens the same detail screen as ivSee.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,PhoneDetailActivity.class);
				intent.putExtra("ID", bean.ID+"");
				intent.putExtra("Adept", bean.Adept+"");
				startActivity(intent);
			}
		});
			return convertView;
		}// getView
	}// adapter

	/**
	 * Loads one tab's rows off the UI thread; its params are not read, since getDataAll takes
	 * status and CustomerID from the fields.
	 */
	class Getdatemyphone extends AsyncTask<String, Integer, List<MyAskYuYueList>> {
		// 该方法运行在后台线程中，因此不能在该线程中更新UI
		@Override
		protected List<MyAskYuYueList> doInBackground(String... params) {
			// Hands the loaded list to onPostExecute. That list is never null.
			return getDataAll(results);
		}
		@Override
		protected void onPostExecute(List<MyAskYuYueList> result) {
			// 执行UI操作
			if (this != getdatemyphone) {
				return;
			}
			if (result != null) {
				// result is never null, so this branch runs even when the list
				// is empty and shows an empty ListView. Each load builds a new adapter over the
				// same field list object.
				myAskYuYueLists.clear();
				myAskYuYueLists.addAll(result);
				adapter = new DoctorAdapter(context,R.layout.my_phone_item,myAskYuYueLists);
				lvMyPhone.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				MentionUtil.showToast(MyPhoneActivity.this, "目前没有相应的化验单！！");
			}
		super.onPostExecute(result);
		}// onPostExecute()
	}
}
