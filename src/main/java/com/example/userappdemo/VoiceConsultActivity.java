/*
 * Lists the customer's voice consultations under four tabs and opens a detail screen for a chosen
 * row. The first launch and each tab click check connectivity, then start a new thread that sets
 * state and calls one of three fetch methods. Each fetch sends a status code with the stored
 * CustomerID, parses the JSON array reply into MyAskImageTextList rows and posts them as message
 * 1. handler, on the main thread, copies those rows into myAskYuYueLists and binds a fresh
 * DoctorAdapter. state is shared between the worker threads and the adapter, so every row and
 * every detail intent carries the label last written by a fetch thread.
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
import android.widget.LinearLayout;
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

//语音咨询
public class VoiceConsultActivity extends BaseActivity
{
	String TAG="VoiceConsultActivity";
	private ImageView ivBack;
	private Context context;
	/**
	 * Label of the selected tab, shown on every row and passed to the detail screen. Fetch threads
	 * write it, while getView and the click listeners read it, so a row shows the value current
	 * when it is drawn or clicked.
	 */
	String state="全部";
	String recoil_state="状态类型";
	// 配置loader图像加载的信息
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private DoctorAdapter adapter;
	private ListView lvMyConsult;
	private TextView tvTop;
	private TextView tvRepast;
	private TextView tvNearby;
	private TextView tvSort;
	LinearLayout llAllCategories,llAllCategories2;
	private TextView my_recoil_state;
	
	/**
	 * Backs whichever adapter is current. Touched only on the main thread: handler swaps in the
	 * rows that each fetch builds in a list of its own.
	 */
	private List<MyAskImageTextList> myAskYuYueLists=new ArrayList<MyAskImageTextList>();
	/**
	 * Read from shared preferences in initView and sent as customerID by every fetch, so it must
	 * be read before any fetch thread starts.
	 */
	private String CustomerID;
	/**
	 * Taken from the launching intent's "title" extra, shown in the header and forwarded to the
	 * detail screen.
	 */
	String  title;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 加载图片不显示图片时的问号
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();
				// These lookups and the use of context below need the layout and context that
				// loadViewLayout sets. Only the second category bar is shown on this screen.
				llAllCategories=(LinearLayout) findViewById(R.id.llAllCategories);
				llAllCategories.setVisibility(View.GONE);
				llAllCategories2=(LinearLayout) findViewById(R.id.llAllCategories2);
				llAllCategories2.setVisibility(View.VISIBLE);
			// 访问网络
			ConnectivityManager manager = (ConnectivityManager) 
					                   context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();	
			// getActiveNetworkInfo returns null when no network is active, hence the null check
			// before isAvailable.
			if (networkInfo != null && networkInfo.isAvailable())
			{
				// The fetch runs off the main thread and never touches views; its rows reach the
				// list only through handler. state keeps its initial "全部" here.
				new Thread(){public void run() {getDataAll();};}.start();
			}
			else
			{
				Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
			}
	}
	
	
	@Override
	public void loadViewLayout() {	
	  setContentView(R.layout.activity_myconsult2);
      // context is the activity itself, and the row click casts it back to Activity.
      context=VoiceConsultActivity.this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		Log.e(TAG, "====initView");
		title=getIntent().getStringExtra("title");
		// The 全部 tab starts highlighted to match the list loaded in onCreate.
		this.findViewById(R.id.rl_all).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang1));
		CustomerID=SharedPreferenceUtil.getInfoString(context, "CustomerID");
		lvMyConsult = (ListView)findViewById(R.id.lvMyConsult);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvRepast = (TextView) findViewById(R.id.tvRepast);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvTop.setText(title);
		my_recoil_state=(TextView)findViewById(R.id.my_recoil_state);
		ivBack=(ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		
		// Each tab handler repaints all four tabs: rl_all uses btn_kuang1 when selected and
		// btn_kuang2 otherwise, the two middle tabs use btn_kuang3 and btn_kuang4, and
		// rl_completed uses btn_kuang5 and btn_kuang6. It then sets one text view white and the
		// others to text_color.
		this.findViewById(R.id.rl_all).setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0)
			{
				findViewById(R.id.rl_all).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang1));
				findViewById(R.id.rl_order_ok).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang4));
				findViewById(R.id.rl_no_completed).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang4));
				findViewById(R.id.rl_completed).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang6));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvRepast.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				ConnectivityManager manager = (ConnectivityManager) 
		                   context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();	
				if (networkInfo != null && networkInfo.isAvailable())
				{
					// Each fetch builds its own parameters and rows, so results from the previous
					// tab are not kept.
					new Thread(){public void run() {state="全部";getDataAll();};}.start();
				}
				else
				{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		this.findViewById(R.id.rl_order_ok).setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0)
			{
				findViewById(R.id.rl_all).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang2));
				findViewById(R.id.rl_order_ok).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang3));
				findViewById(R.id.rl_no_completed).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang4));
				findViewById(R.id.rl_completed).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang6));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvRepast.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_color));
				ConnectivityManager manager = (ConnectivityManager) 
		                   context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();	
				if (networkInfo != null && networkInfo.isAvailable())
				{
					// The empty message 1 clears the list first, so it is redrawn empty even when
					// the response is null; getDataWei then posts its rows on success.
					new Thread(){public void run() {state="订单成功";handler.sendEmptyMessage(1);getDataWei();};}.start();
				}
				else
				{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		this.findViewById(R.id.rl_no_completed).setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0)
			{
				findViewById(R.id.rl_all).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang2));
				findViewById(R.id.rl_order_ok).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang4));
				findViewById(R.id.rl_no_completed).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang3));
				findViewById(R.id.rl_completed).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang6));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvRepast.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				ConnectivityManager manager = (ConnectivityManager) 
		                   context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();	
				if (networkInfo != null && networkInfo.isAvailable())
				{
					// "未完成" fetches the open consults (status "0") through getDataWei, and "已完成"
					// the completed ones (status "1") through getDataYi.
					new Thread(){public void run() {state="未完成";recoil_state="已完成";getDataWei();};}.start();
				}
				else
				{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		this.findViewById(R.id.rl_completed).setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View arg0)
			{
				findViewById(R.id.rl_all).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang2));
				findViewById(R.id.rl_order_ok).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang4));
				findViewById(R.id.rl_no_completed).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang4));
				findViewById(R.id.rl_completed).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_kuang5));
				tvNearby.setTextColor(getResources().getColor(R.color.text_color));
				tvRepast.setTextColor(getResources().getColor(R.color.text_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				ConnectivityManager manager = (ConnectivityManager) 
		                   context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();	
				if (networkInfo != null && networkInfo.isAvailable())
				{
					// Same pattern with status "1" through getDataYi, and as with 未完成, no empty
					// message comes before the fetch.
					new Thread(){public void run() {state="已完成";recoil_state="已完成";getDataYi();};}.start();
				}
				else
				{
					Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	
	@Override
	public void dealLogicAfterInitView() {
		
	}


	
	/**
	 * Fetches the "全部" list with status "2", builds one row per array element, then posts them in
	 * message 1. A null response returns without posting. A response that is not a JSON array logs
	 * the exception and posts nothing.
	 */
	private void getDataAll()
	{  
		// LinkedHashMap keeps the parameters in insertion order: status, customerID, month.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// A local list, not the field, so this thread never touches the list the adapter is
		// reading.
		List<MyAskImageTextList> myAskYuYueLists=new ArrayList<MyAskImageTextList>();
		
	         map.put("status", "2");
             map.put("customerID",CustomerID);
             map.put("month","0");
             // Runs on the worker thread. A null reply ends the method and leaves the shown list
             // unchanged.
             String jsonReport=CommonDao.soapRequestUser("MyAskImageTextList",map,context);
	     try {
				if (jsonReport!=null) {
					// A reply that is not a JSON array throws here, before any message is sent.
					JSONArray jsonReportarray = new JSONArray(jsonReport);
					for (int i = 0; i < jsonReportarray.length(); i++) {
						JSONObject jb = jsonReportarray.getJSONObject(i);
						    MyAskImageTextList mh = new MyAskImageTextList();
							// optInt and optString give 0 and "" for missing keys, so a reply
							// element {"ID":7} becomes a row with ID 7, NoReadNum 0 and empty text
							// fields.
							mh.setID(jb.optInt("ID"));
				 			mh.setNoReadNum(jb.optInt("NoReadNum"));
				 	     	mh.setNo(jb.optString("No"));
				 		    mh.setName(jb.optString("Name"));
				 		    mh.setDoctorName(jb.optString("DoctorName"));
				 		    mh.setAdept(jb.optString("Adept"));
							mh.setDescr(jb.optString("Descr"));
							mh.setStatus(jb.optString("Status"));
							mh.setAddTime(jb.optString("AddTime"));
							mh.setDoctorImg(jb.optString("DoctorImg"));
						    myAskYuYueLists.add(mh);
						}
					// Posted only after the whole array parses. An empty array [] still posts, and
					// so it empties the list.
					handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
				}
			 else
				{	return;}
				}
			catch (JSONException e)
				{
					e.printStackTrace();
				}

	}
	
	/**
	 * Same steps as getDataAll, but with status "0". The "订单成功" and "未完成" tabs use it.
	 */
	private void getDataWei()
	{
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskImageTextList> myAskYuYueLists=new ArrayList<MyAskImageTextList>();
              // Status "0" is the only difference from getDataAll.
              map.put("status","0");
              map.put("customerID",CustomerID);
              map.put("month","0");
           String jsonReport=CommonDao.soapRequestUser("MyAskImageTextList",map,context);
            try {
  		                if (jsonReport!=null) {
  		                	JSONArray jsonReportarray = new JSONArray(jsonReport);
  		                		for (int i = 0; i < jsonReportarray.length(); i++) 
  		                		{
  		  						JSONObject jb = jsonReportarray.getJSONObject(i);
  		  					    MyAskImageTextList mh = new MyAskImageTextList();
  		  						mh.setID(jb.optInt("ID"));
  		 			 			mh.setNoReadNum(jb.optInt("NoReadNum"));
  		 			 			mh.setNo(jb.optString("No"));
  		 		 				mh.setName(jb.optString("Name"));
  		 				 		mh.setDoctorName(jb.optString("DoctorName"));
  		 				 	    mh.setAdept(jb.optString("Adept"));
  		 						mh.setDescr(jb.optString("Descr"));
  		 						mh.setStatus(jb.optString("Status"));
  		 						mh.setAddTime(jb.optString("AddTime"));
  		 						mh.setDoctorImg(jb.optString("DoctorImg"));
  		 						myAskYuYueLists.add(mh);
  		 				}
  					// After the 订单成功 tab's empty message, this refills the list it just cleared,
  					// since messages from one thread arrive in the order they were sent.
  					handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
  				}
  			 else
  				{	return;}
  				}
  			catch (JSONException e)
  				{
  					e.printStackTrace();
  				}
	}

	
	/**
	 * Same steps as getDataAll, but with status "1". The "已完成" tab uses it.
	 */
	private void getDataYi()
	{
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		List<MyAskImageTextList> myAskYuYueLists=new ArrayList<MyAskImageTextList>();
              // Status "1"; the other steps match getDataAll.
              map.put("status","1");
              map.put("customerID",CustomerID);
              map.put("month","0");
              String jsonReport=CommonDao.soapRequestUser("MyAskImageTextList",map,context);
        	 try {
      		     if (jsonReport!=null) {
      		              JSONArray jsonReportarray = new JSONArray(jsonReport);
      		              for (int i = 0; i < jsonReportarray.length(); i++) {
      						JSONObject jb = jsonReportarray.getJSONObject(i);
      					    MyAskImageTextList mh = new MyAskImageTextList();
      						mh.setID(jb.optInt("ID"));
      			 			mh.setNoReadNum(jb.optInt("NoReadNum"));
      			 			mh.setNo(jb.optString("No"));
      		 				mh.setName(jb.optString("Name"));
      				 		mh.setDoctorName(jb.optString("DoctorName"));
      				 	    mh.setAdept(jb.optString("Adept"));
      						mh.setDescr(jb.optString("Descr"));
      						mh.setStatus(jb.optString("Status"));
      						mh.setAddTime(jb.optString("AddTime"));
      						mh.setDoctorImg(jb.optString("DoctorImg"));
      						myAskYuYueLists.add(mh);
      					}
      		              // Message 1 replaces whatever rows the list held.
      		              handler.obtainMessage(1, myAskYuYueLists).sendToTarget();
      				              }
      			          else {return;}
      			        }
        	catch (JSONException e)
			{
        		e.printStackTrace();
        	}
	}
	
	
	/**
	 * Inner class: getView and the click listeners read the activity's state, title and context
	 * when they run, not when the adapter was made.
	 */
	class DoctorAdapter extends ArrayAdapter<MyAskImageTextList>
	{
		/**
		 * Row layout id, inflated for each new row.
		 */
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int resource, List<MyAskImageTextList> objects)
		{
			super(context, resource, objects);
			this.resourceId = resource;
			inflater = getLayoutInflater(); 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final MyAskImageTextList bean = getItem(position);
			// A new view is inflated only when no recycled view is offered. A reused view keeps
			// its old listeners until the two setOnClickListener calls below replace them.
			if(convertView == null)
			{
				convertView = inflater.inflate(resourceId, parent, false);
			}
			
			TextView tvLeaveMessage = (TextView) ViewHolder.get(convertView, R.id.tvLeaveMessage);
			TextView tvComTime = (TextView) ViewHolder.get(convertView, R.id.tvComTime);
			TextView  tv_recoil_state=(TextView) ViewHolder.get(convertView, R.id.my_recoil_state);
			TextView  tv_recoil_state2=(TextView) ViewHolder.get(convertView, R.id.my_recoil_state2);
			LinearLayout  ll_my_phone=(LinearLayout) ViewHolder.get(convertView, R.id.ll_my_phone);
			// Visibility is set on every call, so a recycled row always shows the phone section
			// and hides the consult section.
			ll_my_phone.setVisibility(View.VISIBLE);
			LinearLayout  ll_my_consult=(LinearLayout) ViewHolder.get(convertView, R.id.ll_my_consult);
			ll_my_consult.setVisibility(View.GONE);
			// Both state labels show the tab label, not the bean's own Status.
			tv_recoil_state.setText(state);
			tv_recoil_state2.setText(state);
			
			
			// With an empty Descr the message reads just ":".
			tvLeaveMessage.setText(":"+bean.getDescr());
			tvComTime.setText(bean.getAddTime());
			// The check button starts the detail screen without waiting for a result and passes
			// doctorname. The row click below leaves out doctorname and asks for a result with
			// request code 22.
			ViewHolder.get(convertView, R.id.butcheck).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent =new Intent(context, VoiceCousultDetailActivity.class);
					// ID is an int, and concatenation sends it as a string, so 7 becomes "7".
					intent.putExtra("ID",bean.ID+"");
					intent.putExtra("doctorname",bean.DoctorName);
					intent.putExtra("title",title);	
					// state is read at click time, so it carries the tab label current then.
					intent.putExtra("state",state);	
					startActivity(intent);
	
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(context, VoiceCousultDetailActivity.class);
					intent.putExtra("ID",bean.ID+"");
					intent.putExtra("title",title);
					intent.putExtra("state",state);
					((Activity) context).startActivityForResult(intent,22);
				}
			});
			
			return convertView;
		}

	}
	
	// 数据加载完成后刷新列表
		private Handler handler = new Handler()
		{
			// This Handler is created with the activity on the main thread, so handleMessage runs
			// there and may touch the ListView. Worker threads only post message 1, with a fetch's
			// rows or, to empty the list, without.
			public void handleMessage(android.os.Message msg)
			{
				if(msg.what == 1)
				{
					// The field is set at construction and is not reassigned in this class, so
					// this check passes.
					if(myAskYuYueLists != null)
					{
						myAskYuYueLists.clear();
						// An empty message has a null obj and leaves the list cleared. Otherwise
						// the worker's rows are copied in, so the worker's own list is not shared
						// with the adapter.
						if(msg.obj != null) myAskYuYueLists.addAll((List<MyAskImageTextList>) msg.obj);
						// A new adapter is bound on every message, over the same list object.
						adapter = new DoctorAdapter(context, R.layout.my_consult_item22222, myAskYuYueLists);
						lvMyConsult.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					
				}
			}
		};
	
		
	
}
