/*
 * Shows one doctor's profile and the paid services offered through it. At start, a detail task
 * fetches the doctor by the "ID" intent extra and fills in the name, title, specialty,
 * introduction, photo and three fees. A follow-status task, and then the add and cancel tasks it
 * wires to the follow label, switch that label between its two states. The tile click handlers
 * check the login flag, customer ID and record ID, then show fee dialogs that compare the parsed
 * balance acc against a fee before opening consultation, appointment or account screens. A
 * background thread fetches chat credentials into myName and myPass, which onLoginEase uses to log
 * in to EMChatManager before opening a chat, voice or video screen addressed to ease_ID. Every
 * request method shares the one LinkedHashMap map as its parameters, so keys put by one request
 * are still there for the next.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.VideoCallActivity;
import com.easemob.chatuidemo.ui.VoiceCallActivity;
import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.AskImageTextList;
import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.DoctorByIDList;
import com.example.userappdemo.bean.PhoneServiceList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.ImageLoader;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.MyDialog;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailActivity3 extends BaseActivity {
	String tag = "DoctorDetailActivity2";
	/**
	 * Starts empty and is filled only when the detail task finishes, so a chat or call opened
	 * before that passes an empty peer name.
	 */
	String ease_ID = "";
	private Context context;
	private String Account;
	private String results;
	/**
	 * Whole-number balance, set only in initView when is_login is "0" by truncating the stored
	 * "Account" text. For example, "12.8" gives 12. Otherwise it stays 0, and every fee check then
	 * fails unless the fee is 0.
	 */
	private int acc;
	/**
	 * Set only from the detail response. It is 0 until that response is handled, and also when the
	 * key is missing, because optInt falls back to 0.
	 */
	private int ZiXunFee;
	private int YuYueFee;
	private String phone;
	/**
	 * Holder written by getData on a worker thread and returned by the detail task. If the network
	 * is down or the JSON does not parse, the previous object, first the empty one from initView,
	 * is returned unchanged.
	 */
	private DoctorByIDList dByIDList;
	private MyDialog myDialog;
	/**
	 * The handlers treat "0" as logged in and "1" as not logged in.
	 */
	private String islogin;
	/**
	 * Read from the "HasSelfDangan" preference. When it is empty, the picture and appointment
	 * tiles ask for a medical record instead of showing a fee.
	 */
	private String dananId;
	private String customerID;
	private String HasSelfDangan;
	private String ID;
	private TextView tvConcern;
	private ImageView ivConcern;
	/**
	 * Shared result holder for getDataAtten, getConcernAdd and getConcernCancel. Each task's
	 * doInBackground returns this field rather than the method's return value, so it holds
	 * whichever reply was written last.
	 */
	private DoRegisterList doRegisterList;
	private List<DoctorByIDList> doctorByIDLists;
	private GetdateDoctordetail gDoctordetail;
	private GetdateDoctorattention geDoctorattention;
	private int PhoneZiXunFee;
	private String daidmsg;
	/**
	 * myName and myPass stay null until the credential thread in dealLogicAfterInitView parses its
	 * reply. onLoginEase reads them as they are at click time.
	 */
	String myName ;
	String myPass;
	/**
	 * One parameter map for every request. Nothing ever removes keys, so later requests also send
	 * keys such as ID, appName or appKey that earlier requests put in.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * getPhone and getYanzhengPhone call sendMessage, so what 2 and 3 run on the main thread. Every
	 * other sender shown calls dispatchMessage, which runs handleMessage at once on the caller's
	 * worker thread, not on the looper this Handler was created with, so no other branch here can
	 * assume the main thread.
	 */
	private Handler handlerYan = new Handler() {
	@Override
		public void handleMessage(Message msg) {
		// Comes from getYanzheng, one message per array element. Each element starts its own
		// PicConsultActivity with that element's ID as "Dangid", so a three-element reply opens
		// three screens.
		if (msg.what==4) {
			  AskImageTextList aImageTextList=(AskImageTextList) msg.obj;
			  if (!aImageTextList.toString().isEmpty()) {
			  String yanid = aImageTextList.getID()+"";
			  Intent intent=new Intent(DoctorDetailActivity3.this,PicConsultActivity.class);
			  intent.putExtra("Dangid", yanid);
			  startActivity(intent);
			}
		}else if(msg.what==1) {
		  AskImageTextList aImageText=(AskImageTextList) msg.obj;
		  if (aImageText!=null) {
				Intent intent=new Intent(DoctorDetailActivity3.this,MakeAppointmentActivity.class);
				intent.putExtra("Dangid", aImageText.getID()+"");
				startActivity(intent);
			}
			
		} else if(msg.what == 2){
			 PhoneServiceList phoneServiceList =	(PhoneServiceList) msg.obj;
			        if(phoneServiceList!=null){
					  phone = phoneServiceList.getPhone();
			        }
		}else if(msg.what == 3){
			 AskImageTextList dRegisterList3 = (AskImageTextList) msg.obj;
			  Log.e(tag, "====标记="+dRegisterList3.getStatus());
			  if(dRegisterList3.getStatus().equals("0")){
				   // Status "0" means the call is allowed: log in to chat and open the voice call
				   // screen as an outgoing call.
				   onLoginEase(VoiceCallActivity.class, false);
			  }else if(dRegisterList3.getStatus().equals("1")){
					MentionUtil.showToast(DoctorDetailActivity3.this, dRegisterList3.getMsg());
					Intent intent = new Intent(context, MyAccountActivity.class);
					startActivity(intent);
			  }
		}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// onCreate reads context right after super.onCreate returns, so context must already
			// be set by then. loadViewLayout is the only place shown that assigns it.
			ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo info = cwjManager.getActiveNetworkInfo();
	    	if(info !=null&&info.isAvailable()){
	    // The detail task, the follow-status task and the phone thread all start here. From
	    // Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared worker, so the
	    // status task starts after the detail task. The phone thread runs alongside both.
	    gDoctordetail=new GetdateDoctordetail();
	    gDoctordetail.execute();
	    new Thread(){
	    	public void run() {
	    		getPhone();
	    	}
	    }.start();
		 // 关注显示接口
		 geDoctorattention = new GetdateDoctorattention();
		 geDoctorattention.execute();
		 }else{
				 Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
			 }
	}
	 // 关注显示接口
	public DoRegisterList getDataAtten(String result) 
	  {
		    // These keys join whatever map already holds, such as the ID put by getData, and are
		    // all sent with IsAttentioned.
		    map.put("customerID", customerID);
		    map.put("doctorID", ID);
		    ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		    NetworkInfo info = cwjManager.getActiveNetworkInfo();
		    if ((info != null) && (info.isAvailable()))
		    {
		      // The result ignores the argument. It comes from the "status" and "msg" fields of
		      // the reply, which GetdateDoctorattention reads as "0" for not followed and "1" for
		      // followed.
		      String daHistory = CommonDao.soapRequest("IsAttentioned",map,this);
		      try
		      {
		        JSONObject jo = new JSONObject(daHistory);
		        DoRegisterList mans = new DoRegisterList();
		        mans.setStatus(jo.optString("status"));
		        mans.setMsg(jo.optString("msg"));
		        doRegisterList=mans;
		      }
		      catch (JSONException e)
		      {
		        e.printStackTrace();
		      }
		    }
		    return doRegisterList;
	 }
	public DoctorByIDList getData(String result)
	 {
			      // The doctor ID from the intent becomes the request key. Because map is shared,
			      // this key is also sent by every later request.
			      map.put("ID", ID);
			      ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			      NetworkInfo info = cwjManager.getActiveNetworkInfo();
			      if ((info != null) && (info.isAvailable()))
			      {
			        String daDetail = CommonDao.soapRequest("GetDoctorByID",map,this);
			        try
			        {
			          JSONObject jo = new JSONObject(daDetail);
					        DoctorByIDList mans = new DoctorByIDList();
					        mans.setTitle(jo.optString("Title"));
					        mans.setAdept(jo.optString("Adept"));
					        mans.setHospital(jo.optString("Hospital"));
					        mans.setDoctorName(jo.optString("DoctorName"));
					        mans.setImg(jo.optString("Img"));
					        mans.setDemo(jo.optString("Demo"));
					        // optInt gives 0 for a missing fee, so a dialog would show a price of
					        // 0 and let any balance through.
					        mans.setZiXunFee(jo.optInt("ZiXunFee"));
					        mans.setYuYueFee(jo.optInt("YuYueFee"));
					        mans.setPhoneZiXunFee(jo.optInt("PhoneZiXunFee"));
					        mans.setHuanXinUsername(jo.optString("HuanXinUsername"));
					        dByIDList=mans;
			        }
			        catch (JSONException e)
			        {
			          e.printStackTrace();
			        }
			      }
			      return dByIDList;
	 }
	ImageLoader imageLoaders = new ImageLoader();

	 PullLayout3 pullLayout;
	 LinearLayout rl_top;
	 LinearLayout function;
	 LinearLayout introduce;
	 LinearLayout price;
	 LinearLayout custom;
	 
		@Override
		public void loadViewLayout() {
			setContentView(R.layout.doctor_details_item789);
			  // Each section's height is a fixed fraction of the screen height.
			  WindowManager wm = (WindowManager) this
			            .getSystemService(Context.WINDOW_SERVICE);

			    // getWidth and getHeight on the default display give the raw screen size in
			    // pixels, with no space taken off for system bars.
			    int width = wm.getDefaultDisplay().getWidth();
			    int height = wm.getDefaultDisplay().getHeight();
			    System.out.println("==屏幕的宽高："+width+"  height="+height);
				pullLayout = (PullLayout3) findViewById(R.id.pullLayout);
				rl_top = (LinearLayout) findViewById(R.id.rl_top);
				price = (LinearLayout) findViewById(R.id.price);
				function = (LinearLayout)findViewById(R.id.function);
				introduce = (LinearLayout) findViewById(R.id.introduce);
				custom = (LinearLayout) findViewById(R.id.custom);
				
				// The cast holds only while pullLayout's parent is a LinearLayout, because the
				// params type comes from the parent. Any other parent throws ClassCastException.
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) pullLayout.getLayoutParams(); //取控件当前的布局参数
				linearParams.width = width;// 控件的宽设成屏幕宽
				linearParams.height = height;// 控件的高设成屏幕高
				pullLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
				
				// 各区域按屏幕高度的比例设置高度
				rl_top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height*0.3125f)));
				
				price.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height*0.09375f)));
				
				function.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height*0.26041666f)));
				
				introduce.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height*0.375f)));
				
				custom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height*0.1875f)));
				
				// context is set only here, and initView, the dialogs and onActivityResult all
				// depend on it.
				context = this;
		}

		@Override
		public void dealLogicBeforeInitView() {

		}
		LinearLayout ll_PicConsult;
		private ImageView myivPhone;
		private TextView tvGood;
		private ImageView ivBack;
		private TextView tvName;
		private TextView tvName2;
		private TextView tvType;
		TextView tvDetailIntroduce;
		LinearLayout ll_Voice;
		LinearLayout ll_Video;
		LinearLayout ll_Phone;
		LinearLayout ll_Order;
		LinearLayout ll_Service;
		@Override
		public void initView() {
			// Empty holders are created first so the background methods have something to return
			// if their request fails.
			doRegisterList=new DoRegisterList();
	    	 islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
	    	 dByIDList=new DoctorByIDList();
			 daidmsg = SharedPreferenceUtil.getInfoString(context, "daidmsg");
		     dananId=SharedPreferenceUtil.getInfoString(context, "HasSelfDangan");
		     customerID=SharedPreferenceUtil.getInfoString(context, "CustomerID");
		     Account=SharedPreferenceUtil.getInfoString(context, "Account");
			 doctorByIDLists=new ArrayList<DoctorByIDList>();
			 // The doctor ID is read from the launching intent and also saved to preferences under
			 // "ID".
			 ID = getIntent().getStringExtra("ID");
			 SharedPreferenceUtil.putInfoString(DoctorDetailActivity3.this, "ID", ID);
				myivPhone = (ImageView) findViewById(R.id.myiv_Photo);
		        tvConcern = (TextView)findViewById(R.id.tvConcern);
		        ivConcern = (ImageView)findViewById(R.id.ivConcern);
		        ll_PicConsult=(LinearLayout)findViewById(R.id.PicConsult);
		        ll_Voice=(LinearLayout)findViewById(R.id.Voice);
		        ll_Video=(LinearLayout)findViewById(R.id.Video);
		        ll_Phone=(LinearLayout)findViewById(R.id.Phone);
		        ll_Order=(LinearLayout)findViewById(R.id.Order);
		        ll_Service=(LinearLayout)findViewById(R.id.Service);
		        tvName = (TextView)findViewById(R.id.tvName);
		        tvName2 = (TextView)findViewById(R.id.tvName2);
		        tvType = (TextView)findViewById(R.id.tvType);
		        tvGood = (TextView)findViewById(R.id.tvGood);
		        ivBack = (ImageView)findViewById(R.id.ivBack1);
		        tvDetailIntroduce= (TextView)findViewById(R.id.tvDetailIntroduce1111);
		        // Only a logged-in user sees the follow label and gets a balance. Float.parseFloat
		        // throws NumberFormatException on empty or non-numeric text, so "Account" must
		        // hold a number whenever is_login is "0".
		        if (islogin.equals("0")) {
		        	tvConcern.setVisibility(View.VISIBLE);
					String account = SharedPreferenceUtil.getInfoString(context, "Account");
					acc=(int) Float.parseFloat(account);
				}
			
		}

		@Override
		public void dealLogicAfterInitView() {
			 ivBack.setOnClickListener(new View.OnClickListener()
		        {
		          public void onClick(View arg0)
		          {
		            DoctorDetailActivity3.this.finish();
		          }
		        });
			
			 
			
				   // The gate is the same for the picture and appointment tiles. Not logged in, or
				   // no customer ID, shows the sign-up prompt. No record shows the record prompt.
				   // Otherwise the fee dialog opens.
				   ll_PicConsult.setOnClickListener(new View.OnClickListener()
			        {
			          public void onClick(View arg0)
			          {
			        	  System.out.println("======图文=====");
			              if ((islogin.equals("1")) || (TextUtils.isEmpty(customerID))){
			        	      NoLoginDialog();
			              }else{
			            	  if (TextUtils.isEmpty(dananId)) {
			            		  HistoryDialog();
			      			 }else {
			      				 PicConsultDialog();
			      			 }
			              }
			          }
			        });
			   ll_Order.setOnClickListener(new View.OnClickListener()
		        {
		          public void onClick(View arg0)
		          {
		              if ((islogin.equals("1")) || (TextUtils.isEmpty(customerID))){
		        	      NoLoginDialog();
		              }else{
		            	  if (TextUtils.isEmpty(dananId)) {
		            		  HistoryDialog();
		      			 }else {
		      				 AppointmentDialog();
		      			 }
		              }
		          }
		        });
			
			  // Opens the dial prompt with no login check, once the service phone number has
			  // arrived.
			  ll_Service.setOnClickListener(new View.OnClickListener()
		        {
		          public void onClick(View arg0)
		          {
		            quitDialog();
		          }
		        });
			  // In the else branch customerID is known to be non-empty, so the inner test always
			  // holds and a logged-in user always gets PhoneDialog. The balance decision comes
			  // later from GetAskPhone.
			  ll_Phone.setOnClickListener(new View.OnClickListener()
		        {
		          public void onClick(View arg0)
		          {
		              if ((islogin.equals("1")) || (TextUtils.isEmpty(customerID))){
			        	      NoLoginDialog();
		              }else{
		            	  if ((islogin.equals("0")) || (!TextUtils.isEmpty(customerID))) {
		            		  PhoneDialog();
		      			}
		              }
		          }
		        });
			  // Video calls skip the login gate and go straight to chat login. isAdd false sends
			  // "username" and "isComingCall" extras.
			  ll_Video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(tag, "====视频通话=");
					onLoginEase(VideoCallActivity.class, false);
				}
			
			});
			 // Text chat uses isAdd true, so ChatActivity gets the doctor's chat name as "userId".
			 ll_Voice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					        Log.e(tag, "====语音咨询111=   ease_ID-="+ease_ID);
							  onLoginEase(ChatActivity.class, true);
					}
					  
				});
		  
		  // 获取环信登录用的用户名和密码
		  new Thread(){
			  public void run() {
			   	HashMap<String, String> mapEase = new HashMap<String, String>();
			   	mapEase.put("appName","YOUR_APP_NAME");
			   	mapEase.put("appKey","YOUR_APP_KEY");
			   	mapEase.put("type","0");   
			   	mapEase.put("outuserid",customerID);
			        String jsonLoginEase = CommonDao.soapRequestEaseUser("boolPaaSUser",mapEase,context);
			    Log.e(tag, "====登录环信返回数据2=");
			    try {
					// If the reply does not parse, myName and myPass stay null. optString gives ""
					// for a missing key.
					JSONObject object = new JSONObject((String)jsonLoginEase);
				    myName = object.optString("username");
					myPass =  object.optString("password");
					} catch (JSONException e1) {
					e1.printStackTrace();
				}
			    Log.e(tag, "====登录环信得用户名和密码是=   myName="+myName);
			  }
			  
		  }.start();
		    
		}
		
	      /**
	       * Both the login and the SDK callback run off the main thread. Only onSuccess does
	       * anything: it registers listeners, loads groups and conversations, updates the
	       * nickname, asks for the user profile, and then opens cla. onError and onProgress are
	       * empty, so a failed login opens nothing and shows no message.
	       */
	      public void onLoginEase(final Class cla,final boolean isAdd ){
	    	  
	    	  new Thread(){
					public void run() {
	    	  EMChatManager.getInstance().login(myName, myPass, new EMCallBack() {  
	    	  public void onSuccess() {  
	    	   Log.e(tag, "======登录环信   调用sdk登陆方法登陆聊天服务器=myName="+myName);
	    	  DemoHelper.getInstance().registerGroupAndContactListener(); 
	    	  Log.e(tag, "======登录环信   调用sdk登陆方法登陆聊天服务器=111=");
	    	  EMGroupManager.getInstance().loadAllGroups();
	    	  EMChatManager.getInstance().loadAllConversations();
	    	  Log.e(tag, "======登录环信   调用sdk登陆方法登陆聊天服务器=222=");
	    	  // A nickname update that fails is only logged. The screen still opens.
	    	  boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                      UILApplication.currentUserNick.trim());
	    	  if (!updatenick) {
	              Log.e("LoginActivity", "update current user nick fail");
	    	  }
	    	  DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
	    	  // isAdd picks the extra keys. Call screens get "username" and "isComingCall" set to
	    	  // false, and the chat screen gets "userId". Both carry ease_ID.
	    	  if(!isAdd){
	    		  startActivity(new Intent(DoctorDetailActivity3.this, cla).putExtra("username", ease_ID).putExtra("isComingCall", false));
	    		  }else{
	    		   startActivity(new Intent(DoctorDetailActivity3.this, cla).putExtra("userId", ease_ID));
	    		  }
	    	 }  
	    	  public void onError(int code, String message) {  
	    	   }  
	    	  public void onProgress(int progress, String status) {  
	    	 } }); 
	    	
			}
	    	  }.start();
	    }
		
		private DoRegisterList getConcernCancel(String result) 
		{
		   // appName and appKey go into the shared map, so every request after this, including
		   // IsAttentioned and GetDoctorByID repeats, sends them too.
		   map.put("appName", "YOUR_APP_NAME");
			map.put("appKey", "YOUR_APP_KEY");
		    map.put("customerID", customerID);
		    map.put("doctorID", ID);
		    ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		    NetworkInfo info = cwjManager.getActiveNetworkInfo();
		    if ((info != null) && (info.isAvailable()))
		    {
		      // AttentionCancel reply: GetdateDoctorCancel treats status "0" as success and shows
		      // msg when the status is "1".
		      String jsonConcern = CommonDao.soapRequestUser("AttentionCancel",map,this);
		      try
		      {
		        JSONObject jo = new JSONObject(jsonConcern);
		        DoRegisterList mans = new DoRegisterList();
		        mans.setMsg(jo.optString("msg"));
		        mans.setStatus(jo.optString("status"));
		        doRegisterList=mans;
		      }
		      catch (JSONException e)
		      {
		        e.printStackTrace();
		      }
		    }
		    return doRegisterList;
		}
		
		private DoRegisterList getConcernAdd(String result) 
		{
		   // Same parameters as getConcernCancel. Only the AttentionAdd operation differs.
		   map.put("appName", "YOUR_APP_NAME");
			map.put("appKey", "YOUR_APP_KEY");
		    map.put("customerID", customerID);
		    map.put("doctorID", ID);
		    ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		    NetworkInfo info = cwjManager.getActiveNetworkInfo();
		    if ((info != null) && (info.isAvailable()))
		    {
		      String jsonConcern = CommonDao.soapRequestUser("AttentionAdd",map,this);
		      try
		      {
		        JSONObject jo = new JSONObject(jsonConcern);
		        DoRegisterList mans = new DoRegisterList();
		        mans.setMsg(jo.optString("msg"));
		        mans.setStatus(jo.optString("status"));
		        doRegisterList=mans;
		      }
		      catch (JSONException e)
		      {
		        e.printStackTrace();
		      }
		    }
		    return doRegisterList;
		}
		//得到电话
		private void getPhone() {
	        // No keys are put, so the request sends whatever map holds when this thread runs. In
	        // onCreate that depends on how far the detail task has got.
	        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo info = cwjManager.getActiveNetworkInfo();
	        if (info != null && info.isAvailable()) {
	            String jsonPhone = CommonDao.soapRequestUser("GetPhoneService", map, this);
	            try {
	            JSONObject object = new JSONObject(jsonPhone);
	            PhoneServiceList pp = new PhoneServiceList();
	            // getString throws JSONException when "phone" is missing. No message is then sent
	            // and phone stays null, so the service tile does nothing.
	            pp.setPhone(object.getString("phone"));
				 Message msg = new Message();
	                msg.obj = pp;
	                msg.what = 2;
	                // sendMessage queues it to the main thread, where handleMessage assigns phone.
	                handlerYan.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
		}
		//拨打电话接口
		private void PhoneDialog(){
			// PhoneZiXunFee is 0 until the detail task has finished.
			String message ="您好，本次服务需要支付"+PhoneZiXunFee+"元，是否购买此服务,了解情况，提供更优质服务。";
			TextView textView = new TextView(this);
			textView.setText(message);
			textView.setTextColor(Color.TRANSPARENT);
			// Confirming checks no balance here. getYanzhengPhone asks the server on a worker
			// thread, and its status reply, handled as what 3, decides whether to call or open the
			// account screen.
			myDialog = new MyDialog(DoctorDetailActivity3.this,"提示", message, new View.OnClickListener() {
				public void onClick(View arg0) {
					new Thread(){
		    	    	public void run() {
		    	    		getYanzhengPhone();
		    	    	}
		    	    }.start();
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
		
		//电子病历接口
		private void HistoryDialog(){
			String message ="您好，请完善电子病历！";
			TextView textView = new TextView(DoctorDetailActivity3.this);
			textView.setText(message);
			textView.setTextColor(Color.TRANSPARENT);
			myDialog = new MyDialog(DoctorDetailActivity3.this,"提示", message, new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(context, AddMedicalActivity.class);
					// The result arrives in onActivityResult, which reloads dananId so the next
					// tile click sees the new record.
					startActivityForResult(intent, 50);
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
		//图文接口
		private void PicConsultDialog(){
			String message ="您好，本次服务需要支付"+ZiXunFee+"元，是否购买此服务,了解情况，提供更优质服务。";
			TextView textView = new TextView(DoctorDetailActivity3.this);
			textView.setText(message);
			textView.setTextColor(Color.TRANSPARENT);
			myDialog = new MyDialog(DoctorDetailActivity3.this,"提示", message, new View.OnClickListener() {
				public void onClick(View arg0) {
					// Integer comparison against the truncated balance. With acc 12 and ZiXunFee
					// 20 it shows the toast and, when logged in, the account screen. With acc 20
					// and ZiXunFee 20 it opens PicConsultActivity, here with no "Dangid" extra.
					if (acc<ZiXunFee) {
						MentionUtil.showToast(DoctorDetailActivity3.this, "对不起，您的余额不足，请充值");
						if (islogin.equals("0")) {
							Intent intent = new Intent(context, MyAccountActivity.class);
							 startActivity(intent);
							
						}
					}else {
						 Intent intent = new Intent(DoctorDetailActivity3.this, PicConsultActivity.class);
					 startActivity(intent);
					}
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
		//判断网络问诊接口
		private void getYanzheng() {
			 // customerID and doctorID are sent with GetAskImageText. The reply must be a JSON
			 // array.
			 map.put("customerID", customerID);
			 map.put("doctorID", ID);
            ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cwjManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                String jsonYan = CommonDao.soapRequestUser("GetAskImageText", map, this);
                try {
                	JSONArray joarray=new JSONArray(jsonYan);
         			 // Each element goes to handlerYan synchronously on this worker thread. A
         			 // JSONException on a later element stops the loop, but earlier elements have
         			 // already started their screens.
         			 for ( int i = 0; i < joarray.length(); i++) {
         				 JSONObject object=joarray.getJSONObject(i);
         						 AskImageTextList bean = new AskImageTextList();
         						 bean.setID(object.optInt("ID"));
         						 bean.setName(object.optString("Name"));
         						 bean.setShengFenCode(object.optString("ShengFenCode"));
         						 bean.setSex(object.optString("Sex"));
         						 bean.setRelation(object.optString("Relation"));
         						 bean.setTel(object.optString("Tel"));
         						 bean.setMinZu(object.optString("MinZu"));
         						 bean.setXueXing(object.optString("XueXing"));
         						 bean.setGuoMinYao(object.optString("GuoMinYao"));
         						 bean.setHistoryBing(object.optString("HistoryBing"));
         						 bean.setShouShu(object.optString("ShouShu"));
         						 bean.setYiChuanBing(object.optString("YiChuanBing"));
         						 bean.setAge(object.optInt("Age"));
         						 bean.setShenGao(object.optInt("ShenGao"));
         						 bean.setWeight(object.optInt("Weight"));
         						 bean.setNo(object.optString("No"));
         						 bean.setJBing(object.optString("JBing"));
         						 bean.setBirthday(object.optString("Birthday"));
         						 bean.setHistoryBingDay(object.optString("HistoryBingDay"));
         						 bean.setShouShuDay(object.optString("ShouShuDay"));
         						 Message msg = new Message();
         						 msg.obj = bean;
         		                 msg.what = 4;
         		                 handlerYan.dispatchMessage(msg);
					}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
		//判断是否可以拨打电话
		private void getYanzhengPhone() {
			 // GetAskPhone expects a single JSON object. Its status and msg go to the main thread
			 // as what 3 through sendMessage.
			 map.put("customerID", customerID);
			 map.put("doctorID", ID);
       ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo info = cwjManager.getActiveNetworkInfo();
       if (info != null && info.isAvailable()) {
           String jsonYanPhone = CommonDao.soapRequestUser("GetAskPhone", map, this);
           try {
        	   JSONObject object = new JSONObject(jsonYanPhone);
      			AskImageTextList doList = new AskImageTextList();
      			doList.setStatus(object.optString("status"));
      			doList.setMsg(object.optString("msg"));
      			Message msg = new Message();
      			msg.obj = doList;
      			msg.what = 3;
      			handlerYan.sendMessage(msg);
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }
   }
		//预约接口
		private void getYanzhengAppointment() {
			 // Same array handling as getYanzheng, against GetAskYuYue, plus per-element status
			 // and msg. Each element is dispatched synchronously as what 1.
			 map.put("customerID", customerID);
			 map.put("doctorID", ID);
            ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cwjManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                String jsonYan = CommonDao.soapRequestUser("GetAskYuYue", map, this);
                try {
                	JSONArray joarray=new JSONArray(jsonYan);
         			 for ( int i = 0; i < joarray.length(); i++) {
         				 JSONObject object=joarray.getJSONObject(i);
         						 AskImageTextList bean = new AskImageTextList();
         						 bean.setID(object.optInt("ID"));
         						 bean.setName(object.optString("Name"));
         						 bean.setShengFenCode(object.optString("ShengFenCode"));
         						 bean.setSex(object.optString("Sex"));
         						 bean.setRelation(object.optString("Relation"));
         						 bean.setTel(object.optString("Tel"));
         						 bean.setMinZu(object.optString("MinZu"));
         						 bean.setXueXing(object.optString("XueXing"));
         						 bean.setGuoMinYao(object.optString("GuoMinYao"));
         						 bean.setHistoryBing(object.optString("HistoryBing"));
         						 bean.setShouShu(object.optString("ShouShu"));
         						 bean.setYiChuanBing(object.optString("YiChuanBing"));
         						 bean.setAge(object.optInt("Age"));
         						 bean.setShenGao(object.optInt("ShenGao"));
         						 bean.setWeight(object.optInt("Weight"));
         						 bean.setNo(object.optString("No"));
         						 bean.setJBing(object.optString("JBing"));
         						 bean.setBirthday(object.optString("Birthday"));
         						 bean.setHistoryBingDay(object.optString("HistoryBingDay"));
         						 bean.setShouShuDay(object.optString("ShouShuDay"));
         						 bean.setStatus(object.optString("status"));
         						 bean.setMsg(object.optString("msg"));
         						 Message msg = new Message();
         						 msg.obj = bean;
         		                 msg.what = 1;
         		                 handlerYan.dispatchMessage(msg);
					}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
		//余额不足，是否充值接口
				private void moneyDialog(){
					// Both buttons only dismiss. No recharge screen is opened.
					String message ="您的余额不足，是否立即充值";
					TextView textView = new TextView(DoctorDetailActivity3.this);
					textView.setText(message);
					textView.setTextColor(Color.TRANSPARENT);
					myDialog = new MyDialog(DoctorDetailActivity3.this,"提示", message, new View.OnClickListener() {
						public void onClick(View arg0) {
							myDialog.dismiss();
						}
					});
					myDialog.show();
				}
		
				//电话拨号盘
				private void quitDialog(){
					// phone is fetched by getPhone on a background thread and set on the main
					// thread. Until that reply has been handled it is null, and no dialog is shown.
					if (TextUtils.isEmpty(phone)) {
						return;
					}
					String message = "确定拨打电话"+phone+"?";
					TextView textView = new TextView(this);
					textView.setText(message);
					textView.setTextColor(Color.TRANSPARENT);
					myDialog = new MyDialog(this,"提示", message, new View.OnClickListener() {
						public void onClick(View arg0) {
							// ACTION_CALL dials directly without showing the dialer, and needs the
							// CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
							startActivity(intent);
							myDialog.dismiss();
						}
					});
					myDialog.show();
				}
				private void NoLoginDialog(){
					// Informational only: confirming just dismisses the dialog.
					String message = "您好，您还不是御康会员，注册登陆后享受更多服务！";
					TextView textView = new TextView(this);
					textView.setText(message);
					textView.setTextColor(Color.TRANSPARENT);
					myDialog = new MyDialog(DoctorDetailActivity3.this,"提示", message, new View.OnClickListener() {
						public void onClick(View arg0) {
							myDialog.dismiss();
						}
					});
					myDialog.show();
				}
				private void AppointmentDialog(){
					String message ="您好，本次服务需要支付"+YuYueFee+"元，是否购买此服务,了解情况，提供更优质服务。";
					TextView textView = new TextView(this);
					textView.setText(message);
					textView.setTextColor(Color.TRANSPARENT);
					myDialog = new MyDialog(DoctorDetailActivity3.this,"提示", message, new View.OnClickListener() {
						public void onClick(View arg0) {
							// Opens the account screen without an islogin check. The tile's gate
							// already required a logged-in user to reach this dialog. With acc 50
							// and YuYueFee 30, MakeAppointmentActivity opens with no "Dangid"
							// extra.
							if (acc<YuYueFee) {
								MentionUtil.showToast(DoctorDetailActivity3.this, "对不起，您的余额不足，请充值");
								Intent intent = new Intent(context, MyAccountActivity.class);
								 startActivity(intent);
							}else {
								 Intent intent = new Intent(DoctorDetailActivity3.this, MakeAppointmentActivity.class);
							startActivity(intent);
							}
							myDialog.dismiss();
						}
					});
					myDialog.show();
				}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Both branches test resultCode, not the request code 50 passed to
			// startActivityForResult. Each reloads the customer fields from shared preferences,
			// including dananId, which the click handlers check for a record.
			if (resultCode == 30) {
				 customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
				 daidmsg = SharedPreferenceUtil.getInfoString(context, "daidmsg");
			     dananId = SharedPreferenceUtil.getInfoString(context, "HasSelfDangan");
			}
			// Also needs a non-empty ID, and then reads ID back from the launching intent.
			if (resultCode == 50 && !TextUtils.isEmpty(ID)) {
				ID = getIntent().getStringExtra("ID");
				daidmsg = SharedPreferenceUtil.getInfoString(context, "daidmsg");
				dananId = SharedPreferenceUtil.getInfoString(context, "HasSelfDangan");
			    customerID=SharedPreferenceUtil.getInfoString(DoctorDetailActivity3.this, "CustomerID");
			}
		}
		  class GetdateDoctordetail extends AsyncTask<String, Integer, DoctorByIDList>
		  {
		    /**
		     * Runs getData on the worker thread and ignores its return value. The task returns the
		     * field it writes.
		     */
		    protected DoctorByIDList doInBackground(String[] arg0)
		    {
		      DoctorDetailActivity3.this.getData(results);
		      return dByIDList;
		    }
		    /**
		     * Runs on the main thread, so the views and fees can be set here. It assumes a
		     * non-null holder with a non-null Demo.
		     */
		    protected void onPostExecute(DoctorByIDList result)
		    {
		    	tvName.setText(result.getDoctorName());
		    	tvName2.setText(result.getDoctorName());
		        tvType.setText(result.getTitle());
		       result.getImg();
		       // ease_ID is the shown doctor's chat account, the peer passed on by onLoginEase.
		       ease_ID = result.getHuanXinUsername();
		       tvGood.setText(""+result.getAdept());
		       // These three fees feed the dialogs and the balance checks. Until this point they
		       // are 0.
		       ZiXunFee = result.getZiXunFee();
		       YuYueFee = result.getYuYueFee();
		       PhoneZiXunFee = result.getPhoneZiXunFee();
		       // Turns the HTML introduction into plain text: "&nbsp；" becomes a space and "<br
		       // />" a line break. For example, "A<br />B" is shown as five spaces followed by
		       // "A", a newline and "B".
		       String dame = result.getDemo().replace("&nbsp；", " ");
  			   String dame1 = dame.replace("<br />", "\n");
		       tvDetailIntroduce.setText("     "+dame1);
		       Log.e(tag, "====dame="+dame1);
		       // The photo URL is handed to ImageLoader, and the finished bitmap goes into the
		       // round photo view.
		       imageLoaders.downLoad(result.getImg(), new ImageLoader.BitmapDownLoaderListener() {
		    	  @Override
		    	  public void completeDownload(String url, Bitmap bitmap) {
		    		  myivPhone.setImageBitmap(bitmap);
		    	  }
		    	   });
		      super.onPostExecute(result);
		    }
		  }
		  class GetdateDoctorConcern extends AsyncTask<String, Integer, DoRegisterList>
		  {
		    /**
		     * Follows the doctor through getConcernAdd on the worker thread and returns the shared
		     * doRegisterList.
		     */
		    protected DoRegisterList doInBackground(String[] arg0)
		    {
		      DoctorDetailActivity3.this.getConcernAdd(results);
		      return doRegisterList;
		    }
		    protected void onPostExecute(DoRegisterList result)
		    {
		    	// Status "0" means the follow worked, so the label switches to unfollow and its
		    	// click now runs GetdateDoctorCancel. Status "1" shows the server message, and any
		    	// other status leaves the label as it was.
		    	if (result.status.equals("0")) {
		    		MentionUtil.showToast(DoctorDetailActivity3.this, "关注成功！");
		    		tvConcern.setText("取消关注");
		    		ivConcern.setBackgroundResource(R.drawable.img_guanzhu2);
		    		tvConcern.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							GetdateDoctorCancel cancel = new GetdateDoctorCancel();
						    cancel.execute();
						}
					});
				}else if (result.status.equals("1")) {
		    		MentionUtil.showToast(DoctorDetailActivity3.this, result.getMsg());
				}
		      super.onPostExecute(result);
		    }
		  }
		  class GetdateDoctorCancel extends AsyncTask<String, Integer, DoRegisterList>
		  {
		    protected DoRegisterList doInBackground(String[] arg0)
		    {
		      // Unfollows through getConcernCancel. Success switches the label back to follow,
		      // wired to a new GetdateDoctorConcern.
		      DoctorDetailActivity3.this.getConcernCancel(results);
		      return doRegisterList;
		    }
		    protected void onPostExecute(DoRegisterList result)
		    {
		    	// Each label state sets a new listener, so the label always runs the opposite
		    	// action of the one just finished. An AsyncTask can run only once, so a new task
		    	// is created per click.
		    	if (result.status.equals("0")) {
		    		MentionUtil.showToast(DoctorDetailActivity3.this, "取消关注成功！");
		    		tvConcern.setText("关注");
		    		ivConcern.setBackgroundResource(R.drawable.img_guanzhu1);
		    		tvConcern.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							GetdateDoctorConcern concerh = new GetdateDoctorConcern();
							concerh.execute();
						}
					});
				}else if (result.status.equals("1")) {
		    		MentionUtil.showToast(DoctorDetailActivity3.this, result.getMsg());
				}
		      super.onPostExecute(result);
		    }
		  }
		  class GetdateDoctorattention extends AsyncTask<String, Integer, DoRegisterList>
		  {
		    protected DoRegisterList doInBackground(String[] arg0)
		    {
		      // Asks whether this customer follows the doctor. It runs after the detail task
		      // because tasks run one at a time.
		      DoctorDetailActivity3.this.getDataAtten(results);
		      return doRegisterList;
		    }
		    protected void onPostExecute(DoRegisterList result)
		    {
		    	// Here "1" is not an error: "0" means not followed and sets the follow state, and
		    	// "1" means already followed and sets the unfollow state. Until this reply arrives
		    	// the label has no click listener.
		    	if (result.status.equals("0")) {
		    		tvConcern.setText("关注");
		    		ivConcern.setBackgroundResource(R.drawable.img_guanzhu1);
		    		tvConcern.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							GetdateDoctorConcern concerh = new GetdateDoctorConcern();
							concerh.execute();
						}
					});
				}else if (result.status.equals("1")) {
		    		tvConcern.setText("取消关注");
		    		ivConcern.setBackgroundResource(R.drawable.img_guanzhu2);
		    		tvConcern.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							GetdateDoctorCancel concerh = new GetdateDoctorCancel();
							concerh.execute();
						}
					});
				}
		      super.onPostExecute(result);
		    }
		  }
}
