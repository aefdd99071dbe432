package com.example.userappdemo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.AppointmentDetailActivity;
import com.example.userappdemo.ContactDetailActivity;
import com.example.userappdemo.CousultDetailActivity;
import com.example.userappdemo.PhoneDetailActivity;
import com.example.userappdemo.adapter.DoctorRightAdapter;
import com.example.userappdemo.bean.CategoryItemBean;
import com.example.userappdemo.bean.MessageServer;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.view.MyListView;
import com.example.userappdemo.view.SwipeLayout;
import com.litesuits.android.log.Log;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlidingmenuRightFragment extends SuperFragment{

	private MyListView lvMyMessages;
	private Button btnHealthLog;
	private PopupWindow popupWindowfind;
	private int screenWidth;
	private int dialgoWidth;
	private List<CategoryItemBean> categoryItemBeans;
	private ConnectivityManager manager;
	private NetworkInfo networkInfo;
	private TextView tvName;
	private String CustomerID;
	private String islogin;
	private int states;
	private int pageIndex=1;
	private int pageIn=2;
	private int pageSize=8;
	private int msgID;
	private int types;
	private boolean getMore = false;
	private String Mstate="1";
	private List<MessageServer> mList=new ArrayList<MessageServer>();
    private MyAdapter mAdapter;
    private static final String tag = "SlidingmenuRightFragment";
    private List<MessageServer> hasRead = new ArrayList<MessageServer>();
    private List<MessageServer> noRead = new ArrayList<MessageServer>();
    private MyBroadcastReceiver myreceiver;
	private MyBroadcastReceiver1 myreceiver1;
	private LocalBroadcastManager broadcastManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.message_right, container,false);
		initView();
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = manager.getActiveNetworkInfo();
		return view;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		islogin = SharedPreferenceUtil.getInfoString(context,"is_login");
		Log.e(tag, "----islogin="+islogin);
		if(islogin.equals("0")){
			CustomerID = SharedPreferenceUtil.getInfoString(context,"CustomerID");
			Mstate="2";
			GetdateMessage gMessage = new GetdateMessage();
			gMessage.execute();
		}else if(islogin.equals("1")){
			mList.clear();
			mAdapter.setList(mList);
			mAdapter.notifyDataSetChanged();
		}
		
	}

	
	private void initView() {
		mAdapter= new MyAdapter();
		islogin = SharedPreferenceUtil.getInfoString(context,"is_login");
		CustomerID = SharedPreferenceUtil.getInfoString(context,"CustomerID");
		states=SharedPreferenceUtil.getInfoInt(context, "states");
		lvMyMessages =(MyListView)view.findViewById(R.id.lvMyMessages);
		btnHealthLog = (Button) view.findViewById(R.id.btnHealthLog);
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

		/*
		 * 点击显示
		 */
		btnHealthLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindowfind.isShowing()) {
					android.util.Log.e(tag, "----");
					popupWindowfind.dismiss();
					btnHealthLog.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_bg));
				} else {
					popupWindowfind.showAsDropDown(v, (screenWidth - dialgoWidth) / 2, 0);
				}
			}
		});
		
		
		Popdow();
		
		lvMyMessages.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				// The adapter holds the pages that load-more added, so the end is its count.
				if (lvMyMessages.getLastVisiblePosition() == mAdapter.getCount()) {
					 
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (!getMore) {
							
							new Thread() {
								public void run() {
									getDatamore();
								};
							}.start();
						} else {
							Toast.makeText(getActivity().getApplicationContext(), "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
	
						}
					}
				}
			}
	
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
	            lvMyMessages.setFirstItemIndex(firstVisibleItem);
			}
		});

		
	}
	
	private Handler handlermore = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				pageIn+=1;
				// The page's rows are added here, on the main thread that the list view reads on.
				for (MessageServer messageServer : (List<MessageServer>) msg.obj) {
					mAdapter.addMessage(messageServer);
				}
				mAdapter.notifyDataSetChanged();
				
			} else if (msg.what == 2) {
				getMore = true;
				Toast.makeText(getActivity().getApplicationContext(), "数据已经加载完毕了", Toast.LENGTH_SHORT).show();

			}
		}
		
	};
	
	
	private void getDatamore() {

		map.put("customerID", CustomerID + "");
		map.put("state", Mstate + "");
		map.put("month", "0");
		map.put("pageIndex", pageIn + "");
		map.put("pageSize", pageSize + "");
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsondetail = CommonDao.soapRequestUser("MessageServer", map, context);
			try {
				List<MessageServer> rows = new ArrayList<MessageServer>();
				JSONArray array = new JSONArray(jsondetail);
				for(int i = 0; i < array.length(); i ++){
					JSONObject object = array.getJSONObject(i);
					MessageServer messageServer = new MessageServer();			
					messageServer.setID(object.optInt("ID"));
					messageServer.setTitle(object.optString("Title"));
					messageServer.setStatus(object.optInt("states"));
					messageServer.setDescr(object.optString("Descr"));
					messageServer.setAtime(object.optString("Atime"));
					messageServer.setTypes(object.optInt("Types"));
					messageServer.setNoReadNum(object.optInt("NoReadNum"));
					rows.add(messageServer);
				}			
				handlermore.obtainMessage(1, rows).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		
		} 
		
	
	}
	@SuppressWarnings("deprecation")
	private void Popdow()
	{
		View viewCategory = getActivity().getLayoutInflater().inflate(R.layout.show_sort_dialog_style, null, false);
		viewCategory.findViewById(R.id.showdialog).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("==隐藏==");
						if(popupWindowfind != null){
							popupWindowfind.dismiss();
						}
					
					}
				});
		
		ListView lvAllCategory = (ListView)viewCategory.findViewById(R.id.lvAllCategory);
		
		categoryItemBeans = new ArrayList<CategoryItemBean>();
		categoryItemBeans.add(new CategoryItemBean("0", "显示未读"));
		categoryItemBeans.add(new CategoryItemBean("1", "显示已读"));
		categoryItemBeans.add(new CategoryItemBean("3", "删除已读"));
		
		DoctorRightAdapter adapter = new DoctorRightAdapter(context, categoryItemBeans, new DoctorRightAdapter.ItemClickEvent() {
	
			@Override
			public void eventType(CategoryItemBean cItemBean) {
				switch (cItemBean.id) {
				case "0":
					if(noRead!=null){
						mAdapter.setList(noRead);
						btnHealthLog.setText("显示未读");
						btnHealthLog.setTextColor(getResources().getColor(R.color.breaks));
					}
					break;
				case "1":
					if(hasRead!=null){
						mAdapter.setList(hasRead);
						btnHealthLog.setText("显示已读");
						btnHealthLog.setTextColor(getResources().getColor(R.color.breaks));
					}
					break;
				case "3":
					if(noRead!=null){
						mAdapter.setList(noRead);
						btnHealthLog.setText("删除已读");
						btnHealthLog.setTextColor(getResources().getColor(R.color.breaks));
					}
					break;
				}
				popupWindowfind.dismiss();
			}
		});
		lvAllCategory.setAdapter(adapter);
		
		popupWindowfind = new PopupWindow(viewCategory,screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT,false);
		popupWindowfind.setBackgroundDrawable(new BitmapDrawable());		
		popupWindowfind.setAnimationStyle(R.anim.slide_in_top);
		popupWindowfind.setFocusable(true);
		popupWindowfind.setOutsideTouchable(false);
		dialgoWidth = popupWindowfind.getWidth() / 2;
	}

	private Handler handlerdel = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				if(states==0){
					map.clear();
					mList.clear();
					// Reloads in the background and gives the list to the adapter and the filters.
					new GetdateMessage().execute();
					Toast.makeText(getActivity().getApplicationContext(), "删除消息成功!", Toast.LENGTH_SHORT).show();						
				}									
			}
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				lvMyMessages.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	

	class GetdateMessage extends AsyncTask<String, Integer, List<MessageServer>>{

		@Override
		protected List<MessageServer> doInBackground(String... params) {
			getData();
			return mList;
		}

		@Override
		protected void onPostExecute(List<MessageServer> result) {
			hasRead.clear();
			noRead.clear();
			for (MessageServer messageServer : result) {
				if(messageServer.NoReadNum==0){
					hasRead.add(messageServer);
				}else{
					noRead.add(messageServer);
				}
			}
			mAdapter.setList(result);
			lvMyMessages.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			super.onPostExecute(result);

		}
		
	}
	private List<MessageServer> getData() {
		mList.clear();
		pageIndex=1;
		// Load-more starts again from the page after the first.
		pageIn=2;
		map.put("customerID", CustomerID+"");
		map.put("state", Mstate+"");
		map.put("month", "0");
		map.put("pageIndex", pageIndex+"");
		map.put("pageSize", pageSize+"");
		String jsondetail = CommonDao.soapRequestUser("MessageServer", map, context);
		android.util.Log.e(tag, "===jsondetail="+jsondetail+"   map="+map.toString());
		if (jsondetail != null) {
			try {
				JSONArray array = new JSONArray(jsondetail);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MessageServer messageServer = new MessageServer();					
					messageServer.setID(object.optInt("ID"));
					messageServer.setStatus(object.optInt("states"));
					messageServer.setTitle( object.optString("Title"));
					messageServer.setDescr( object.optString("Descr"));
					messageServer.setAtime(object.optString("Atime"));
					messageServer.setTypes(object.optInt("Types"));
					messageServer.setNoReadNum(object.optInt("NoReadNum"));
					mList.add(messageServer);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		return mList;
		
	}
	private void messageMarkDel(MessageServer message) {
		msgID=message.getID();
		types=message.getTypes();
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey","YOUR_APP_KEY");
		map.put("customerID",CustomerID+"");
		map.put("msgID", msgID+"");
		map.put("types",types+"");
		if(networkInfo!=null && networkInfo.isAvailable()){
			String jsondetail = CommonDao.soapRequestUser("MessageMarkDel", map, context);
			try {
				JSONArray array = new JSONArray(jsondetail);
				for(int i = 0; i < array.length(); i ++){
					JSONObject object = array.getJSONObject(i);
					MessageServer messageServer = new MessageServer();
					messageServer.setID(object.optInt("msgID"));
					messageServer.setStatus(object.optInt("states"));
					Message msg = new Message();
					msg.obj = messageServer;
					msg.what = 2;
				}
				handlerdel.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	  private class MyAdapter extends BaseAdapter{
	        private List<MessageServer> list = new ArrayList<MessageServer>();
			private MessageServer bean;
			private String type;
			private SwipeLayout swipeLayout;
			public void setList(List list){
				this.list.clear();
				this.list.addAll(list);
				notifyDataSetChanged();
			}
			public void addMessage(MessageServer mList) {
				this.list.add(mList);
			}
			@Override
			public int getCount() {
				return list.size();
			}
			@Override
			public MessageServer getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				final MessageServer bean = getItem(position);
				
				if (convertView == null) {
		            convertView = View.inflate(getActivity(),R.layout.item_contact, null);
		        } 
				
				swipeLayout = ((SwipeLayout) convertView);
				swipeLayout.setOnSwipeListener(osl);
				
				tvName=(TextView)swipeLayout.findViewById(R.id.tvName);
				TextView tvMonth = (TextView)swipeLayout.findViewById(R.id.tvMonth);
				TextView tvContent = (TextView)swipeLayout.findViewById(R.id.tvContent);
				RelativeLayout rl_right_item=(RelativeLayout)swipeLayout.findViewById(R.id.rl_right_item);
				tvName.setText(bean.Title);
				if(bean.NoReadNum==0){
					tvName.setTextColor(Color.parseColor("#c0c0c0"));
				}else if(bean.NoReadNum==1){
					tvName.setTextColor(Color.parseColor("#000000"));
				}
				tvMonth.setText(bean.Atime);
				tvContent.setText(bean.Descr);
				final String type = bean.getTypes()+"";
				rl_right_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						if(type.equals("0")){
							Intent intent  = new Intent(activity,ContactDetailActivity.class);
							intent.putExtra("ID", bean.ID+"");
							startActivityForResult(intent, 30);
						}else if(type.equals("1")){
							Intent intent  = new Intent(activity,CousultDetailActivity.class);
							intent.putExtra("ID", bean.ID+"");
							((Activity)context).startActivityForResult(intent, 22);
						}else if(type.equals("2")){
							Intent intent  = new Intent(activity,PhoneDetailActivity.class);
							intent.putExtra("ID", bean.ID+"");
							((Activity)context).startActivityForResult(intent, 22);
						}else if(type.equals("3")){
							Intent intent  = new Intent(activity,AppointmentDetailActivity.class);
							intent.putExtra("ID", bean.ID+"");
							((Activity)context).startActivityForResult(intent, 22);
						}
					}				
				});
				
				Button delete = (Button) convertView.findViewById(R.id.delete);
	            delete.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						list.get(position).setStatus(0);
		                final MessageServer message = list.remove(position);
		                mAdapter.notifyDataSetChanged();
		                new Thread(){
		                	public void run() {
		                		
		                		messageMarkDel(message);
							};
		                }.start();
					}
	            });
				
				return swipeLayout;
			}
			
			private SwipeLayout.OnSwipeListener osl = new SwipeLayout.OnSwipeListener() {

	            @Override
	            public void onDraging(SwipeLayout mSwipeLayout,float percent) {

	                if (openedSwipeLayouts.size() > 0) {

	                    for (int i = openedSwipeLayouts.size() - 1; i >= 0; i--) {
	                    	openedSwipeLayouts.get(i).close();
	                    	openedSwipeLayouts.remove(i);
	                    }

	                } 

	            }

	            @Override
	            public void onOpen(SwipeLayout mSwipeLayout,boolean isContentOpen) {
	                if (isContentOpen) {

	                	openedSwipeLayouts.add(mSwipeLayout);
	                } else {

	                	openedSwipeLayouts.remove(mSwipeLayout);
	                }
	            }
	        };

	        List<SwipeLayout> openedSwipeLayouts = new ArrayList<SwipeLayout>();

		}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!islogin.equals("1")&&!TextUtils.isEmpty(CustomerID)) {
			if(islogin.equals("0")||!TextUtils.isEmpty(CustomerID)){
				Mstate="2";//所有已读未读消息
			if(networkInfo!=null && networkInfo.isAvailable()){
				GetdateMessage gMessage = new GetdateMessage();
				gMessage.execute();
			}else{
				Toast.makeText(getActivity().getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
			}
		}
		}
	
	}
	
		  @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			  super.onActivityResult(requestCode, resultCode, data);
			  islogin = SharedPreferenceUtil.getInfoString(context,"is_login");
			  CustomerID = SharedPreferenceUtil.getInfoString(context,"CustomerID");

			  if(Mstate.equals("0")){//未读消息
					if(requestCode==30){
						Log.i("显示未读");
						GetdateMessage gMessageWei = new GetdateMessage();
						gMessageWei.execute();
					}
				}else if(Mstate.equals("1")){//已读消息
					if(requestCode ==30){
						GetdateMessage gMessageWei = new GetdateMessage();
						gMessageWei.execute();
					}
				}
			if(resultCode==60){
					Log.i(tag, "onActivityResult中更新数据。。。");
					map.clear();
					mList.clear();
					mAdapter.setList(mList);   
				}			
		}
		  public class MyBroadcastReceiver extends BroadcastReceiver{
				
				@Override
				public void onReceive(Context context, Intent intent) {
					if(intent.getAction().equals("com.test.broadcast")){
						islogin="0";
						GetdateMessage gMessage = new GetdateMessage();
						gMessage.execute();
					}
	
				}
				
			}
			public class MyBroadcastReceiver1 extends BroadcastReceiver{
				
				@Override
				public void onReceive(Context context, Intent intent) {
					Log.i(tag, "退出登陆的广播时");
					if(intent.getAction().equals("not.login")){
						islogin="1";
						mList.clear();
						mAdapter.setList(mList);						
					}
	
				}
				
			}
			
			@Override
			public void onDestroy() {
				super.onDestroy();
				if(myreceiver!=null){
					broadcastManager.unregisterReceiver(myreceiver);
				}else if(myreceiver1!=null){
					broadcastManager.unregisterReceiver(myreceiver1);
				}
			}
}
