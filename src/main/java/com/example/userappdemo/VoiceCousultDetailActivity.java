/*
 * Shows one consultation's details and lets the user start or review it. onCreate takes the
 * message ID from the intent and runs GetdateCDetail. Its background getData fetches the
 * MessageDetail record and collects the replies into lReplyLists, and onPostExecute then fills the
 * name, text, time, reply list and image grid. initView uses the title and state extras to set
 * labels and visible panels, and starts a thread that stores chat-server credentials in myName and
 * myPass. The start button either opens the evaluation page or calls onLoginEase, which signs in
 * with those credentials and opens a chat or call screen for ease_ID.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.VoiceCallActivity;
import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.ImageList;
import com.example.userappdemo.bean.MessageDetailPhone;
import com.example.userappdemo.bean.ReplyList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.litesuits.android.log.Log;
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

/**
 * 电话咨询列表详情
 */
@SuppressLint("NewApi")
public class VoiceCousultDetailActivity extends BaseActivity {

	protected static final String TAG = "VoiceCousultDetailActivity";
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String imgurl;
	private TextView  tvMessage,tvName;
	private ListView lvReply;
	private GridView lvMyImgs;
	private  ImageView ivBack;
	private TextView tvTop,tvBtnState;
	/**
	 * Both come from intent extras: title picks the consultation type (voice, phone, video or
	 * appointment), and state picks the button label and which panel is visible.
	 */
	String title,state;
	private LinearLayout llStartConsult;
	private List<ImageList> imageLists;
	private ImageAdapter imageadapter;
	private GetdateCDetail gCDetail;
	private List<ReplyList> lReplyLists=new ArrayList<ReplyList>();
	private String Id;
	/**
	 * Request parameters for the MessageDetail call; getData fills msgID and types before sending.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private TextView tvTime;
	private TextView tvState;
	 RelativeLayout show_name;
	 /** 咨询对象的环信ID */
     String ease_ID="";
     LinearLayout ll_voiceConsult;
     LinearLayout ll_phoneConsult;
     /**
      * Chat-server user name and password. The credential thread in initView writes them and
      * onLoginEase reads them; they stay null until that thread has parsed a reply.
      */
     String myName;
     String myPass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ID extra is the message ID that getData sends as msgID. The task's onPostExecute
		// writes to views that initView assigns.
		this.Id =getIntent().getStringExtra("ID");
		gCDetail=new GetdateCDetail();
		gCDetail.execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_voice_detail);
		context=this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView() {
		getIntent();
		title=getIntent().getStringExtra("title");
		state=getIntent().getStringExtra("state");
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		lvReply = (ListView) findViewById(R.id.lvReply);
		// The consultation target's chat ID is a fixed value here. onLoginEase passes it to
		// ChatActivity as userId, or to VoiceCallActivity as username.
		this.ease_ID = "0_10000000000";
		show_name=(RelativeLayout)findViewById(R.id.Show_Name);
		llStartConsult = (LinearLayout) findViewById(R.id.llStartConsult);
		llStartConsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "===开始咨询==");
				// For voice, phone and video titles, a "已完成" (completed) state opens
				// My_WriteEvaluate. Otherwise voice opens ChatActivity with isAdd true, while
				// phone and video both open VoiceCallActivity with isAdd false; the appointment
				// title does nothing.
				if("语音咨询".equals(title)){
					if("已完成".equals(state)){//已完成，跳转评价页面
						Intent it = new Intent(VoiceCousultDetailActivity.this, My_WriteEvaluate.class);
						startActivity(it);
					}else{
						onLoginEase(ChatActivity.class, true);
					}
				}else if("电话咨询".equals(title)){
					if("已完成".equals(state)){//已完成，跳转评价页面
						Intent it = new Intent(VoiceCousultDetailActivity.this, My_WriteEvaluate.class);
						startActivity(it);
					}else{
						onLoginEase(VoiceCallActivity.class,false);
					}
				}else if("视频咨询".equals(title)){
					if("已完成".equals(state)){//已完成，跳转评价页面
						Intent it = new Intent(VoiceCousultDetailActivity.this, My_WriteEvaluate.class);
						startActivity(it);
					}else{
						onLoginEase(VoiceCallActivity.class, false);

					}
				}else if("预约服务".equals(title)){
				}
			}
		});
		lvMyImgs = (GridView) findViewById(R.id.lvMyImgs);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvBtnState = (TextView) findViewById(R.id.tvBtnState);
		tvBtnState.setText(title);
		tvState = (TextView) findViewById(R.id.tvState);
		tvState.setText(state);
		tvTop.setText(title+"详情");
		ll_voiceConsult = (LinearLayout) findViewById(R.id.ll_voiceConsult);
		ll_phoneConsult = (LinearLayout) findViewById(R.id.ll_phoneConsult);
		// Order success shows the voice-consult panel and unfinished shows the phone panel.
		// Completed keeps the panels as laid out but relabels the button to write an evaluation
		// and swaps its background.
		if("订单成功".equals(state)){
			ll_voiceConsult.setVisibility(View.VISIBLE);
			ll_phoneConsult.setVisibility(View.GONE);
		}else if("未完成".equals(state)){
			ll_voiceConsult.setVisibility(View.GONE);
			ll_phoneConsult.setVisibility(View.VISIBLE);
		}else if("已完成".equals(state)){//已完成，按钮显示为写评价
			tvBtnState.setText("写评价");
			tvBtnState.setTextColor(R.color.liuse);
			llStartConsult.setBackgroundResource(R.drawable.btn_pingjia);
		}
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		new Thread() {//获取环信用户名、密码
			@Override
			public void run() {
				HashMap<String, String> mapEase=new HashMap<String, String>();
		    	mapEase.put("appName", "YOUR_APP_NAME");
		    	mapEase.put("appKey", "YOUR_APP_KEY");
		    	mapEase.put("type", "0");
		    	mapEase.put("outuserid", SharedPreferenceUtil.getInfoString(context, "CustomerID"));
		    	// Asks the user service for the chat account tied to the saved CustomerID.
		    	// optString gives an empty string for a missing key, and a reply that is not valid
		    	// JSON leaves myName and myPass unchanged.
		    	String jsonLoginEase = CommonDao.soapRequestEaseUser("boolPaaSUser", mapEase,  context);
		    	Log.e(TAG, "====登录环信返回数据2=");
		    	JSONObject objectLoginEase;
				try {
					objectLoginEase = new JSONObject(jsonLoginEase);
					myName=objectLoginEase.optString("username");
					myPass=objectLoginEase.optString("password");
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	Log.e(TAG, "====登录环信得用户名是="+"   myName="+myName);
			};
		}.start();		
	}
	
	/**
	 * Signs in to the chat server on a background thread with myName and myPass, then opens cla
	 * for ease_ID. isAdd selects the extras: true sends userId (the ChatActivity form), and false
	 * sends username plus isComingCall=false (the outgoing VoiceCallActivity form).
	 */
	public void onLoginEase(final Class cla, final boolean isAdd) {
		
		new Thread() {
			public void run() {
				
				EMChatManager.getInstance().login(myName, myPass, new EMCallBack() {
					
					@Override
					public void onSuccess() {
						
						Log.e(TAG, "======登录环信   调用sdk登陆方法登陆聊天服务器="+"myName="+myName);
						// ** sdk登陆成功后需要初始化群组和联系人列表
						DemoHelper.getInstance().registerGroupAndContactListener();
						Log.e(TAG, "======登录环信   调用sdk登陆方法登陆聊天服务器=111=");
						// ** load all local groups and conversations
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Log.e(TAG, "======登录环信   调用sdk登陆方法登陆聊天服务器=222=");
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(UILApplication.currentUserNick.trim());
						// A failed nickname update is only logged; the target screen is still
						// opened below.
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
						DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
						if(!isAdd){//调电话
							startActivity(new Intent(VoiceCousultDetailActivity.this, cla).putExtra("username",ease_ID).putExtra("isComingCall", false));
						}else{
							startActivity(new Intent(VoiceCousultDetailActivity.this, cla).putExtra("userId",ease_ID));
						}
					}
					
					@Override
					public void onProgress(int progress, String status) {
						
					}
					// Login errors and progress reports are ignored, so a failed sign-in leaves
					// this screen unchanged with no message.
					@Override
					public void onError(int code, String message) {
						
						
					}
				});
			}
		}.start();
	}
	
	@Override
	public void dealLogicAfterInitView() {
	
	}
	
	/**
	 * Runs on the AsyncTask's worker thread. Returns null when no active, available network exists
	 * or when the reply is not a JSON object. If only the Reply array fails to parse, the filled
	 * detail is still returned, and any replies parsed before the failure stay in lReplyLists.
	 * Replies are appended, not replaced.
	 */
	private MessageDetailPhone getData(){
		MessageDetailPhone detailpic=null;
		map.put("msgID", ""+Id);
		map.put("types", "1");
		ConnectivityManager con=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = con.getActiveNetworkInfo();
				if(networkInfo!=null && networkInfo.isAvailable()){
					String jsondetail = CommonDao.soapRequestUser("MessageDetail", map, this);
					JSONObject object; 
					try {
						object = new JSONObject(jsondetail);
						detailpic=new MessageDetailPhone();
						detailpic.setID(object.optInt("ID"));
						detailpic.setDangAnID(object.optInt("DangAnID"));
						detailpic.setDoctorName(object.optString("DoctorName"));
						detailpic.setToDoctorID(object.optInt("ToDoctorID"));
						detailpic.setName(object.optString("Name"));
						detailpic.setStatus(object.optInt("Status"));
						detailpic.setAddtime(object.optString("Addtime"));
						detailpic.setDemo(object.optString("Demo"));
						detailpic.setComment(object.optString("Comment"));
						detailpic.setImgs(object.optString("Imgs"));
						detailpic.setReply(object.optString("Reply"));
						// Reply holds a JSON array encoded as a string, so it is parsed a second
						// time; each element becomes one ReplyList.
						JSONArray array=new JSONArray(detailpic.getReply());
						 for (int i = 0; i < array.length(); i++) {
							JSONObject objects=array.getJSONObject(i);
							ReplyList list=new ReplyList();
							list.setDemoStr(objects.optString("DemoStr"));
							list.setDoctorName(objects.optString("DoctorName"));
							list.setReplyTime(objects.optString("ReplyTime"));
							lReplyLists.add(list);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}		
		 }
		return detailpic;
	}
	@SuppressLint("NewApi")
	public void setListViewHeight(ListView listView) {
	        ListAdapter listAdapter = listView.getAdapter();
	        if (listAdapter == null) {
	            return;
	        }
	        int totalHeight = 0;
	        int len = listAdapter.getCount();
	        for (int i = 0; i < len; i++) {
	            View listItem = listAdapter.getView(i, null, listView);
	            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
	            listItem.measure(0, 0);
	            totalHeight += listItem.getMeasuredHeight();
	        }
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
	        listView.setLayoutParams(params);
	    }
		
	 class GetdateCDetail extends AsyncTask<String,Integer,MessageDetailPhone>{
		 
		@Override
		protected MessageDetailPhone doInBackground(String... params) {

			return getData();
		}
		@Override
		protected void onPostExecute(MessageDetailPhone result) {
			// A null result (no network or an unparseable reply) leaves the views as the layout
			// set them.
			if(result==null){
				return;
			}

			tvName.setText(result.getName());
			tvMessage.setText(result.getDemo());
			// Shows at most the first 15 characters of the time. A 19-character value is cut to 15
			// and a 10-character one is kept whole; values of length 0 or 1 are skipped.
			if(result.getAddtime().length()>1){
				tvTime.setText(result.getAddtime().substring(0, Math.min(15, result.getAddtime().length())));
			}
			// The doctors' replies that getData parsed, one pic_reply_item row each.
			lvReply.setAdapter(new ArrayAdapter<ReplyList>(context, R.layout.pic_reply_item, R.id.tvReply, lReplyLists) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// The superclass inflates pic_reply_item and puts the item's toString() into
					// tvReply. The lines below overwrite tvReply and fill the name and the time,
					// with the time trimmed to 15 characters the same way.
					View row = super.getView(position, convertView, parent);
					ReplyList reply = getItem(position);
					((TextView) row.findViewById(R.id.tvReply)).setText(reply.DemoStr);
					((TextView) row.findViewById(R.id.tvName)).setText(reply.DoctorName);
					((TextView) row.findViewById(R.id.tvTime)).setText(reply.ReplyTime.substring(0, Math.min(15, reply.ReplyTime.length())));
					return row;
				}
			});
			imageLists = new ArrayList<ImageList>();
			try {
				// Imgs is a JSON array of URL strings, and each element is cast straight to
				// String. If the array does not parse, the grid gets no adapter.
				JSONArray aa=new JSONArray(result.Imgs);
				 for (int i = 0; i < aa.length(); i++) {
			        		imgurl= (String) aa.get(i);
			        		ImageList ll=new ImageList();
			        		ll.setUrl(imgurl);
			        		imageLists.add(ll);
			        	}
	        	imageadapter=new ImageAdapter(context, imageLists);
	 		    lvMyImgs.setAdapter(imageadapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			super.onPostExecute(result);
		}
			 
	}	
	
	/**
	 * Grid adapter for the consultation's images. Each cell loads its URL through the shared
	 * ImageLoader and opens ImageActivity when tapped.
	 */
	class ImageAdapter extends BaseAdapter {

		private Context context;
		private List<ImageList> daList;

		public  ImageAdapter(Context context, List<ImageList> daList) {
			this.context = context;
			this.daList = daList;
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
			return position;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

    		// Reuses the holder stored in a recycled cell's tag. A new cell is inflated and tagged
    		// once, so findViewById runs only for new cells.
    		ViewHolder holder = null;
           	if(convertView != null){
           		holder = (ViewHolder) convertView.getTag();
           	}else{
           		holder = new ViewHolder();
           		convertView = View.inflate(context, R.layout.laboraimage_detail_item, null);
           		holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);
           		 android.util.Log.e("MyTest", "   getX="+String.valueOf(daList.get(position))+"  getY()="+holder.ivpic.getY());
                convertView.setTag(holder);
           	}

           	// Cells with an empty URL get no load call.
           	if (!TextUtils.isEmpty(daList.get(position).url)) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(daList.get(position).url,holder.ivpic);
			}
           	final int id=daList.get(position).id;
           	final ViewHolder clickHolder=holder;
           	convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Stores the whole image list on the application object rather than in the
					// intent. The tapped position, its URL and the image's on-screen location and
					// size go as extras.
					Intent intent=new Intent(context,ImageActivity.class);
					UILApplication application=(UILApplication)getApplication();
					Bundle mBundle=new Bundle();
					application.setImageLists(imageLists);
					intent.putExtras(mBundle);
					intent.putExtra("position", position);
					
					intent.putExtra("imageurl", daList.get(position).url);
					// 获取点击控件的位置
					int[] location=new int[2];
					clickHolder.ivpic.getLocationOnScreen(location);
					// 存储到intent里面
					intent.putExtra("locationX", location[0]);
					intent.putExtra("locationY",location[1]);
					intent.putExtra("width", clickHolder.ivpic.getWidth());
					intent.putExtra("height", clickHolder.ivpic.getHeight());
					Log.e("MyTest", "  ==0="+location[0]+"  1="+location[1]+"  Width="+clickHolder.ivpic.getWidth()+"  Height="+clickHolder.ivpic.getHeight());
					android.util.Log.e("MyTest", "dbg==1=GridView视图跳出==");
					startActivity(intent);
					// Passing 0 for both animations turns off the default activity transition for
					// this launch.
					overridePendingTransition(0, 0);
				}
			});

           	return convertView;
		}
		class ViewHolder{
			 private ImageView ivpic;
		}
		
	}
}
