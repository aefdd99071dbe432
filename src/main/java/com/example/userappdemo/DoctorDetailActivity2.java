/*
 * Shows one doctor's profile page. It reads the doctor ID from the launching Intent, fires UserBiz
 * requests in dealLogicAfterInitView, and fills the page through the public on… callbacks
 * (onDoctordetail, onX_BLLDrateRex_ChuFang, onAttentioned, onAttentioned2, onUsServiceIsBool).
 * Those callbacks also set the fee fields, DoctorInfo, isFunctionRead, the follow flags and the
 * review list, which the click handlers read later, so a tap made before a reply arrives sees
 * default values. onUpdateView sets every section's height as a fraction of screen height, and it
 * runs again whenever the introduction is expanded or collapsed or the review list reports a new
 * height. Worker threads make blocking CommonDao SOAP calls and pass their results to handlerYan;
 * sharing uses a bottom dialog, and the voice button can log into the chat SDK before opening a
 * chat.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.example.doctorapp.bll.UserBiz;
import com.example.userappdemo.adapter.EvaluateAdapter;
import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.AskImageTextList;
import com.example.userappdemo.bean.BLLDrateRex_ChuFang;
import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.DoctorByIDList;
import com.example.userappdemo.bean.Myhuifu;
import com.example.userappdemo.bean.PhoneServiceList;
import com.example.userappdemo.bean.UsServiceInfo;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.ImageLoader;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.MyDialog;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailActivity2 extends BaseActivity implements EvaluateAdapter.mShowMoreListener,OnClickListener {

	/**
	 * Bound in initView. ivTuwen through ivKefu switch to their enabled images in onDoctordetail
	 * when the doctor has that service open, and myivPhone receives the downloaded head photo.
	 */
	private ImageView ivShare, ivBack, myivPhone, ivConcern, ivTuwen, ivYuyin,
			ivPhone, ivShipin, ivYuyue, ivKefu,
			iv_title;
	/**
	 * tvName and tvName3 both show the doctor name. tvConcern is the follow toggle, made visible
	 * only when initView finds the user logged in.
	 */
	private TextView tvName, tvName3, tvType, tvGood, tvConcern;
	TextView tvDetailIntroduce, tvAbout, tvConsult, tvOrder;
	LinearLayout llShare;
	LinearLayout llConcern;
	private Context context;
	private String ID;
	private String phone;
	/**
	 * Four slots passed to MyVoiceConsultActivity as the "DoctorInfo" extra: name, title and
	 * specialty are filled in onDoctordetail, and slot 3 gets the matching fee as text at click
	 * time; slots 0 to 2 stay null until the doctor reply arrives.
	 */
	String[] DoctorInfo;
	/**
	 * Screen width from DisplayMetrics in initView; onUpdateView reads its own local width
	 * instead.
	 */
	private int width;

	TextView tvStar, tvStarZY, tvStarSD, tvVisits, tvScore, tvZiXunFee,
			tvYuYueFee, tvPhoneZiXunFee, tvVideoFee, tvVoiceFee;

	/**
	 * Account balance, truncated to a whole number in initView (e.g. "12.9" becomes 12). The
	 * payment dialogs compare it with ZiXunFee or YuYueFee, and it stays 0 when the user is not
	 * logged in.
	 */
	private int acc;
	private DoctorByIDList dByIDList;
	private MyDialog myDialog;
	LinearLayout ll_PicConsult, ll_Voice, ll_Video, ll_Phone, ll_Order,
			ll_Service;
	/**
	 * "0" is treated as logged in (follow button shown, balance read); the click handlers treat
	 * "1", or an empty customerID, as logged out and show NoLoginDialog.
	 */
	private String islogin; // ====判断是否已经登录了
	/**
	 * getPhone and the phone consult check call sendMessage, so what 2 and 3 run on the main
	 * thread. The other senders call dispatchMessage, so handleMessage runs at once on the
	 * sender's worker thread.
	 */
	private Handler handlerYan = new Handler() {
		// Dispatches on msg.what: 4 opens the picture consult page for an existing record, 1 opens
		// the appointment page, 2 stores the service phone number, and 3 reacts to the phone
		// consult check.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 4) {
				AskImageTextList aImageTextList = (AskImageTextList) msg.obj;
				// Each array element that reaches here with a non-empty toString starts its own
				// PicConsultActivity, and its numeric ID is passed as a string under "Dangid".
				if (!aImageTextList.toString().isEmpty()) {
					String yanid = aImageTextList.getID() + "";
					Intent intent = new Intent(DoctorDetailActivity2.this,
							PicConsultActivity.class);
					// 存储yanzheng用户的信息
					intent.putExtra("Dangid", yanid);
					startActivity(intent);

				}

			} else if(msg.what == 1){
				AskImageTextList aImageText=(AskImageTextList)msg.obj;
				// One MakeAppointmentActivity is started per non-null record, carrying its ID
				// under "Dangid".
				if (aImageText != null) {
					Intent intent = new Intent(DoctorDetailActivity2.this,
							MakeAppointmentActivity.class);
					intent.putExtra("Dangid", aImageText.getID() + "");
					startActivity(intent);

				
				}

			} else if (msg.what == 2) {
				PhoneServiceList phoneServiceList = (PhoneServiceList) msg.obj;

				if (phoneServiceList != null) {
					// quitDialog reads this field; until this runs, the service button shows no
					// dialog.
					phone = phoneServiceList.getPhone();
				}
			}
			else if (msg.what==3) {
				AskImageTextList dRegisterList2 = (AskImageTextList) msg.obj;
				Log.e(TAG, "====标记="+dRegisterList2.getStatus());
				// Status "0" is accepted without action; "1" shows the server message and opens
				// MyAccountActivity. Any other status does nothing.
				if (dRegisterList2.getStatus().equals("0")) {
				}else if (dRegisterList2.getStatus().equals("1")) {
					MentionUtil.showToast(DoctorDetailActivity2.this,
							dRegisterList2.getMsg());
					Intent intent2 = new Intent(context, MyAccountActivity.class);
					startActivity(intent2);
				}
			}
		};
	};


	/**
	 * Read from preferences in initView and reloaded in onActivityResult under result codes 30 and
	 * 50.
	 */
	private String daidmsg;

	private String customerID;
	/**
	 * Tapping this row toggles the introduction between its collapsed and expanded states; the
	 * handler is set in dealLogicAfterInitView.
	 */
	private RelativeLayout mShowMore;
	String TAG = "DoctorDetailActivity2";
	private IWXAPI api;

	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}


	ListView listEvaluate;
	EvaluateAdapter adapter;
	/**
	 * Review replies stored by onX_BLLDrateRex_ChuFang; onDoctordetail sizes the review area from
	 * their count.
	 */
	ArrayList<Myhuifu> evaluate;
	ArrayList<String> name;
	/**
	 * These three are copied from the doctor reply in onDoctordetail and passed to the share
	 * dialog; they stay "" if sharing is opened before that reply.
	 */
	String DoctorName = "";
	String doctorHeadURL = "";
	String doctorGood = "";
	LinearLayout rl_top,price,function,order,introduce,patient_evaluate;
	View view;
	/**
	 * Unitless heights that onUpdateView divides by 96 to get a share of screen height:
	 * introduce_height is 19.2 when collapsed, and evaluate_height starts at 20 per review.
	 */
	float introduce_height,evaluate_height;
	PullLayout3 pullLayout;
	/**
	 * EvaluateAdapter calls this when its list changes size. The value replaces evaluate_height,
	 * and onUpdateView resizes the review container to height × value / 96; count is only logged.
	 */
	@Override
	public void onShowMoreListener(int evaluate_height_,int count) {
		Log.e(TAG, "======列表 显示444=onShowMoreListener"+"====你选的是："+count);
		evaluate_height=evaluate_height_;
		onUpdateView();
	}
	/**
	 * Fills the header, fees, service icons, specialty and introduction from the doctor reply,
	 * saves the name and the doctor's chat username to preferences, then starts the head photo
	 * download. The username saved under "EaseConsultDoctor" is the chat target that the voice
	 * button reads later.
	 */
	public void onDoctordetail(DoctorByIDList result) {
		Log.i(TAG, "==医生信息 ="+result.toString());
		DoctorName = result.getDoctorName();
		SharedPreferenceUtil.putInfoString(this, "doctorname", DoctorName);
		tvName.setText(DoctorName);
		tvName3.setText(DoctorName);
		tvType.setText(result.getTitle());
		tvVisits.setText("" + result.getViews());
		tvScore.setText(result.getScore());
		tvStar.setText("" + result.getStar());
		tvStarZY.setText("" + result.getStarZY());
		tvStarSD.setText("" + result.getStarSD());
		// 传递环信ID
		SharedPreferenceUtil.putInfoString(this, "EaseConsultDoctor",
				result.getHuanXinUsername());
		Log.i(TAG, "===要咨询的医生="+ result.getHuanXinUsername());

		// Fee fields are ints shown with a ￥ prefix below, e.g. 50 becomes "￥50".
		ZiXunFee = result.getZiXunFee();
		Log.i(TAG, "==ZiXunFee0=="+ZiXunFee);
		YuYueFee = result.getYuYueFee();
		VideoFee = result.getVideoFee();
		VoiceFee = result.getVoiceFee();
		PhoneZiXunFee = result.getPhoneZiXunFee();

		Log.i(TAG, "==ZiXunFee1=="+ZiXunFee);
		tvZiXunFee.setText("￥" + ZiXunFee);
		tvYuYueFee.setText("￥" + YuYueFee);
		tvPhoneZiXunFee.setText("￥" + PhoneZiXunFee);
		tvVideoFee.setText("￥" + VideoFee);
		tvVoiceFee.setText("￥" + VoiceFee);

		DoctorInfo[0] = result.getDoctorName();
		DoctorInfo[1] = result.getTitle();
		DoctorInfo[2] = result.getAdept();

		// 设置医生功能
		if ("1".equals(result.getIsOpenZiXun())) {
			// Only the value "1" swaps in the enabled icon; any other value, including null, keeps
			// the current image.
			ivTuwen.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_tuwen2));
		}
		if ("1".equals(result.getIsOpenVoice())) {
			ivYuyin.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_yuyin2));
		}
		if ("1".equals(result.getIsOpenPhoneZiXun())) {
			ivPhone.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_dianhua2));
		}
		if ("1".equals(result.getIsOpenVideo())) {
			ivShipin.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_shipin2));
		}
		if ("1".equals(result.getIsOpenYuYue())) {
			ivYuyue.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_yuyue2));
		}
		if ("1".equals(result.getIsOpen())) {
			ivKefu.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.btn_kefu2));
		}

		doctorGood = result.getAdept();
		tvGood.setText(doctorGood);

		// The entity is matched with a full-width semicolon, so an ASCII "&nbsp;" stays in the
		// text.
		String dame = result.getDemo().replace("&nbsp；", " ")
				.replace("<br />", "\n");
		// The five leading spaces indent the first line, and getRow counts them as spaces, where
		// each four add one glyph width.
		tvDetailIntroduce.setText("     "+dame);// 文字的数据
		//解析文字的长度   
		introduce_height=19.2f;
		//占的高度=getRow()*6.5
		int evaluateLeght = evaluate.size()<1?1:evaluate.size();
		// At least one row is reserved, so the area keeps a height with no reviews: 0 or 1 reviews
		// give 20 and 4 give 80. At screen height 1920, 80 becomes 1920 × 80 / 96 = 1600 px.
		evaluate_height = evaluateLeght*20;
		onUpdateView();
		Log.e(TAG, "====333文字的宽=="+introduce_height+"  dame="+tvDetailIntroduce.getTextSize());
		
		
		// 获取到了医生头像的url地址
		doctorHeadURL = result.getImg();
		Log.e(TAG, "====getImg()="+doctorHeadURL);
		// The listener puts the downloaded bitmap straight into the head photo view.
		imageLoaders.downLoad(doctorHeadURL, new ImageLoader.BitmapDownLoaderListener() {

			@Override
			public void completeDownload(String url, Bitmap bitmap) {
				myivPhone.setImageBitmap(bitmap);

			}

		});
	}
	// 异步加载医生头像
	ImageLoader imageLoaders = new ImageLoader();
	/**
	 * Request map shared by getPhone, getYanzheng, getYanzhengPhone and getYanzhengAppointment.
	 * The last three add customerID and doctorID before sending, and onClick declares its own
	 * local map with the same name.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
		api.registerApp("YOUR_WECHAT_APP_ID");

	}
	/**
	 * Binds the containers that onUpdateView resizes, then sizes them once. introduce_height and
	 * evaluate_height are still 0 at that point, so the introduction and review areas start with
	 * zero height until onDoctordetail runs.
	 */
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.doctor_details_item789);
		context = this;
		pullLayout = (PullLayout3) findViewById(R.id.pullLayout);
		rl_top= (LinearLayout) findViewById(R.id.rl_top);
		price= (LinearLayout) findViewById(R.id.price);
		function= (LinearLayout) findViewById(R.id.function);
		order= (LinearLayout) findViewById(R.id.order);
		introduce= (LinearLayout) findViewById(R.id.introduce);
		patient_evaluate= (LinearLayout) findViewById(R.id.patient_evaluate);
		evaluate_list = (LinearLayout) findViewById(R.id.custom);
		onUpdateView();
	}
	LinearLayout evaluate_list;
	/**
	 * Stretches the page to the screen and gives each section a fixed share of screen height. The
	 * first four shares are constant, and the introduction and review areas scale with their
	 * fields. At height 1920 the top takes 0.3125 → 600 px, price 0.09375 → 180 px, and the
	 * collapsed introduction 1920 × 19.2 / 96 ≈ 384 px.
	 */
	public void onUpdateView(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();//手机屏幕的宽度
		int height = wm.getDefaultDisplay().getHeight();//手机屏幕的高度
		System.out.println("==屏幕的宽高："+width+"  height="+height);
		// The cast needs pullLayout's parent to supply LinearLayout.LayoutParams.
		LayoutParams linearParams2 = (LayoutParams) pullLayout.getLayoutParams();
		linearParams2.width=width;
		linearParams2.height=height;
		pullLayout.setLayoutParams(linearParams2);
		
		// Fresh params carry only width and height, so any margins or weights from the XML for
		// these sections are replaced.
		LayoutParams linearParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.3125f*height));
		rl_top.setLayoutParams(linearParams3);
		//i// price_list //3/4 * 1/8
		LayoutParams linearParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.09375f*height));
		price.setLayoutParams(linearParams4);
		LayoutParams linearParams5 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.26041666f*height));
		function.setLayoutParams(linearParams5);
		Log.e(TAG, "====111文字的宽222=="+introduce_height+"   evaluate="+evaluate_height);
		LayoutParams linearParams6 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.104166664f*height));
		order.setLayoutParams(linearParams6);
		LayoutParams linearParams7 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height*(introduce_height/(16*6))));
		introduce.setLayoutParams(linearParams7);
		LayoutParams linearParams8 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.104166664f*height));
		patient_evaluate.setLayoutParams(linearParams8);
		LayoutParams linearParams9 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height*(evaluate_height/(16*6))));
		evaluate_list.setLayoutParams(linearParams9);
		
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	/**
	 * Reads login state, customer ID and the "ID" Intent extra (also saved to preferences under
	 * "ID"), binds the remaining views and sets up the expand and collapse arrows.
	 */
	@Override
	public void initView() {
		// 预约对象
		doRegisterList = new DoRegisterList();

		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		dByIDList = new DoctorByIDList();

		daidmsg = SharedPreferenceUtil.getInfoString(context, "daidmsg");

		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		Log.i(TAG, "==customerID="+customerID+"=判断是否登录islogin"+islogin);
		// 接受列表传过来的值
		ID = this.getIntent().getStringExtra("ID");
		SharedPreferenceUtil.putInfoString(this, "ID", ID);
		myivPhone = (ImageView) this.findViewById(R.id.myiv_Photo);
		tvConcern = (TextView) this.findViewById(R.id.tvConcern);
		tvConcern.setOnClickListener(this);
		ivShare = (ImageView) this.findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);
		ivConcern = (ImageView) this.findViewById(R.id.ivConcern);

		llConcern = (LinearLayout) this.findViewById(R.id.llConcern);
		llConcern.setOnClickListener(this);

		llShare = (LinearLayout) this.findViewById(R.id.llShare);
		llShare.setOnClickListener(this);

		ivTuwen = (ImageView) this.findViewById(R.id.ivTuwen);
		ivYuyin = (ImageView) this.findViewById(R.id.ivYuyin);
		ivPhone = (ImageView) this.findViewById(R.id.ivPhone);
		ivShipin = (ImageView) this.findViewById(R.id.ivShipin);
		ivYuyue = (ImageView) this.findViewById(R.id.ivYuyue);
		ivKefu = (ImageView) this.findViewById(R.id.ivKefu);

		// Size 4: onDoctordetail fills three slots and the click handlers fill the fee slot.
		DoctorInfo = new String[4];
		tvZiXunFee = (TextView) this.findViewById(R.id.tvZiXunFee);
		tvYuYueFee = (TextView) this.findViewById(R.id.tvYuYueFee);
		tvPhoneZiXunFee = (TextView) this.findViewById(R.id.tvPhoneZiXunFee);
		tvVideoFee = (TextView) this.findViewById(R.id.tvVideoFee);
		tvVoiceFee = (TextView) this.findViewById(R.id.tvVoiceFee);

		ll_PicConsult = (LinearLayout) this.findViewById(R.id.PicConsult);
		ll_Voice = (LinearLayout) this.findViewById(R.id.Voice);
		ll_Video = (LinearLayout) this.findViewById(R.id.Video);
		ll_Phone = (LinearLayout) this.findViewById(R.id.Phone);
		ll_Order = (LinearLayout) this.findViewById(R.id.Order);
		ll_Service = (LinearLayout) this.findViewById(R.id.Service);

		tvName = (TextView) this.findViewById(R.id.tvName);
		tvName3 = (TextView) this.findViewById(R.id.tvName2);
		tvType = (TextView) this.findViewById(R.id.tvType);
		tvGood = (TextView) this.findViewById(R.id.tvGood);
		ivBack = (ImageView) this.findViewById(R.id.ivBack1);

		tvDetailIntroduce = (TextView) this
				.findViewById(R.id.tvDetailIntroduce1111);

		tvAbout = (TextView) this.findViewById(R.id.evaluate_name);
		tvAbout.setText("   简介：");
		iv_title = (ImageView) this.findViewById(R.id.iv_title);
		iv_title.setImageResource(R.drawable.img_jianjie);
		tvVisits = (TextView) this.findViewById(R.id.tvVisits);
		tvConsult = (TextView) this.findViewById(R.id.tvConsult);
		tvOrder = (TextView) this.findViewById(R.id.tvOrder);
		tvScore = (TextView) this.findViewById(R.id.tvScore);
		tvStar = (TextView) this.findViewById(R.id.tvStar);
		tvStarZY = (TextView) this.findViewById(R.id.tvStarZY);
		tvStarSD = (TextView) this.findViewById(R.id.tvStarSD);
		
		

		// 屏幕分辨率 getResources
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; // 平台展示的宽度

		listEvaluate = (ListView) this.findViewById(R.id.Listview);
		// 点击展开折叠
		mShowMore = (RelativeLayout) this.findViewById(R.id.show_more);

		mImageSpread = (ImageView) findViewById(R.id.spread);
		mImageSpread.setBackgroundResource(R.drawable.btn_xiala1);

		mImageShrinkUp = (ImageView) findViewById(R.id.shrink_up);
		mImageShrinkUp.setBackgroundResource(R.drawable.btn_xiala2);

		view = findViewById(R.id.division);
		view.setVisibility(View.VISIBLE);
		// Only a logged-in user ("0") sees the follow button and has a balance read; the stored
		// "Account" string must parse as a float, e.g. "88.50" gives acc 88.
		if (islogin.equals("0")) {
			tvConcern.setVisibility(View.VISIBLE);

			String account = SharedPreferenceUtil.getInfoString(context,
					"Account");
			acc = (int) Float.parseFloat(account);
		}

	}

	/**
	 * Handles the follow toggle and the share entry. ivShare and llConcern also use this listener
	 * but match no case, so their taps do nothing here. Every tap builds a fresh map with app
	 * name, key, customer ID and doctor ID.
	 */
	@Override
	public void onClick(View v) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("appName", "DemoApp365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", customerID);
		map.put("doctorID", ID);

		Log.i(TAG, "===map="+map.toString());
		switch (v.getId()) {

		// 关注状态由(默认为true)
		case R.id.tvConcern:

			Log.i(TAG, "===关注的00="+isAttention );
			// The first tap decides from isAttention, which onAttentioned sets; every later tap
			// decides from isAttention2, which onAttentioned2 sets. E.g. if isAttention is true,
			// the first tap sends AttentionCancel, and after that the choice follows isAttention2.
			if (isAttention0 ==true) {
				if (isAttention == true) {
					new UserBiz(this, map).execute(new String[] {
							"AttentionCancel", "ATTENTIONED" });
				} else {
					Log.i(TAG, "===关注的111="+isAttention );
					new UserBiz(this, map).execute(new String[] {
							"AttentionAdd", "ATTENTIONED" });
				}
				// isAttention0 is assigned only here, so the first-tap branch runs once per
				// instance.
				isAttention0 = false;
			} else {

				if (isAttention2 == true) {
					Log.i(TAG, "===关注的333="+isAttention );
					new UserBiz(this, map).execute(new String[] {
							"AttentionCancel", "ATTENTIONED" });
					
				} else {
					Log.i(TAG, "===关注的444="+isAttention );
					// 添加关注
					new UserBiz(this, map).execute(new String[] {
							"AttentionAdd", "ATTENTIONED" });
				}
			}
			break;

		// 分享开始咯---点击分享后打开对话框
		case R.id.llShare:
			Log.e(TAG, "====分享监听=");
			// Passes the name, photo URL and specialty captured in onDoctordetail; they are ""
			// before that reply.
			showDialog(DoctorName, doctorHeadURL, doctorGood);
			break;
		}
	}

	/**
	 * Reports each share outcome as a short toast naming the platform.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(DoctorDetailActivity2.this, platform + " 分享成功啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(DoctorDetailActivity2.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(DoctorDetailActivity2.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};

	boolean istvShare = false;
	
	boolean isAttention0 = true;
	boolean isAttention = false;
	boolean isAttention2 = false;


	/**
	 * Starts as an empty DoRegisterList in initView; getConcernAdd1 replaces it when its reply
	 * parses.
	 */
	private DoRegisterList doRegisterList;


	/**
	 * 咨询数、预约数、以及回复信息的展示
	 * 
	 * @param result
	 */
	public void onX_BLLDrateRex_ChuFang(BLLDrateRex_ChuFang result) {

		// Shows the consult and appointment counts, then rebuilds the review list from the reply's
		// Huifu entries.
		Log.e(TAG, "==访问量的数据==" + result.toString()+"  "+ result.getYYCount()+"  ");
		tvConsult.setText(""+ result.getZXCount());
		tvOrder.setText(""+ result.getYYCount());
		
		// Kept in the field so onDoctordetail can size the review area from its count.
		evaluate = result.getHuifu();
		
		Log.i(TAG, "==访问量的数据==List:"+evaluate);
		onEvaluateList1(evaluate);
	}
	/**
	 * Splits the replies into three parallel lists (user name, time, text) that share each index,
	 * then installs a new EvaluateAdapter; empty input gives an empty list.
	 */
	public void onEvaluateList1(ArrayList<Myhuifu> evaluate) {
		Log.i(TAG, "==访问量的数据==List2:"+evaluate.size() +"  evaluate:"+evaluate.toString());
		
		 name = new ArrayList<String>();
		 ArrayList<String> year = new ArrayList<String>();
		 ArrayList<String> content = new ArrayList<String>();
		for (int i1 = 0; i1 < evaluate.size(); i1++) {
			name.add(evaluate.get(i1).getUserName());
			year.add(evaluate.get(i1).getAddTime());
			content.add(evaluate.get(i1).getDemo());
		}
		adapter = new EvaluateAdapter(context, name, year, content);
		listEvaluate.setAdapter(adapter);
	}
	
	
	
	/**
	 * Matches the exact server message text. Any message other than these two leaves the button,
	 * its icon and isAttention2 unchanged.
	 */
	public void onAttentioned2(DoRegisterList result) {
		Log.i(TAG, "==result2="+result.toString());
		if ("取消成功".equals(result.msg)) {
			tvConcern.setText("关注");
			ivConcern.setBackgroundResource(R.drawable.attention_ico);
			isAttention2 = false;

		} else if ("关注成功".equals(result.msg)) {
			tvConcern.setText("取消");
			ivConcern.setBackgroundResource(R.drawable.attention_select);
			isAttention2 = true;
		}
	
		
	}
	
	/**
	 * Applies the follow state from a status reply; isAttention drives only the first follow tap
	 * in onClick.
	 */
	public void onAttentioned(DoRegisterList result) {
		Log.i(TAG, "==result="+result.toString());
		if (result != null) {
			// Status "0" (not followed) shows "关注" and "1" (followed) shows "取消", as
			// onAttentioned2 does. Any other status leaves the button unchanged.
			if (result.status.equals("0")) {

				tvConcern.setText("关注");
				ivConcern.setBackgroundResource(R.drawable.attention_ico);
				isAttention = false;
			} else if (result.status.equals("1")) {
				tvConcern.setText("取消");
				ivConcern.setBackgroundResource(R.drawable.attention_select);
				isAttention = true;

			}

			
		}
	}
	/**
	 * Set when a services reply reports "yuyin"; this switches the voice button from the paid
	 * consult page to a direct chat login.
	 */
	boolean isFunctionRead;
	/**
	 * UsServiceIsBool可开启的功能 
	 * @param result
	 */
	public void onUsServiceIsBool(UsServiceInfo result) {
		Log.i(TAG, "====功能变绿22="+result.toString());

		// Only the "yuyin" type has an effect; other types are logged and ignored.
		if ("yuyin".equals(result.getTypes())) {
			ivYuyin.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.btn_yuyin_3));
			isFunctionRead = true;
		}
	}

	/**
	 * Sends the page's requests only when a network is active, then wires every click listener
	 * whether or not it was. The listeners need the views bound in initView.
	 */
	@Override
	public void dealLogicAfterInitView() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// 判断是否有网络连接
		if (null != networkInfo && (networkInfo.isAvailable())) {
			// GetX_BLLDrateRex_ChuFang
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

			
			// GetX_BLLDrateRex_ChuFang and GetDoctorByID share this map, which holds only the
			// doctor ID.
			map.put("ID", ID);
			// 浏览量的接口
			new UserBiz(this, map).execute(new String[] {
					"GetX_BLLDrateRex_ChuFang", "GetX_BLLDrateRex_ChuFang" });
			Log.i(TAG, "==map="+map.toString());
			// 调用 soap
			new UserBiz(this, map).execute(new String[] { "GetDoctorByID",
					"GetDoctorByID" });
			
			//判断可开启的功能
			LinkedHashMap<String, String> map0 = new LinkedHashMap<String, String>();
			// The services check sends the stored account number and password, with the doctor ID
			// under the key "Status".
			String accountnumber = SharedPreferenceUtil.getInfoString(context,"AccountNumber");
			String password = SharedPreferenceUtil.getInfoString(context,"Password");
			Log.i(TAG, "===accountnumber="+accountnumber);
			map0.put("mobile", accountnumber);
			map0.put("password", password);
			map0.put("Status", ID);
			Log.i(TAG, "===map0="+map0.keySet());
			new UserBiz(this, map0).execute(new String[] {
					"UsServiceIsBool", "UsServiceIsBool" });

			// The follow check is keyed by customer ID and doctor ID.
			LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();
			map1.put("customerID", customerID);
			map1.put("doctorID", ID);
			Log.i(TAG, "==map1="+map1.toString());
			// 判断医生是否添加过关注（ID   客户ID）  ISATTENTIONED
			new UserBiz(this, map1).execute(new String[] {
					"IsAttentioned", "ISATTENTIONED" });
			
			// getPhone blocks on the network, so it runs on its own thread and posts the number
			// back through handlerYan.
			new Thread() {
				public void run() {

					getPhone();
				};
			}.start();
			
		} else {
			// Offline, only a toast is shown; the listeners below are still set, so taps see the
			// default field values.
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
					Toast.LENGTH_SHORT).show();
		}
		// 返回键
		ivBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});


		// 展开
		// 点击文字以外的区域也能点击文字展开,
		mShowMore.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Collapse: limits the text to 3 lines with 2 shown, swaps the arrows and resets
				// introduce_height to 19.2, so the area returns to its collapsed share of screen
				// height.
				if (mState == SPREAD_STATE) {

					tvDetailIntroduce.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);// 3
					tvDetailIntroduce.setLines(2);
					tvDetailIntroduce.requestLayout();
					mImageShrinkUp
							.setVisibility(android.view.View.GONE);
					mImageSpread.setVisibility(android.view.View.VISIBLE);
					mState = SHRINK_UP_STATE;
					tvDetailIntroduce.setVerticalScrollBarEnabled(false);
					introduce_height=19.2f;
					onUpdateView();


				} else if (mState == SHRINK_UP_STATE) {

					// Expand: lifts the line limit, then sizes the area from getRow.
					tvDetailIntroduce.setMaxLines(java.lang.Integer.MAX_VALUE);
					tvDetailIntroduce.requestLayout();
					mImageShrinkUp.setVisibility(android.view.View.VISIBLE);
					mImageSpread.setVisibility(android.view.View.GONE);
					mState = SPREAD_STATE;
					System.out.println("====333文字的宽22=  "+"str="+getRow(tvDetailIntroduce)*6.5f);
					// With 3 rows, 3 × 6.5 = 19.5 ≤ 22, so the height is 24. With 6 rows, 39 > 22,
					// so it is 39 − 2.4 = 36.6, which at height 1920 gives 1920 × 36.6 / 96 ≈ 732
					// px.
					if (getRow(tvDetailIntroduce)*6.5f<=22) {
						introduce_height = 16*1.5f;
					}else {
						introduce_height=getRow(tvDetailIntroduce)*6.5f;
						introduce_height= introduce_height -getRow(tvDetailIntroduce)*(0.4f);
					}
					onUpdateView();
				}
			}
		});
		// 图文咨询
		ll_PicConsult.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// Logged-out test shared by several buttons: islogin "1" or an empty customer ID
				// shows NoLoginDialog instead.
				if (islogin.equals("1") || TextUtils.isEmpty(customerID)) {
					NoLoginDialog();
				} else {
					SharedPreferenceUtil.putInfoString(context, "ivDoctorHead", doctorHeadURL);
					// The fee slot is set at tap time, so the consult page receives ZiXunFee as
					// text, e.g. "50"; it is "0" before the doctor reply arrives.
					DoctorInfo[3] = "" + ZiXunFee;
					startActivity(new Intent(DoctorDetailActivity2.this,
							MyVoiceConsultActivity.class).putExtra("title", "图文咨询")
							.putExtra("DoctorInfo", DoctorInfo));
				}
			}
		});
		// 预约
		ll_Order.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// A logged-in user gets the YuYueFee confirmation, which checks the balance.
				if (islogin.equals("1") || TextUtils.isEmpty(customerID)) {
					NoLoginDialog();
				} else {
					AppointmentDialog();
				}
			}
		});
		// 客服
		ll_Service.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				if (islogin.equals("1") || TextUtils.isEmpty(customerID)) {
					NoLoginDialog();
				} else {
					// quitDialog returns silently until getPhone has delivered a number.
					quitDialog();
				}
			}
		});
		// 电话
		ll_Phone.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		// 视频
		ll_Video.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.e(TAG, "====视频通话=");
				// Only the logged-out case reacts to this tap.
				if (islogin.equals("1") || TextUtils.isEmpty(customerID)) {
					NoLoginDialog();
				}
			}
		});
		// 语音
		ll_Voice.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 登录环信，语音咨询环信登陆
				if (isFunctionRead) {
					// Chat path, taken when the services check enabled voice: the credentials and
					// the doctor's chat ID come from preferences, and onDoctordetail saved that
					// ID.
					String easeName = SharedPreferenceUtil.getInfoString(
							getApplicationContext(), "EaseUserName");
					String easePass = SharedPreferenceUtil.getInfoString(
							getApplicationContext(), "EaseUserPass");
					String ease_ID = SharedPreferenceUtil.getInfoString(
							getApplication(), "EaseConsultDoctor");
					Log.i(TAG, "====详情页语音咨询   环信登录ease_ID="+ease_ID +"   easeName="+easeName);
					// An empty stored chat name shows a login prompt instead of starting a chat;
					// this button does not apply the islogin test.
					if (!"".equals(easeName)) {
						onLoginEase(easeName, easePass, ease_ID);

					} else {
						Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT)
								.show();
					}
				}else {
					SharedPreferenceUtil.putInfoString(context, "ivDoctorHead", doctorHeadURL);
					Log.e(TAG, "====getImg()qqq=" + SharedPreferenceUtil.getInfoString(context, "ivDoctorHead"));
					// Otherwise the paid voice consult page opens with VoiceFee in slot 3.
					DoctorInfo[3] = "" + VoiceFee;
					Log.i(TAG, "===DoctorInfo="+ DoctorInfo[3].toString());
					startActivity(new Intent(DoctorDetailActivity2.this,
							MyVoiceConsultActivity.class)
							.putExtra("title", "语音咨询").putExtra("DoctorInfo",
									DoctorInfo));
				}
			}
		});

	}

	/**
	 * 登录环信，语音咨询跳转
	 * 
	 * @param myName
	 * @param myPass
	 * @param ease_ID
	 */
	public void onLoginEase(final String myName, final String myPass,
			final String ease_ID) {
		// Logs in on a new thread. On success it registers the group and contact listeners, loads
		// groups and conversations, sets the nickname and opens ChatActivity for ease_ID. onError
		// and onProgress are empty, so a failed login leaves the page as it is.
		new Thread() {

			@Override
			public void run() {
				// 调用sdk登陆方法
				EMChatManager.getInstance().login(myName, myPass,
						new EMCallBack() {

							// 登陆成功
							public void onSuccess() {
								Log.e(TAG,
										"======登录环信   调用sdk登陆方法登陆聊天服务器" + "=myName="
												+ myName);
								DemoHelper.getInstance()
										.registerGroupAndContactListener();
								Log.e(TAG,
										"======登录环信   调用sdk登陆方法登陆聊天服务器" + "=111=");
								// 开启线程处理群组聊天信息
								EMGroupManager.getInstance().loadAllGroups();
								// 开启线程处理单聊聊天信息
								EMChatManager.getInstance()
										.loadAllConversations();
								Log.e(TAG,
										"======登录环信   调用sdk登陆方法登陆聊天服务器" + "=222=");

								// 更新当前用户的nickname
								boolean updatenick = EMChatManager
										.getInstance()
										.updateCurrentUserNick(
												UILApplication.currentUserNick
														.trim());
								// A failed nickname update is only logged; the chat still opens.
								if (!updatenick) {
									Log.e("LoginActivity",
											"update current user nick fail");
								}

								Log.i(TAG, "====要咨询的医生=" + ease_ID);
								startActivity(new Intent(
										DoctorDetailActivity2.this,
										ChatActivity.class).putExtra("userId",
										ease_ID));

							}

							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(int code, String message) {
							}
						});
			}
		}.start();
	}

	/**
	 * 添加关注
	 */
	private DoRegisterList getConcernAdd1() {
		// Sends AttentionAdd and waits for the reply in the same call, so it must run off the main
		// thread. It returns an object with empty fields when offline or when the reply does not
		// parse, and replaces doRegisterList only on success.
		DoRegisterList lists = new DoRegisterList();
		LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();
		map1.put("appName", "DemoApp365");
		map1.put("appKey", "YOUR_APP_KEY");
		map1.put("customerID", customerID);
		map1.put("doctorID", ID);
		System.out.println(map1.toString() + "添加关注========================");
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取 NetworkInfo
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (null != networkInfo && (networkInfo.isAvailable())) {
			String jsonConcern = CommonDao.soapRequestUser("AttentionAdd", map1,
					DoctorDetailActivity2.this);
			System.out.println(jsonConcern + "添加关注========================");
			try {
				JSONObject obj = new JSONObject(jsonConcern);

				// optString gives "" for a missing key, so a reply without msg or status still
				// parses.
				lists.setMsg(obj.optString("msg"));
				lists.setStatus(obj.optString("status"));
				doRegisterList = lists;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lists;
	}

	/**
	 * 获取客服电话
	 */
	private void getPhone() {

		// Runs on the thread started in dealLogicAfterInitView. A reply without "phone" throws
		// JSONException below, which is caught and logged, so phone stays null and the service
		// button shows nothing.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// 判断是否有网络连接
		if (null != networkInfo && (networkInfo.isAvailable())) {
			// Sends the field map, which holds customer ID and doctor ID only if one of the check
			// methods has already added them.
			String jsonPhone = CommonDao.soapRequestUser("GetPhoneService",
					map, DoctorDetailActivity2.this);

			try {
				JSONObject phone = new JSONObject(jsonPhone);

				PhoneServiceList pp = new PhoneServiceList();
				pp.setPhone(phone.getString("phone"));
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

	/**
	 * Shows PhoneZiXunFee. Confirming runs getYanzhengPhone on a new thread, and its reply arrives
	 * as what 3 on the main thread.
	 */
	private void PhoneDialog() {
		String message = "您好，本次服务需要支付" + PhoneZiXunFee + "元，是否购买此服务,了解情况，提供更优质服务。";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity2.this, "提示", message,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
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

	// 完善
	private void HistoryDialog() {
		// Confirming opens AddMedicalActivity with request code 50; onActivityResult branches on
		// the result code, not this request code.
		String message = "您好，请完善电子病历！";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity2.this, "提示", message,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								AddMedicalActivity.class);
						startActivityForResult(intent, 50);
						myDialog.dismiss();
					}

				});
		myDialog.show();
	}

	// 图文预约
	private void PicConsultDialog() {
		// Shows ZiXunFee, then checks the balance when the user confirms.
		String message = "您好，本次服务需要支付" + ZiXunFee + "元，是否购买此服务,了解情况，提供更优质服务。";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity2.this, "提示", message,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Whole-unit compare: acc 30 with fee 50 shows the low-balance toast,
						// while acc 50 with fee 50 passes and opens PicConsultActivity.
						if (acc < ZiXunFee) {
							MentionUtil.showToast(DoctorDetailActivity2.this,
									"对不起，您的余额不足，请充值");
							// The account page opens only for a logged-in user; otherwise just the
							// toast is shown.
							if (islogin.equals("0")) {
								Intent intent = new Intent(context,
										MyAccountActivity.class);
								startActivity(intent);
							}
						} else {
							Intent intent = new Intent(
									DoctorDetailActivity2.this,
									PicConsultActivity.class);
							startActivity(intent);
						}

						myDialog.dismiss();
					}

				});
		myDialog.show();
	}

	/**
	 * 判断图文是否已经咨询过
	 */
	private void getYanzheng() {
		// Sends GetAskImageText with customer ID and doctor ID and expects a JSON array. Each
		// element becomes a record delivered as what 4, so three elements start the consult page
		// three times and an empty array does nothing.
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// 判断是否有网络连接
		if (null != networkInfo && (networkInfo.isAvailable())) {
			String jsonYan = CommonDao.soapRequestUser("GetAskImageText", map,
					DoctorDetailActivity2.this);

			try {
				// A reply that is not an array throws here and is only logged.
				JSONArray arr = new JSONArray(jsonYan);

				for (int i = 0; i < arr.length(); i++) {
					JSONObject yan = arr.getJSONObject(i);

					// 若已经查询过判断是否有子节点
					AskImageTextList bean = new AskImageTextList();

					// optInt and optString give 0 or "" for missing keys, so sparse records still
					// build.
					bean.setID(yan.optInt("ID"));
					bean.setName(yan.optString("Name"));
					bean.setShengFenCode(yan.optString("ShengFenCode"));
					bean.setSex(yan.optString("Sex"));

					bean.setRelation(yan.optString("Relation"));
					bean.setTel(yan.optString("Tel"));
					bean.setMinZu(yan.optString("MinZu"));
					bean.setXueXing(yan.optString("XueXing"));

					bean.setGuoMinYao(yan.optString("GuoMinYao"));
					bean.setHistoryBing(yan.optString("HistoryBing"));
					bean.setShouShu(yan.optString("ShouShu"));
					bean.setYiChuanBing(yan.optString("YiChuanBing"));

					bean.setAge(yan.optInt("Age"));// age
					bean.setShenGao(yan.optInt("ShenGao"));
					bean.setWeight(yan.optInt("Weight"));
					bean.setNo(yan.optString("No"));

					bean.setJBing(yan.optString("JBing"));
					bean.setBirthday(yan.optString("Birthday"));
					bean.setHistoryBingDay(yan.optString("HistoryBingDay"));
					bean.setShouShuDay(yan.optString("ShouShuDay"));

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

	/**
	 * Filled by onDoctordetail; each is 0 until that reply.
	 */
	private int PhoneZiXunFee;
	private int VideoFee;
	private int VoiceFee;
	private int ZiXunFee;
	private int YuYueFee;

	/**
	 * 判断电话是否已经咨询过
	 */
	private void getYanzhengPhone() {
		// Expects one JSON object; its status and msg go to handlerYan as what 3.
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// 判断是否有网络连接
		if (null != networkInfo && (networkInfo.isAvailable())) {
			String jsonYanPhone = CommonDao.soapRequestUser(
					"GetAskPhone", map, DoctorDetailActivity2.this);

			try {
				JSONObject yan = new JSONObject(jsonYanPhone);

				AskImageTextList doList = new AskImageTextList();
				// 设置为状态
				doList.setStatus(yan.optString("status"));
				doList.setMsg(yan.optString("msg"));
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
	 * 判断预约是否已经预约
	 */
	private void getYanzhengAppointment() {
		// Same array handling as getYanzheng, but it also copies status and msg and sends what 1,
		// which opens MakeAppointmentActivity once per element.
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// 判断是否有网络连接
		if (null != networkInfo && (networkInfo.isAvailable())) {
			String jsonYan = CommonDao.soapRequestUser("GetAskYuYue", map,
					DoctorDetailActivity2.this);

			try {
				JSONArray arr = new JSONArray(jsonYan);

				for (int i = 0; i < arr.length(); i++) {
					JSONObject yan = arr.getJSONObject(i);

					// 若已经查询过判断是否有子节点
					AskImageTextList bean = new AskImageTextList();
					// 设置为状态

					bean.setID(yan.optInt("ID"));
					bean.setName(yan.optString("Name"));
					bean.setShengFenCode(yan.optString("ShengFenCode"));
					bean.setSex(yan.optString("Sex"));

					bean.setRelation(yan.optString("Relation"));
					bean.setTel(yan.optString("Tel"));
					bean.setMinZu(yan.optString("MinZu"));
					bean.setXueXing(yan.optString("XueXing"));

					bean.setGuoMinYao(yan.optString("GuoMinYao"));
					bean.setHistoryBing(yan.optString("HistoryBing"));
					bean.setShouShu(yan.optString("ShouShu"));
					bean.setYiChuanBing(yan.optString("YiChuanBing"));

					bean.setAge(yan.optInt("Age"));// age
					bean.setShenGao(yan.optInt("ShenGao"));
					bean.setWeight(yan.optInt("Weight"));
					bean.setNo(yan.optString("No"));

					bean.setJBing(yan.optString("JBing"));
					bean.setBirthday(yan.optString("Birthday"));
					bean.setHistoryBingDay(yan.optString("HistoryBingDay"));
					bean.setShouShuDay(yan.optString("ShouShuDay"));
					bean.setStatus(yan.optString("status"));
					bean.setMsg(yan.optString("msg"));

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

	/**
	 * Confirming only closes the dialog.
	 */
	private void moneyDialog() {
		String message = "您的余额不足，是否立即充值";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity2.this, "提示", message,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						myDialog.dismiss();
					}

				});
		myDialog.show();
	}

	// 一键客服
	private void quitDialog() {
		// phone is only set after getPhone's reply. Before that no dialog is shown.
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		// The number from the server goes into both the message and the tel: URI unchanged.
		String message = "确定拨打电话" + phone + "?";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity2.this, "提示", message,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// ACTION_CALL dials at once without the dialer screen and needs the
						// CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone));
						startActivity(intent);
						Log.i(TAG, "===一键客服=");
						myDialog.dismiss();

					}

				});
		myDialog.show();
	}

	// 未登录
	private void NoLoginDialog() {
		// Confirming only dismisses; no login page is opened.
		String message = "您好，您还不是安和会员，注册登陆后享受更多服务！";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity2.this, "提示", message,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						myDialog.dismiss();
					}

				});
		myDialog.show();
	}

	/**
	 * Unlike PicConsultDialog, a short balance here always opens the account page: acc 20 with
	 * YuYueFee 30 shows the toast and MyAccountActivity.
	 */
	private void AppointmentDialog() {
		String message = "您好，本次服务需要支付" + YuYueFee + "元，是否购买此服务,了解情况，提供更优质服务。";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(DoctorDetailActivity2.this, "提示", message,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (acc < YuYueFee) {
							MentionUtil.showToast(DoctorDetailActivity2.this,
									"对不起，您的余额不足，请充值");
							Intent intent = new Intent(context,
									MyAccountActivity.class);
							startActivity(intent);

						} else {
							Intent intent = new Intent(
									DoctorDetailActivity2.this,
									MakeAppointmentActivity.class);
							startActivity(intent);

						}
						myDialog.dismiss();
					}

				});
		myDialog.show();
	}

	/**
	 * Branches on resultCode, not requestCode: 30 reloads the customer ID, daidmsg and
	 * HasSelfDangan; 50 reloads the doctor ID from the Intent and the customer data, but only when
	 * ID is already set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 30) {
			customerID = SharedPreferenceUtil.getInfoString(context,
					"CustomerID");
			daidmsg = SharedPreferenceUtil.getInfoString(context, "daidmsg");
			HasSelfDangan = SharedPreferenceUtil.getInfoString(context, "HasSelfDangan");
		}
		// 50页面的回掉
		if (resultCode == 50) {
			if (!TextUtils.isEmpty(ID)) {
				ID = this.getIntent().getStringExtra("ID");
				daidmsg = SharedPreferenceUtil.getInfoString(context, "daidmsg");
				customerID = SharedPreferenceUtil.getInfoString(this,
						"CustomerID");
			}

		}

	}


	private String HasSelfDangan;

	private ImageView mImageSpread, mImageShrinkUp;

	private static final int SPREAD_STATE = 2;

	private static final int SHRINK_UP_STATE = 1;

	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;

	/**
	 * Static, so the expand state is shared by every instance of this page and is kept when a new
	 * instance is created in the same process.
	 */
	private static int mState = SHRINK_UP_STATE;

	/**
	 * Estimates line count at 12 glyph widths per line. The width of "国" comes from a new Paint at
	 * its default size, not the TextView's own paint; each non-space character counts one width
	 * and each four spaces count one. With width 12, 105 characters including 5 spaces give (105 −
	 * 5 + 1) × 12 = 1212, and 1212 / 240 ≈ 5.05 returns 6.
	 */
	private int getRow(TextView tv) {


        Paint paint = new Paint();

        Rect rect = new Rect();

        String str = tv.getText().toString();
        paint.getTextBounds("国", 0, 1, rect); 
        int width = rect.width();
        int blankCount = getBlank(str);
        Log.e(TAG, "====111文字的空格数："+blankCount);
        // Integer division drops leftover spaces: 5 spaces add 1 width and 3 add 0.
        int StrLength = (str.length()-blankCount+(blankCount/4)) * width;
        float row = (float) StrLength / (float) (12*20);//12个汉字
        System.out.println("====111文字的宽=  "+"str="+str+"  width="+width+"   StrLength="+StrLength+
        		"  240的宽="+str.length() *width);
        System.out.println("====111文字的宽1=  "
        		+ "内容数据的长度 ="+StrLength +"  row计算="+row+"   StrLength="+StrLength
        		+"  长度="+new String("北京  欢迎你").length() +" 判断多少个空格="+"北京  欢迎你".contains(" "));
        // Adds 1 after truncation, so empty text counts as one row and exactly 240 counts as 2.
        return (int)row+1;
	}
	
	/**
	 * Counts only the ASCII space; full-width spaces and tabs count as ordinary characters, e.g.
	 * "北京  欢迎你" gives 2.
	 */
	public int getBlank(String str){
		int n = 0;
		for (int i=0;i<str.length();i++){
			if (str.charAt(i)==' ')n++;
		}
		Log.e(TAG, "====空格个数="+n);
		return n;
		}
	
	/**
	 * 分享 动态生成dialog
	 * 
	 * @param doctorName
	 * @param doctorHeadURL
	 * @param doctorSpeciality
	 */
	@SuppressLint("NewApi")
	private void showDialog(final String doctorName, 
			final String doctorHeadURL, final String doctorSpeciality) {
		// Builds a bottom share dialog with five targets. Each target shares the same title, text
		// and head image plus a link built from the doctor ID, and umShareListener reports the
		// outcome.
		View view = this.getLayoutInflater().inflate(R.layout.my_share, null);
		final Dialog dialog = new Dialog(DoctorDetailActivity2.this,
				R.style.transparentFrameWindowStyle);
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

		ImageView iv_weibo, iv_weixin, iv_weixinCircle, iv_qqSpace, iv_qq;
		iv_weibo = (ImageView) view.findViewById(R.id.iv_weibo);
		iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
		iv_weixinCircle = (ImageView) view.findViewById(R.id.iv_weixinCircle);
		iv_qqSpace = (ImageView) view.findViewById(R.id.iv_qqSpace);
		iv_qq = (ImageView) view.findViewById(R.id.iv_qq);
		// One image object, built from the URL captured when the dialog opens, is reused by all
		// five targets.
		UMImage doctorHead = new UMImage(DoctorDetailActivity2.this,doctorHeadURL);

		

		iv_qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "====分享的QQ==");
				// The other four targets differ from this one only in the SHARE_MEDIA constant.
				new ShareAction(DoctorDetailActivity2.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
				  .withText(doctorSpeciality).withTitle(doctorName).withMedia(doctorHead).withTargetUrl("http://share.demoapp.example/Web/FenXiang.aspx?docID="+ID).share();
			}
		});
		iv_qqSpace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "====分享的QQ空间==");
				new ShareAction(DoctorDetailActivity2.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
				  .withText(doctorSpeciality).withTitle(doctorName).withMedia(doctorHead).withTargetUrl("http://share.demoapp.example/Web/FenXiang.aspx?docID="+ID).share();
			}
		});
		iv_weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "====分享的微博==");
				new ShareAction(DoctorDetailActivity2.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
				  .withText(doctorSpeciality).withTitle(doctorName).withMedia(doctorHead).withTargetUrl("http://share.demoapp.example/Web/FenXiang.aspx?docID="+ID).share();
			}
		});
		iv_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Log.i(TAG, "====分享的微信==");
				new ShareAction(DoctorDetailActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
				  .withText(doctorSpeciality).withTitle(doctorName).withMedia(doctorHead).withTargetUrl("http://share.demoapp.example/Web/FenXiang.aspx?docID="+ID).share();
				}
		});
		iv_weixinCircle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "====分享的微信朋友圈==");
				new ShareAction(DoctorDetailActivity2.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
				  .withText(doctorSpeciality).withTitle(doctorName).withMedia(doctorHead).withTargetUrl("http://share.demoapp.example/Web/FenXiang.aspx?docID="+ID).share();
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full screen width by a quarter of screen height, e.g. a 1080 × 1920 screen gives a 1080
		// × 480 panel.
		dialog.setContentView(view,
				new LinearLayout.LayoutParams(this.getWindowManager()
						.getDefaultDisplay().getWidth(), (this
						.getWindowManager().getDefaultDisplay().getHeight()) / 4));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// The offsets 1000 and 500 are written into the window attributes before the dialog is
		// shown.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 1000;
		wl.y = 500;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		if (!dialog.isShowing()) {
			ivShare.setBackgroundResource(R.drawable.share_ico);
		}

		// Restores the share icon each time the dialog closes, whether by a touch outside or by
		// back.
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				ivShare.setBackgroundResource(R.drawable.share_ico);
			}
		});

	}


	
}
