/*
 * Shows a list of conversation rows fetched from a remote user service. After the activity exists,
 * the fragment builds the image options, list and adapter, then starts a background thread that
 * calls the service, parses the JSON array into MyConversation entries and appends them to the
 * shared daList. A Handler posts the finished list back so the adapter swaps it in and redraws.
 * The adapter binds each entry's name, unread count, message, formatted time and avatar into a
 * recycled row view.
 */
package com.example.userappdemo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.bean.MyConversation;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.Until;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyEaseConversationListFragment extends Fragment {
	/**
	 * Filled by the background thread in getData and handed to the adapter only after the handler
	 * message arrives.
	 */
	ArrayList<MyConversation> daList;
	ListView My_List;
	String TAG ="MyEaseConversationListFragment";
	MyDoctorAdapter doctorAdapter;
	FragmentManager fragmentManager;
	private DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "===onCreate=");
		fragmentManager = this.getFragmentManager();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_ease_fragment_conversation_list, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because setUpView starts the fetch and sets the listener, and
		// both rely on daList, My_List and the adapter existing.
		initView();  //初始化控件
		setUpView();  //设置控件数据和监听事件
	}
	
	private void initView(){
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher) // 设置图片在加载时显示的图片
		.showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.build(); // 创建配置过得DisplayImageOption对象
		daList = new ArrayList<MyConversation>();
		My_List=(ListView)getView().findViewById(R.id.My_List);
		doctorAdapter = new MyDoctorAdapter(getActivity(), daList);
		My_List.setAdapter(doctorAdapter);
	}
	
	private void setUpView(){
		getConversation();
		My_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Log.i(TAG, "===arg2="+arg2);
				// The click position indexes straight into daList, which the adapter shares after
				// onNotifyData. The handler only reads the entry's ID and logs it.
				MyConversation my=daList.get(arg2);
				String dingdan = my.getChuFangID();
				Log.i(TAG, "===arg2="+arg2+"   dingdan="+dingdan);
			}
		});
	}
	
	public void getConversation() {
		// Runs the network call off the calling thread; results come back through hander.
		new Thread() {
			@Override
			public void run() {
				getData();
			}
		}.start();
	}
	
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the fragment.
	 * handleMessage runs there, letting the adapter update its views outside the worker thread.
	 */
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			doctorAdapter.onNotifyData(daList);
		};
	};
	
	private void getData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String userID = SharedPreferenceUtil.getInfoString(getActivity(),"CustomerID");
		String type = "yuyin";
		
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("userID", userID);
		map.put("type", type);
		// Asks for the first page with at most two entries.
		map.put("Status", "0,1,2,3,4");
		map.put("pageIndex", "1");
		map.put("pageSize", "2");
		// Only the parameter names are logged so the app key stays out of the log
		Log.i(TAG, "===map参数==" + map.keySet());
		String jsondetail;
		jsondetail = CommonDao.soapRequestUser("UsService", map, null);
		Log.i(TAG, "===jsondetail==" + jsondetail);
		try {
			// A parse or missing-key failure ends the loop. Entries already added stay in daList,
			// and the handler message below is still sent.
			JSONArray entitys=new JSONArray(jsondetail);
			 for(int i=0;i<entitys.length();i++){
				 JSONObject entity=entitys.getJSONObject(i);
				 MyConversation conver = new MyConversation();
					conver.setName("示例医馆");
					conver.setAvatar(entity.getString("DocImg"));
				    conver.setTime(entity.getString("EndSpeakTime"));
					conver.setMessage(entity.getString("EndSpeakBody"));
					// Every parsed entry gets a fixed unread count of 3, whatever the response
					// says.
					conver.setUnreadLabel(3);
					conver.setChuFangID(entity.getString("ChuFangID"));
					daList.add(conver);
			 }
		} catch (Exception e) {
		}
		
		Log.i(TAG, "===daList=="+daList.toString());
		// The message carries no data; the handler reads daList directly.
		hander.sendEmptyMessage(0);
	}
	
	class MyDoctorAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<MyConversation> daList;
		ViewHolder holder;
		ImageLoader imageLoader=ImageLoader.getInstance();

		/**
		 * Works on a copy of the given list, so an empty list passed at setup stays empty here
		 * until onNotifyData. A null list gives an empty one.
		 */
		public MyDoctorAdapter(Context context, ArrayList<MyConversation> daList) {
			this.context = context;
			if (daList == null) {
				this.daList = new ArrayList<MyConversation>();
			} else {
				this.daList = new ArrayList<MyConversation>(daList);
			}
			Log.i(TAG, "====daList="+this.daList.toString());
		}

		public void onNotifyData(ArrayList<MyConversation> daList) {
			// Takes the caller's list by reference, so later changes to the fragment's daList show
			// up here on the next redraw.
			this.daList = daList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return daList.size();
		}

		@Override
		public Object getItem(int position) {
			return daList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable IDs, so the position stands in as the ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView!=null){
				// A recycled row keeps its ViewHolder in the tag, set below when the row is first
				// inflated.
				holder=(ViewHolder) convertView.getTag();
			}else{
				 holder=new ViewHolder();
				 convertView = View.inflate(context, R.layout.my_ease_row_chat_history, null);
				 holder.name=(TextView)convertView.findViewById(R.id.name);
				 holder.unreadLabel=(TextView)convertView.findViewById(R.id.unread_msg_number);
				 holder.message=(TextView)convertView.findViewById(R.id.message);
				 holder.time=(TextView)convertView.findViewById(R.id.time);
				 holder.avatar=(ImageView)convertView.findViewById(R.id.avatar);
				 convertView.setTag(holder);
			}
			 
			if(daList.size()>0){
			 
				 holder.name.setText(daList.get(position).getName()+"");
				 holder.unreadLabel.setText(daList.get(position).getUnreadLabel()+"");
				 holder.message.setText(daList.get(position).getMessage());
				 String timeStamp=daList.get(position).getTime();
				 // The time field must hold a decimal long. For example, a value of
				 // "1500000000000" parses to that number before formatting, while text that is not
				 // a number throws NumberFormatException.
				 long longStr=Long.parseLong(timeStamp);
				 Log.i(TAG, "===时间戳=longStr="+longStr+"     str="+timeStamp);
				 String time=Until.getCurrentTime(longStr);
				 Log.i(TAG, "===时间=="+time);
				 holder.time.setText(time);
				 
				 Log.i(TAG, "===头像=="+daList.get(position).getAvatar());
				 if(!TextUtils.isEmpty(daList.get(position).getAvatar())){
					 imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
					 imageLoader.displayImage(daList.get(position).getAvatar(), holder.avatar, options);
				 } else {
					 // Cancels any pending load on a recycled row, so an image for an earlier
					 // entry can't land on this one, then shows the default icon.
					 imageLoader.cancelDisplayTask(holder.avatar);
					 holder.avatar.setImageResource(R.drawable.ic_launcher);
				 }
				 
			 }
			 
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView unreadLabel;
			TextView message;
			TextView time;
			ImageView avatar;
		}

	}
}
