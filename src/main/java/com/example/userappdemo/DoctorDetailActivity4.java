/*
 * Shows one doctor's profile, chosen by the "ID" intent extra, and sends the user's taps on to
 * follow/unfollow, paid consultation, appointment, phone, chat and call screens. onCreate starts
 * three loads. One AsyncTask fetches the doctor detail and fills the views and fee fields, and a
 * second fetches the follow state. A plain thread fetches a service phone number, which reaches
 * the phone field as a handlerYan message. Every request except the chat-account lookup shares the
 * map field, which is never cleared, so each call also carries keys that earlier calls put. The
 * chat account name and password come from a thread started in dealLogicAfterInitView, and
 * onLoginEase uses them to log into the chat SDK before it opens the chat or call screen.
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
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class DoctorDetailActivity4 extends BaseActivity{
	/**
	 * Log tag passed to every Log.e call in this class; its text does not match the class name.
	 */
	String tag="DoctorDetailActivity2";
	private GetdateDoctorattention geDoctorattention;
	private Handler handlerYan;
	private ImageView myivPhone;
	/**
	 * Number of lines shown for the collapsed introduction; the expanded count is the literal 9 in
	 * the show-more handler.
	 */
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;
	private static final int SHRINK_UP_STATE = 1;
	private static final int SPREAD_STATE = 2;
	/**
	 * Static, so every instance of this activity shares it and a newly opened screen starts in
	 * whatever state the last one left; the first tap after a fresh process load expands the text
	 * to 9 lines.
	 */
	private static int mState = SHRINK_UP_STATE;
	private ImageView mImageSpread;
	private ImageView mImageShrinkUp;
	private RelativeLayout mShowMore;
	TextView tvDetailIntroduce;		
	private String Account;
	private String HasSelfDangan;
	private MyDialog myDialog;
	PullLayout3 pullLayout;
	/**
	 * Filled from HuanXinUsername when the detail task finishes and passed as "username" or
	 * "userId" to the chat and call screens, so it names the doctor's account; the user's own
	 * login is myName.
	 */
	String ease_ID="";//登录环信的id
	LinearLayout rl_top,price,function,introduce,custom;
	/**
	 * Balance in whole units: the Account preference parsed as a float and truncated by the cast,
	 * e.g. "12.8" gives 12. It stays 0 unless islogin is "0", so then any positive fee counts as
	 * more than the balance.
	 */
	private int acc;
	/**
	 * The three fees come from the detail reply through optInt, which yields 0 for a missing key.
	 * They stay 0 until the detail task finishes, so a dialog opened earlier quotes 0.
	 */
	private int ZiXunFee;
	private int YuYueFee;
	private int PhoneZiXunFee;
	/**
	 * The is_login preference: "0" enables the balance read and shows the follow label; "1", or an
	 * empty customerID, sends the paid-service buttons to NoLoginDialog.
	 */
	private String islogin;
	/* 网路请求的成员 */
	private GetdateDoctordetail gDoctordetail;
	private List<DoctorByIDList> doctorByIDLists;
	private String results;
	private String ID;
	private String customerID;
	private Context context;
	private String phone;
	ImageLoader imageLoaders=new ImageLoader();
	/**
	 * Request parameters shared by getData, getDataAtten, getConcernAdd, getConcernCancel,
	 * getPhone and getYanzhengPhone. Each call only puts its own keys over old ones, so after a
	 * follow action the map also holds appName and appKey for every later request.
	 */
	protected LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
	LinearLayout ll_PicConsult,ll_Voice,ll_Video,ll_Phone,ll_Order,ll_Service;
	private ImageView ivBack,ivConcern;
	private TextView tvName,tvName2,tvType,tvGood,tvConcern;
	/**
	 * Latest parsed doctor detail. getData replaces it only on a parsed reply, so with no network
	 * or bad JSON it returns the empty bean made in initView or the previous result.
	 */
	private DoctorByIDList dByIDList;
	/**
	 * Shared result slot of the three follow tasks; each doInBackground returns this field after
	 * its request, so a failed request hands back whatever an earlier one left.
	 */
	private DoRegisterList doRegisterList;
	private String daidmsg;
	/**
	 * Read from the HasSelfDangan preference; empty means the user has no medical record yet, and
	 * the picture and appointment buttons then show HistoryDialog instead of the fee dialog.
	 */
	private String dananId;
	
	/**
	 * Chat login name and password, set by the lookup thread in dealLogicAfterInitView;
	 * onLoginEase reads whatever they hold at tap time.
	 */
	String myName ;
	String myPass ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 联网判断 */
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();// 判断网络是否可用
		// All three loads start only when a network is active; otherwise a toast is shown and
		// nothing is fetched, so the views keep their layout defaults.
		if (networkInfo != null && networkInfo.isAvailable()) {
			// AsyncTask.execute runs tasks one at a time on a shared background thread, so the
			// detail request finishes before the follow-state request starts, while getPhone runs
			// on its own thread at the same time.
			gDoctordetail = new GetdateDoctordetail();
			gDoctordetail.execute();
			new Thread() {
				public void run() {
					getPhone();
				};
			}.start();
			geDoctorattention = new GetdateDoctorattention();
			geDoctorattention.execute();
			
		} else {
			Toast.makeText(context.getApplicationContext(),
					"无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * Blocking network call, run from GetdateDoctorattention.doInBackground. It sends customerID
	 * and doctorID to IsAttentioned and stores status and msg in doRegisterList; with no network
	 * or unparsable JSON the field keeps its earlier value.
	 */
	public DoRegisterList getDataAtten(String result){
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();// 判断网络是否可用
		if (networkInfo != null && networkInfo.isAvailable()) {
			// The map still holds "ID" from getData, which ran first, so this request carries that
			// key as well.
			String jsondetail = CommonDao.soapRequest("IsAttentioned", map, this);
			try {
				JSONObject object = new JSONObject(jsondetail);
					DoRegisterList doRegister = new DoRegisterList();
					doRegister.setStatus(object.optString("status"));
					doRegister.setMsg(object.optString("msg"));
					doRegisterList=doRegister;
					
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return doRegisterList;
		
	}
	/* 获取医生详情返回数据的成员 */
	public DoctorByIDList getData(String result) {
		// Only "ID" is put here. Any customerID or doctorID already in the shared map is sent to
		// GetDoctorByID too.
		map.put("ID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();// 判断网络是否可用
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsondetail = CommonDao.soapRequest("GetDoctorByID", map, this);
			try {
				JSONObject object = new JSONObject(jsondetail);
				DoctorByIDList doctorByIDList = new DoctorByIDList();
				doctorByIDList.setTitle(object.optString("Title"));
				doctorByIDList.setAdept(object.optString("Adept"));
				doctorByIDList.setHospital(object.optString("Hospital"));
				doctorByIDList.setDoctorName(object.optString("DoctorName"));
				doctorByIDList.setImg(object.optString("Img"));
				doctorByIDList.setDemo(object.optString("Demo"));
				// optInt returns 0 for a missing or non-numeric fee, so such a fee shows as 0 in
				// the payment dialogs.
				doctorByIDList.setZiXunFee(object.optInt("ZiXunFee"));
				doctorByIDList.setYuYueFee(object.optInt("YuYueFee"));
				doctorByIDList.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
				doctorByIDList.setHuanXinUsername(object.optString("HuanXinUsername"));
				// Only a reply that parses as a JSON object replaces dByIDList; an exception
				// leaves the earlier bean in place.
				dByIDList= doctorByIDList;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dByIDList;
		
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.doctor_details_item789);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		System.out.println("==屏幕的宽高："+width+"  height="+height);
        pullLayout=(PullLayout3) findViewById(R.id.pullLayout);
        rl_top=(LinearLayout)findViewById(R.id.rl_top);//最上面的布局
        price=(LinearLayout)findViewById(R.id.price);//中间网络文字布局（带分割线的）
        function=(LinearLayout)findViewById(R.id.function);//功能的按钮布局
        introduce=(LinearLayout)findViewById(R.id.introduce);//简介的布局
        custom=(LinearLayout)findViewById(R.id.custom);//定制的布局
        // The cast needs pullLayout's parent to be a LinearLayout, since only then are its layout
        // params LinearLayout.LayoutParams. The view is then pinned to the full screen size.
        LinearLayout.LayoutParams linearParams =(android.widget.LinearLayout.LayoutParams) pullLayout.getLayoutParams(); //取控件pullLayout当前的布局参数
        linearParams.width = width;// 控件的宽强制设成屏幕宽
        linearParams.height = height;// 控件的高强制设成屏幕高
        pullLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件pullLayout
        
        // Each block's height is a fixed share of the screen height, truncated to int. On a 960 px
        // screen, rl_top gets 300, price 90, function about 250, introduce 360 and custom 400,
        // which together are taller than the screen.
        LinearLayout.LayoutParams linearParams1 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)((float)height*5f/16f)); 
        rl_top.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件
        LinearLayout.LayoutParams linearParams2 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)((float)height*3f/32f)); 
        price.setLayoutParams(linearParams2); //使设置好的布局参数应用到控件
        LinearLayout.LayoutParams linearParams3 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(height*0.26041666F)); 
        function.setLayoutParams(linearParams3); //使设置好的布局参数应用到控件
        LinearLayout.LayoutParams linearParams4 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)((float)height*3/8f)); 
        introduce.setLayoutParams(linearParams4); //使设置好的布局参数应用到控件
        LinearLayout.LayoutParams linearParams5 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(height*0.41666666F)); 
        custom.setLayoutParams(linearParams5); //使设置好的布局参数应用到控件
        
	    // context is assigned only here, and initView, onCreate and the listeners read it, so this
	    // method must run before them.
	    context=this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	class GetdateDoctordetail extends
			AsyncTask<String, Integer, DoctorByIDList> {
		/**
		 * Runs getData on the background thread and returns the dByIDList field rather than
		 * getData's return value; both are the same object.
		 */
		@Override
		protected DoctorByIDList doInBackground(String... params) {
			getData(results);
			return dByIDList;
		}

		@Override
		protected void onPostExecute(DoctorByIDList result) {
			// Runs on the main thread after the request and writes the views found in initView, so
			// initView must have run before the task finishes.
			tvName.setText(result.getDoctorName());
			tvName2.setText(result.getDoctorName());
			tvType.setText(result.getTitle());
			result.getImg();
			// ease_ID stays "" until this line runs, so a voice or video start tapped before the
			// detail reply passes an empty id. It is the shown doctor's chat account.
			ease_ID=result.getHuanXinUsername();
			tvGood.setText(""+result.getAdept());
			ZiXunFee = result.getZiXunFee();
			YuYueFee = result.getYuYueFee();
			PhoneZiXunFee = result.getPhoneZiXunFee();
		    // Only the exact sequence with the full-width semicolon is replaced; an ASCII "&nbsp;"
		    // stays in the text.
		    String dame=result.getDemo().replace("&nbsp；", " ").replace("<br />", "\n");
														// 获取的内容中包含<br />这个标签，解析时将<br />替换成\n即可
			tvDetailIntroduce.setText("     "+dame);
			Log.e(tag, "====dame="+dame);
			// The photo arrives separately through the download callback, after the text fields
			// are already filled.
			imageLoaders.downLoad(result.getImg(),
					new ImageLoader.BitmapDownLoaderListener() {

						@Override
						public void completeDownload(String url, Bitmap bitmap) {
							myivPhone.setImageBitmap(bitmap);
						}
					});
			super.onPostExecute(result);
		}
	}

	
	@Override
	public void initView() {
		doRegisterList=new DoRegisterList();
		islogin=SharedPreferenceUtil.getInfoString(context,"is_login");
		dByIDList=new DoctorByIDList();
		daidmsg=SharedPreferenceUtil.getInfoString(context, "daidmsg");
		dananId=SharedPreferenceUtil.getInfoString(context, "HasSelfDangan");
		customerID=SharedPreferenceUtil.getInfoString(context, "CustomerID");
		Account=SharedPreferenceUtil.getInfoString(context, "Account");
		doctorByIDLists=new ArrayList<DoctorByIDList>();
		// Doctor ID for every request on this screen; the caller must supply the "ID" extra.
		ID=this.getIntent().getStringExtra("ID");
		// The fee-dialog intents carry no doctor extra, so this preference is the only place this
		// screen records the doctor ID for other code.
		SharedPreferenceUtil.putInfoString(this, "ID", ID);
		myivPhone=(ImageView)findViewById(R.id.myiv_Photo);
		tvConcern=(TextView)findViewById(R.id.tvConcern);
		ivConcern=(ImageView)findViewById(R.id.ivConcern);
		ll_PicConsult = (LinearLayout) findViewById(R.id.PicConsult);
		ll_Voice = (LinearLayout) findViewById(R.id.Voice);
		ll_Video = (LinearLayout) findViewById(R.id.Video);
		ll_Phone = (LinearLayout) findViewById(R.id.Phone);
		ll_Order = (LinearLayout) findViewById(R.id.Order);
		ll_Service = (LinearLayout) findViewById(R.id.Service);
		tvName = (TextView) findViewById(R.id.tvName);
		tvName2 = (TextView) findViewById(R.id.tvName2);
		tvType = (TextView) findViewById(R.id.tvType);
		tvGood = (TextView) findViewById(R.id.tvGood);
		ivBack = (ImageView) findViewById(R.id.ivBack1);

		tvDetailIntroduce = (TextView) findViewById(R.id.tvDetailIntroduce1111);
		// With ScrollingMovementMethod the introduction scrolls inside its fixed line count
		// instead of growing.
		tvDetailIntroduce.setMovementMethod(new ScrollingMovementMethod());    //设置滚动条滚动
		tvDetailIntroduce.setVerticalScrollBarEnabled(true);
		mShowMore = (RelativeLayout) findViewById(R.id.show_more);

		mImageSpread = (ImageView) findViewById(R.id.spread);
		mImageShrinkUp = (ImageView) findViewById(R.id.shrink_up);
		// islogin must be non-null here, as equals is called on it directly.
		if(islogin.equals("0")){
			tvConcern.setVisibility(View.VISIBLE);
			String account=SharedPreferenceUtil.getInfoString(context, "Account");
			// When islogin is "0", Account must hold a number, since parseFloat throws on anything
			// else.
			acc=(int)(Float.parseFloat(account));	
		}
		
		
		
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mShowMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing sets 3 lines and hides the scroll bar; expanding sets 9 lines. Only
				// the collapse branch touches the scroll bar.
				if (mState == SPREAD_STATE) {
					tvDetailIntroduce.setLines(VIDEO_CONTENT_DESC_MAX_LINE);
					tvDetailIntroduce.requestLayout();
					mImageShrinkUp.setVisibility(View.GONE);
					mImageSpread.setVisibility(View.VISIBLE);
					mState = SHRINK_UP_STATE;
					tvDetailIntroduce.setVerticalScrollBarEnabled(false);
				} else if (mState == SHRINK_UP_STATE) {
					tvDetailIntroduce.setLines(9);
					tvDetailIntroduce.requestLayout();
					mImageShrinkUp.setVisibility(View.VISIBLE);
					mImageSpread.setVisibility(View.GONE);
					mState = SPREAD_STATE;
				}
			}
		});
		// Order of checks: not logged in goes to NoLoginDialog, no medical record goes to
		// HistoryDialog, and only then does the fee dialog open.
		ll_PicConsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("======图文=====");
				if (islogin.equals("1") || TextUtils.isEmpty(customerID)) {
					NoLoginDialog();
				} else {
					if (TextUtils.isEmpty(dananId)) {
						HistoryDialog();
					} else {
						PicConsultDialog();
					}
				}

			}
		});
		ll_Order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same gate as the picture button, ending in the appointment fee dialog.
				if (islogin.equals("1") || TextUtils.isEmpty(customerID)) {
					NoLoginDialog();
				} else {
					if (TextUtils.isEmpty(dananId)) {
						HistoryDialog();
					} else {
						AppointmentDialog();
					}
				}
			}
		});

		ll_Service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No login check: quitDialog shows a dialog only once getPhone has filled phone.
				quitDialog();
			}
		});

		ll_Phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (islogin.equals("1") || TextUtils.isEmpty(customerID)) {
					NoLoginDialog();
				} else {
					// Reaching this else already means customerID is non-empty, so this test
					// always holds and PhoneDialog always opens.
					if (islogin.equals("0") || !TextUtils.isEmpty(customerID)) {
						PhoneDialog();
					}
				}
			}
		});

		
		ll_Video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e(tag, "====视频通话=");
				// With isAdd false, onLoginEase opens the video-call screen with ease_ID as
				// "username" and isComingCall false.
				onLoginEase(VideoCallActivity.class, false);
			}
		});
		
		//语音通话使用环信返回来的数据
		ll_Voice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e(tag, "====语音咨询111=   ease_ID-="+ease_ID);
				// With isAdd true, onLoginEase opens ChatActivity with ease_ID as "userId", not a
				// voice-call screen.
				onLoginEase(ChatActivity.class, true);
			
			}
		});
		
		//从登录环信的接口获取username和password
		new Thread(){
			@Override
			public void run() {
				// Uses its own HashMap, not the shared map, and asks boolPaaSUser for the chat
				// login of this customer (type "0", outuserid customerID).
				HashMap<String, String> mapEase=new HashMap<String, String>();
				mapEase.put("appName", "YOUR_APP_NAME");
				mapEase.put("appKey", "YOUR_APP_KEY");
				mapEase.put("type", "0");
				mapEase.put("outuserid", customerID);
				String jsonLoginEase = CommonDao.soapRequestEaseUser("boolPaaSUser",
						mapEase, context);
				Log.e(tag, "====登录环信返回数据2=");
				try {
					JSONObject object = new JSONObject(jsonLoginEase);
					// optString gives "" for a missing key; if the reply is not JSON, myName and
					// myPass stay null.
					myName= object.optString("username");
					myPass= object.optString("password");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e(tag, "====登录环信得用户名和密码是=   myName="+myName);
				
			}
		}.start();
		
	}
	/**
	 * The SDK login and the screen switch run on a new thread. The chosen screen opens only after
	 * onSuccess; the same myName and myPass are used whichever screen is asked for.
	 */
	public void onLoginEase(final Class cla,final boolean isAdd) {
		new Thread(){
			public void run() {
				/**
				 * 调用sdk登陆方法登陆聊天服务器
				 */
				EMChatManager.getInstance().login(myName, myPass, new EMCallBack() {

					@Override
					public void onSuccess() {
						Log.e(tag, "======登录环信   调用sdk登陆方法登陆聊天服务器="+"myName="+myName);
						// After login, listeners are registered and groups and conversations
						// loaded before the nick update and the screen start, so the chat screen
						// opens with local data in place.
						DemoHelper.getInstance().registerGroupAndContactListener();
						Log.e(tag, "======登录环信   调用sdk登陆方法登陆聊天服务器=111=");
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Log.e(tag, "======登录环信   调用sdk登陆方法登陆聊天服务器=222=");
						
						// 更新当前用户的nickname 此方法的作用是在ios离线推送时能够显示用户nick
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
								UILApplication.currentUserNick.trim());
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
						
						// 异步获取当前用户的信息
						DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
						
						// Call screens take the peer as "username" plus isComingCall false; the
						// chat screen takes it as "userId".
						if(!isAdd){
							startActivity(new Intent(DoctorDetailActivity4.this, cla).putExtra("username", ease_ID)
									.putExtra("isComingCall", false));
						}else{
							//跳转到聊天页面
							startActivity(new Intent(DoctorDetailActivity4.this, cla).putExtra("userId", ease_ID));
						}
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					// A failed login is ignored: no screen opens and no message is shown.
					@Override
					public void onError(int code, String message) {
					}
				});
			};
		}.start();
		
		
	}
	
	//关注取消
	class GetdateDoctorCancel extends
	AsyncTask<String, Integer, DoRegisterList> {
			/**
			 * Cancel reply: status "0" means success, and only then do the label and listener
			 * switch back to following.
			 */
			@Override
			protected DoRegisterList doInBackground(String... params) {
				getConcernCancel(results);
				
				return doRegisterList;
			}
			
			@Override
			protected void onPostExecute(DoRegisterList result) {
				if (result.status.equals("0")) {
					MentionUtil.showToast(DoctorDetailActivity4.this, "取消关注成功！");
					tvConcern.setText("关注");
					ivConcern.setBackgroundResource(R.drawable.img_guanzhu1);
					// Each follow task replaces the label's listener, so a tap always runs the
					// opposite of the action that last succeeded.
					tvConcern.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							GetdateDoctorConcern concern = new GetdateDoctorConcern();
							concern.execute();
						}
					});
				} else if (result.status.equals("1")) {
					MentionUtil.showToast(DoctorDetailActivity4.this, result.getMsg());// 弹出吐丝
				
				}
				super.onPostExecute(result);
			}
		}
	
	// 向服务器发送用户ID和医生ID，进行取消关注
	private DoRegisterList getConcernCancel(String result) {
		// Unlike the state query, this request adds appName and appKey, which then stay in the
		// shared map.
		map.put("appName", "YOUR_APP_NAME");	
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=manager.getActiveNetworkInfo();
		if(networkInfo!=null&&networkInfo.isAvailable()){
			//获取取消关注成功和不成功
			String jsonConcern=CommonDao.soapRequestUser("AttentionCancel", map, this);
			try {
				JSONObject object = new JSONObject(jsonConcern);
				DoRegisterList lists=new DoRegisterList();
				lists.setMsg(object.optString("msg"));
				lists.setStatus(object.optString("status"));
				doRegisterList=lists;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return doRegisterList;
	}


	class GetdateDoctorConcern extends
	AsyncTask<String, Integer, DoRegisterList> {
			@Override
			protected DoRegisterList doInBackground(String... params) {
				getConcernAdd(results);
				
				return doRegisterList;
			}
			
			@Override
			protected void onPostExecute(DoRegisterList result) {
				// Follow reply: status "0" means success and flips the label to unfollow; "1"
				// shows the server's msg; any other status changes nothing.
				if (result.status.equals("0")) {
					MentionUtil.showToast(DoctorDetailActivity4.this, "关注成功！");
					tvConcern.setText("取消关注");
					ivConcern.setBackgroundResource(R.drawable.img_guanzhu2);
					tvConcern.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							GetdateDoctorCancel cancel = new GetdateDoctorCancel();
							cancel.execute();
						}
					});
				} else if (result.status.equals("1")) {
					MentionUtil.showToast(DoctorDetailActivity4.this, result.getMsg());// 弹出吐丝
				
				}
				
				
				super.onPostExecute(result);
			}
		}
	
	// 向服务器发送用户ID和医生ID，进行关注
	private DoRegisterList getConcernAdd(String result) {
		// Mirrors getConcernCancel but calls AttentionAdd; the result lands in the same
		// doRegisterList field.
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=manager.getActiveNetworkInfo();
		if(networkInfo!=null&&networkInfo.isAvailable()){
			//获取关注成功和不成功
			String jsonConcern=CommonDao.soapRequestUser("AttentionAdd", map, this);
			try {
				JSONObject object = new JSONObject(jsonConcern);
				DoRegisterList lists=new DoRegisterList();
				lists.setMsg(object.optString("msg"));
				lists.setStatus(object.optString("status"));
				doRegisterList=lists;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return doRegisterList;
	}


	// 获取电话咨询的电话
	private void getPhone() {
		// 联网判断
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Puts no keys of its own, so it sends whatever the shared map holds when this thread gets
		// there.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();// 判断网络是否可用
		if (networkInfo != null && networkInfo.isAvailable()) {
			// 返回电话
			String jsonPhone = CommonDao.soapRequestUser("GetPhoneService",map, this);
			try {
				JSONObject object = new JSONObject(jsonPhone);
				PhoneServiceList pp=new PhoneServiceList();
				// getString throws if "phone" is missing; the catch then skips the message, phone
				// stays unset and the service button does nothing.
				pp.setPhone(object.getString("phone"));
				Message msg=new Message();
				msg.obj=pp;
				msg.what=2;
				// sendMessage queues it to the main thread, where handleMessage assigns phone.
				handlerYan.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// HistoryDialog starts AddMedicalActivity with request code 50, but the checks below look
		// only at the result code, so preferences are reloaded only when that screen returns
		// result 30 or 50.
		super.onActivityResult(requestCode, resultCode, data);
		// These branches test resultCode, not requestCode. 30 reloads customerID, daidmsg and
		// dananId. 50 reloads customerID, daidmsg and dananId and re-reads ID from the launching
		// intent, but only when ID is already non-empty.
		if (resultCode == 30) {
			customerID = SharedPreferenceUtil.getInfoString(context,
					"CustomerID");
			daidmsg = SharedPreferenceUtil.getInfoString(context,
					"daidmsg");
			dananId = SharedPreferenceUtil.getInfoString(context,
					"HasSelfDangan");
		}
		if(resultCode == 50){
			if(!TextUtils.isEmpty(ID)){
				ID=this.getIntent().getStringExtra("ID");
				daidmsg = SharedPreferenceUtil.getInfoString(context,"daidmsg");
				dananId = SharedPreferenceUtil.getInfoString(context,"HasSelfDangan");
				customerID = SharedPreferenceUtil.getInfoString(this,"CustomerID");
			}
		}

	}

	/**
	 * 拨打电话的dialog
	 */
	private void PhoneDialog() {
		// The quoted price is PhoneZiXunFee, e.g. 20 gives "...支付20元...".
		String message = "您好，本次服务需要支付"
				+ PhoneZiXunFee + "元，是否购买此服务,了解情况，提供更优质服务。";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity4.this,
				"提示", message, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The GetAskPhone request must not run on the main thread, so the confirm
						// button starts a new thread and closes the dialog at once; the outcome
						// comes back as handler message 3.
						new Thread() {
							public void run() {
								getYanzhengPhone();
							};
						}.start();

						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	/**
	 * 提示填写病案的dialog
	 */
	private void HistoryDialog() {
		String message = "您好，请完善电子病历！";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity4.this,
				"提示", message, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								AddMedicalActivity.class);
						// Request code 50 pairs with the resultCode == 50 branch in
						// onActivityResult only if the record screen sets that result.
						startActivityForResult(intent, 50);
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	/**
	 * 图文咨询的dialog
	 */
	private void PicConsultDialog() {
		
		String message = "您好，本次服务需要支付"
				+ ZiXunFee + "元，是否购买此服务,了解情况，提供更优质服务。";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity4.this,
				"提示", message, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Balance check against the picture fee: with acc 25 and ZiXunFee 30 a
						// toast is shown, and the account screen opens only when islogin is "0".
						// At acc 30 or more PicConsultActivity opens with no extras.
						if(acc<ZiXunFee){
							MentionUtil.showToast(DoctorDetailActivity4.this, "对不起，您的余额不足，请充值");
							if(islogin.equals("0") ){
								Intent intent=new Intent(context,MyAccountActivity.class);
								startActivity(intent);
							}
						}else{
							Intent intent = new Intent(DoctorDetailActivity4.this,
									PicConsultActivity.class);
							
							startActivity(intent);
						}
						myDialog.dismiss();
					}
				});
		myDialog.show();

	}

	/**
	 * 图文咨询电子病历
	 */
	private void getYanzheng() {
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonYan = CommonDao
					.soapRequestUser("GetAskImageText", map, this);
			try {
				JSONArray array = new JSONArray(jsonYan);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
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

	// 询问是否填写电子病历电话免费
	private void getYanzhengPhone() {
		// Sends customerID and doctorID to GetAskPhone and posts status and msg as message 3 with
		// sendMessage, so the handler acts on the main thread.
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();// 判断网络是否可用
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonYanPhone = CommonDao.soapRequestUser("GetAskPhone",
					map, this);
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

	/**
	 * 提示余额不足的dialog
	 */
	private void moneyDialog() {
		String message = "您的余额不足，是否立即充值";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity4.this,
				"提示", message, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}
	private void quitDialog() {
		// phone is filled by the code-2 message from getPhone; until then no dialog is shown.
		// ACTION_CALL dials directly, without a step in the dialer, and needs the CALL_PHONE
		// permission.
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		String message = "确定拨打电话" + phone + "?";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity4.this,
				"提示", message, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent("android.intent.action.CALL",  
								Uri.parse("tel:"+phone)); startActivity(intent);
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	private void NoLoginDialog() {
		// The confirm button only closes the dialog; no login screen is opened.
		String message = "您好，您还不是示例会员，注册登陆后享受更多服务！";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity4.this,
				"提示", message, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	/**
	 * 预约的dialog
	 */
	private void AppointmentDialog() {
		String message = "您好，本次服务需要支付"
				+ YuYueFee + "元，是否购买此服务,了解情况，提供更优质服务。";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity4.this,
				"提示", message, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Unlike the picture dialog, a balance below YuYueFee always opens
						// MyAccountActivity, whatever islogin holds. With acc 50 and YuYueFee 40
						// the appointment screen opens.
						if(acc<YuYueFee){
							MentionUtil.showToast(DoctorDetailActivity4.this, "对不起，您的余额不足，请充值");
							Intent intent=new Intent(context,MyAccountActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(DoctorDetailActivity4.this,
								MakeAppointmentActivity.class);
							startActivity(intent);
						}
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	private void getYanzhengAppointment() {
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonYan = CommonDao.soapRequestUser("GetAskYuYue", map,
					this);
			try {
				JSONArray array = new JSONArray(jsonYan);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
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

	{
		// Created in an instance initializer, so it exists before onCreate and any worker thread;
		// the no-argument Handler binds to the looper of the thread that creates the activity.
		handlerYan = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Codes: 4 and 1 carry records parsed from GetAskImageText and GetAskYuYue
				// replies, 2 the service phone from getPhone, 3 the GetAskPhone status from
				// getYanzhengPhone.
				if (msg.what == 4) {// 图文咨询返回数据
					AskImageTextList aImageTextList = (AskImageTextList) msg.obj;
					if (!aImageTextList.toString().isEmpty()) {
						String yanid = new StringBuilder().append(
								aImageTextList.getID()).toString();
						Intent intent = new Intent(DoctorDetailActivity4.this,
								PicConsultActivity.class);
						intent.putExtra("Dangid", yanid);
						startActivity(intent);
					}
				} else if (msg.what == 1) {// 预约挂号返回数据
					// Opens the appointment screen with the record ID in "Dangid", in the same way
					// as code 4.
					AskImageTextList aImageText = (AskImageTextList) msg.obj;
					if (aImageText != null) {
						Intent intent = new Intent(DoctorDetailActivity4.this,
								MakeAppointmentActivity.class);
						intent.putExtra("Dangid", new StringBuilder().append(
								aImageText.getID()).toString());
						startActivity(intent);

					}
				} else if (msg.what == 2) {// 电话咨询返回数据
					PhoneServiceList phoneServiceList = (PhoneServiceList) msg.obj;
					if (phoneServiceList != null) {
						// This is the only place phone is set, which is what enables quitDialog.
						phone = phoneServiceList.getPhone();

					}
				} else if (msg.what == 3) {// 询问电子病历电话免费
					// Status "0" starts the chat login and then the voice-call screen; "1" shows
					// the server's msg and opens the account screen; any other status does
					// nothing.
					AskImageTextList dRegisterList = (AskImageTextList) msg.obj;
					Log.e(tag, "====标记="+dRegisterList.getStatus());
					if (dRegisterList.getStatus().equals("0")) {
					   onLoginEase(VoiceCallActivity.class, false);
					} else if (dRegisterList.getStatus().equals("1")) {
						MentionUtil.showToast(DoctorDetailActivity4.this,
								dRegisterList.getMsg());
						Intent intent = new Intent(context,
								MyAccountActivity.class);
						startActivity(intent);
					}
				}
			}
		};

	}
	
	/* 查询是否已关注的网络请求 */
	class GetdateDoctorattention extends AsyncTask<String, Integer, DoRegisterList> {
		/**
		 * Runs getDataAtten in the background and hands doRegisterList to onPostExecute.
		 */
		@Override
		protected DoRegisterList doInBackground(String... params) {
			getDataAtten(results);
			return doRegisterList;
		}
		@Override
		protected void onPostExecute(DoRegisterList result) {
			// For this query "0" means not followed yet and "1" means followed, so each case shows
			// the label and tap action for the other state; any other status leaves the label
			// unbound.
			if(result.status.equals("0")){
				tvConcern.setText("关注");
				ivConcern.setBackgroundResource(R.drawable.img_guanzhu1);
				tvConcern.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						GetdateDoctorConcern concern = new GetdateDoctorConcern();
						concern.execute();
					}
				});
			}else if(result.status.equals("1")){
				tvConcern.setText("取消关注");
				ivConcern.setBackgroundResource(R.drawable.img_guanzhu2);
				tvConcern.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						GetdateDoctorCancel cancel = new GetdateDoctorCancel();
						cancel.execute();
						
					}
				});
			}
			super.onPostExecute(result);
		}
	}
}
