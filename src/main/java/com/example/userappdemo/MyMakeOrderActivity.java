/*
 * Shows a list of orders fetched for the customer ID kept in shared preferences, filtered by a
 * status code that is chosen with four tabs. Each tab click sets status, empties the shared list
 * and starts a new GetdatemyOrderlist task. That task calls getData off the main thread, which
 * sends appName, appKey, customerID and status to CommonDao.soapRequestUser and parses the JSON
 * array reply into MyDingZhiPaged rows. Back on the main thread, the newest task copies the rows
 * into mDingZhiPageds and binds a fresh DoctorAdapter, whose detail button opens
 * MakeOrderDetailActivity with that row's OrderCode.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.userappdemo.bean.MyDingZhiPaged;
import com.example.userappdemo.dao.CommonDao;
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
 * 我的定制界面
 *
 */
public class MyMakeOrderActivity extends BaseActivity {
	private Context context;
	private ImageView ivBack;
	private TextView tvTop,tvNearby,tvWei,tvZhong,tvFinish;
	private String customerID;
	private DoctorAdapter adapter;
	/**
	 * The single list behind every adapter. The tab handlers and onPostExecute clear and refill it
	 * in place rather than replacing it, so whichever adapter is bound always sees the current
	 * rows.
	 */
	private List<MyDingZhiPaged> mDingZhiPageds;
	/**
	 * Status code sent with each request: "-1", "0", "1" or "2" depending on the selected tab. It
	 * is written on the main thread and read by getData on the worker thread.
	 */
	private String status;
	private ListView lvMyMakeOrder;
	/**
	 * Request parameters for getData, kept across calls; LinkedHashMap keeps them in insertion
	 * order: appName, appKey, customerID, status.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String results;
	/**
	 * The most recently started load; onPostExecute compares itself to this field to drop replies
	 * from earlier tab clicks.
	 */
	private GetdatemyOrderlist gOrderlist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first load uses whatever status is set at this point. getData reads customerID and
		// status, and onPostExecute uses context and lvMyMakeOrder, so all of them must be set
		// before the task's callbacks run.
		gOrderlist=new GetdatemyOrderlist();
		gOrderlist.execute();
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_mymake_order);
		context=this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
		mDingZhiPageds=new ArrayList<MyDingZhiPaged>();
		// Read once here, and every later load reuses this value, so a change to the stored
		// CustomerID while the screen is open is not picked up.
		customerID=SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lvMyMakeOrder=(ListView)findViewById(R.id.lvMyMakeOrder);
		tvTop=(TextView)findViewById(R.id.tvTop);
		tvFinish=(TextView)findViewById(R.id.tvFinish);
		tvNearby=(TextView)findViewById(R.id.tvNearby);
		tvWei=(TextView)findViewById(R.id.tvWei);
		tvZhong=(TextView)findViewById(R.id.tvZhong);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		tvTop.setText("我的定制");
		ivBack.setVisibility(View.VISIBLE);
		// Matches the first tab, which is highlighted above, so the first load and a click on that
		// tab request the same data.
		status="-1";
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		// Each tab handler resets all four tab backgrounds and text colours, so only the clicked
		// tab looks selected. It then sets its own status code, clears the list (telling the
		// adapter, so the list shows no stale rows while loading) and reloads. The
		// first and last tabs use their own left and right drawables.
		findViewById(R.id.rlAllAppoinment).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlZhong).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvWei.setTextColor(getResources().getColor(R.color.text_color));
				tvZhong.setTextColor(getResources().getColor(R.color.text_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_color));
				status="-1";
				mDingZhiPageds.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				gOrderlist=new GetdatemyOrderlist();
				gOrderlist.execute();
			}
		});
		findViewById(R.id.rlWei).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlZhong).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvWei.setTextColor(getResources().getColor(R.color.white));
				tvZhong.setTextColor(getResources().getColor(R.color.text_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_color));
				status="0";
				mDingZhiPageds.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				gOrderlist=new GetdatemyOrderlist();
				gOrderlist.execute();
			}
		});
		findViewById(R.id.rlZhong).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlZhong).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvWei.setTextColor(getResources().getColor(R.color.text_color));
				tvZhong.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(R.color.text_color));
				status="1";
				mDingZhiPageds.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				gOrderlist=new GetdatemyOrderlist();
				gOrderlist.execute();
			}
		});
		findViewById(R.id.rlFinish).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllAppoinment).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlWei).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlZhong).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right_check_zhong));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvWei.setTextColor(getResources().getColor(R.color.text_color));
				tvZhong.setTextColor(getResources().getColor(R.color.text_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));
				status="2";
				mDingZhiPageds.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				gOrderlist=new GetdatemyOrderlist();
				gOrderlist.execute();
			}
		});
		
	}
	/**
	 * 得到我的定制列表的返回数据;
	 */
	private List<MyDingZhiPaged> getData(String result)  {
		// The same four keys are overwritten on every call, so each request carries only the
		// current customerID and status. Concatenating with "" turns a null customerID into the
		// text "null" rather than throwing.
		map.put("appName", "DrateRex365");
		map.put("appKey","YOUR_APP_KEY");
		map.put("customerID", customerID+"");
		map.put("status", status+"");
		// The call is synchronous and returns the raw reply text; getData runs inside
		// doInBackground so this wait stays off the main thread.
		String jsonstr= CommonDao.soapRequestUser("MyDingZhiPaged",map,context);
		List<MyDingZhiPaged> list=new ArrayList<MyDingZhiPaged>();
		try {
			// If the reply is not a JSON array, or an element is not an object, the JSONException
			// is caught and the rows parsed so far are returned. A non-array reply therefore
			// yields an empty list, and the screen shows no rows.
			JSONArray array=new JSONArray(jsonstr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object=array.getJSONObject(i);
				MyDingZhiPaged getAnList =new MyDingZhiPaged();
				// optString and optInt do not throw for absent keys: a row without ATime gets an
				// empty string and a row without Fee gets 0.
				getAnList.setOrderCode(object.optString("OrderCode"));
				getAnList.setUserName(object.optString("UserName"));
				getAnList.setDoctorName(object.optString("DoctorName"));
				getAnList.setDingZhiName(object.optString("DingZhiName"));
				getAnList.setStartTime(object.optString("StartTime"));
				getAnList.setATime(object.optString("ATime"));
				getAnList.setStatus(object.optString("Status"));
				getAnList.setID(object.optInt("ID"));
				getAnList.setFee(object.optInt("Fee"));
				getAnList.setIsRead(object.optInt("IsRead"));
				getAnList.setEndTime(object.optString("EndTime"));
				getAnList.setFee(object.optInt("Fee"));
				
				
				list.add(getAnList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Binds each MyDingZhiPaged to one row of the layout passed in as resource, showing user name,
	 * doctor name, DingZhiName and ATime; inflater comes from the activity.
	 */
	class DoctorAdapter extends ArrayAdapter<MyDingZhiPaged>{
		int resourceId;
		LayoutInflater inflater;
		public DoctorAdapter(Context context, int resource,
				List<MyDingZhiPaged> objects) {
			super(context, resource,objects);
			resourceId=resource;
			inflater=getLayoutInflater();
		}
		public View getView(int position,View convertView,ViewGroup parent){
			 final MyDingZhiPaged bean=getItem(position);
			// Row views are recycled: a new one is inflated only when the ListView has none to
			// reuse, so every field below must be set on each bind or a previous row's text would
			// show.
			if(convertView==null){
				convertView=inflater.inflate(resourceId, parent, false);
			}
			TextView tvName=ViewHolder.get(convertView, R.id.tvName);
			TextView tvDoctorName=ViewHolder.get(convertView, R.id.tvDoctorName);
			TextView tvOrderName=ViewHolder.get(convertView, R.id.tvOrderName);
			TextView tvOrderDate=ViewHolder.get(convertView, R.id.tvOrderDate); 
			tvName.setText(bean.getUserName());
			tvDoctorName.setText(bean.getDoctorName());
			tvOrderName.setText(bean.getDingZhiName());
			tvOrderDate.setText(bean.getATime());
			View ivDetail=ViewHolder.get(convertView, R.id.ivDetail);
			// A new listener is set on every bind and captures this position's bean, so a recycled
			// view opens the order of the row it now shows, not the one it showed before.
			ivDetail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,MakeOrderDetailActivity.class);
					intent.putExtra("OrderCode", bean.getOrderCode());
					startActivity(intent);
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Loads the list off the main thread and binds it. doInBackground returns a new list, which is
	 * copied into the shared list on the main thread, so the adapter is backed by the same list
	 * that the tab handlers clear.
	 */
	class GetdatemyOrderlist extends AsyncTask<String, Integer, List<MyDingZhiPaged>>{

		@Override
		protected List<MyDingZhiPaged> doInBackground(String... params) {
			// getData builds a new list, so the shared list is only changed on the main thread.
			return getData(results);
		}
		/**
		 * Each load copies the returned rows into the shared list and builds a new adapter over it
		 * instead of updating the old one.
		 */
		protected void onPostExecute(List<MyDingZhiPaged> result) {
			// Only the latest task binds. If the user taps the first tab and then the second
			// before the first reply arrives, gOrderlist already points to the second task, so the
			// first task's rows are dropped. getData never returns null, so the null test is only
			// a guard.
			if(result!=null && gOrderlist==this){
				mDingZhiPageds.clear();
				mDingZhiPageds.addAll(result);
				adapter=new DoctorAdapter(context, 
						R.layout.my_makeorder_item, mDingZhiPageds);
				lvMyMakeOrder.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
		
	}
}
