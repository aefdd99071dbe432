/*
 * Shows one doctor's profile and lets the user follow or unfollow that doctor, buy a
 * picture-and-text consult, phone consult or appointment, and call the service line. The doctor ID
 * arrives in the launching Intent and is put into the shared map, which every request to the web
 * service sends. onCreate starts three background jobs: the profile task fills the labels and the
 * three fees, a thread fetches the service phone, and the follow-status task sets the follow label
 * and its click listener. Clicks check the login flag, customer ID and record flag read from
 * preferences in initView, then open a confirm dialog. Results from worker threads reach the UI
 * through onPostExecute or through handlerYan.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailActivity extends BaseActivity {
	private Context context;
	private DoctorByIDList dByIDList;
	/**
	 * Doctor ID taken from the launching Intent in initView; the profile, follow and check
	 * requests all send it as "ID" or "doctorID".
	 */
	private String ID;
	private String jsonStr;
	private List<DoctorByIDList> doctorByIDLists;
	private GetdateDoctordetail gDoctordetail;
	private ImageView ivPhoto;
	private TextView tvName;
	private TextView tvType;
	private TextView tvGood;
	private TextView tvDetailIntroduce;
	private ImageView btnPicConsult;
	private ImageView btnPhoneConsult;
	private ImageView btnOnekeyService;
	private ImageView btnMakeReg;
	private MyDialog myDialog;
	private String account;
	private TextView tvTop;
	private ImageView ivBack;
	private TextView tvTuWen;
	private TextView tvPhone;
	private TextView tvYuYue;
	private ImageView ivConcern;
	private TextView tvConcern;
	private GetdateDoctorattention geDoctorattention;
	private String results;
	private String customerID;
	private DoRegisterList doRegisterList;
	private TextView tvKeFu;
	private String phone;
	private String islogin;
	/**
	 * Whole-yuan balance parsed from the "Account" preference, set only while islogin is "0";
	 * stays 0 otherwise.
	 */
	private int balance;
	private String daidmsg; 
	private String Account;
	/**
	 * Read from the "HasSelfDangan" preference; when empty, the consult and appointment buttons
	 * ask the user to complete the medical record first.
	 */
	private String dananId;
	/**
	 * ZiXunFee, PhoneZiXunFee and YuYueFee are 0 until GetdateDoctordetail.onPostExecute copies
	 * them from the profile, so a dialog opened before that shows a fee of 0.
	 */
	private int ZiXunFee;
	private int PhoneZiXunFee;
	private int YuYueFee;
	/**
	 * Set only in onActivityResult for result code 30, and read only by the button listeners
	 * installed there.
	 */
	private String HasSelfDangan;
	ImageLoader imageLoaders = new ImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is assigned only in loadViewLayout, so this line needs loadViewLayout to have
		// run during super.onCreate.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			// The network is checked once here; with no network nothing is fetched and the labels
			// keep their layout defaults.
			gDoctordetail = new GetdateDoctordetail();
			gDoctordetail.execute();
			// getPhone runs its request on a plain thread and hands the number to the main thread
			// through handlerYan message 2.
			new Thread(){
				public void run() {
					getPhone();
				};
			}.start();
			geDoctorattention = new GetdateDoctorattention();
			geDoctorattention.execute();
		} else {
			Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
					Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * Request parameters shared by every call. put replaces the value of an existing key and keeps
	 * its first insertion order, so each request also sends any keys that earlier requests left in
	 * the map.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String,String>();
	/**
	 * Runs on the GetdateDoctorattention worker thread. Asks "IsAttentioned" whether this customer
	 * follows this doctor and wraps status and msg in a DoRegisterList.
	 */
	public DoRegisterList getDataAtten(String result) {
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsondetail = CommonDao.soapRequest("IsAttentioned", map,
					DoctorDetailActivity.this);
			try {
				JSONObject object = new JSONObject(jsondetail);
					// optString returns "" for a missing key, so status is never null here.
					DoRegisterList doRegister = new DoRegisterList();
					doRegister.setStatus(object.optString("status"));
					doRegister.setMsg(object.optString("msg"));
					doRegisterList= doRegister;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// With no network or unparsable JSON, the DoRegisterList stored earlier is returned;
		// initView sets it to an empty bean.
		return doRegisterList;
	}
	/**
	 * Runs on the GetdateDoctordetail worker thread and fetches the profile for ID through
	 * "GetDoctorByID".
	 */
	public DoctorByIDList getData(String result) {
		map.put("ID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsondetail = CommonDao.soapRequest("GetDoctorByID", map,
					DoctorDetailActivity.this);
			try {
				JSONObject object = new JSONObject(jsondetail);
					DoctorByIDList doctorByIDList = new DoctorByIDList();
					doctorByIDList.setTitle(object.optString("Title"));
					doctorByIDList.setAdept(object.optString("Adept"));
					doctorByIDList.setHospital(object.optString("Hospital"));
					doctorByIDList.setDoctorName(object.optString("DoctorName"));
					doctorByIDList.setImg(object.optString("Img"));
					doctorByIDList.setDemo(object.optString("Demo"));
					// optInt gives 0 for a missing or non-numeric fee, so a missing fee shows as 0
					// yuan.
					doctorByIDList.setZiXunFee(object.optInt("ZiXunFee"));
					doctorByIDList.setYuYueFee(object.optInt("YuYueFee"));
					doctorByIDList.setPhoneZiXunFee(object.optInt("PhoneZiXunFee"));
					dByIDList = doctorByIDList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// On failure this is still the empty bean made in initView.
		return dByIDList;
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.doctor_details_item77);
		// Sets the context field that onCreate and the dialogs use.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		doRegisterList= new DoRegisterList();
		// islogin "1" or an empty CustomerID both count as not logged in in the click handlers.
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		dByIDList = new DoctorByIDList();
		daidmsg= SharedPreferenceUtil.getInfoString(context, "daidmsg");
		dananId=SharedPreferenceUtil.getInfoString(context, "HasSelfDangan");
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		Account= SharedPreferenceUtil.getInfoString(context, "Account");
		doctorByIDLists = new ArrayList<DoctorByIDList>();
		ID = this.getIntent().getStringExtra("ID");
		// Also saves the doctor ID to preferences under "ID", replacing any value stored there
		// earlier.
		SharedPreferenceUtil.putInfoString(DoctorDetailActivity.this, "ID", ID);
		ivPhoto = (ImageView) findViewById(R.id.iv_Photo);
		tvConcern = (TextView) findViewById(R.id.tvConcern);
		ivConcern = (ImageView) findViewById(R.id.ivConcern);
		btnPicConsult = (ImageView) findViewById(R.id.btnPicConsult);
		btnPhoneConsult = (ImageView) findViewById(R.id.btnPhoneConsult);
		btnOnekeyService = (ImageView) findViewById(R.id.btnOnekeyService);
		btnMakeReg = (ImageView) findViewById(R.id.btnMakeReg);
		tvTuWen = (TextView) findViewById(R.id.tvTuWen);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvYuYue = (TextView) findViewById(R.id.tvYuYue);
		tvKeFu = (TextView) findViewById(R.id.tvKeFu);
		tvName = (TextView) findViewById(R.id.tvName);
		tvType = (TextView) findViewById(R.id.tvType);
		tvGood = (TextView) findViewById(R.id.tvGood);
		tvTop = (TextView) findViewById(R.id.tvTop);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvDetailIntroduce = (TextView) findViewById(R.id.tvDetailIntroduce);
		
		tvTop.setText("医生详情");
		ivBack.setVisibility(View.VISIBLE);
		// Only when islogin is "0" the follow label is shown and balance is loaded. Example:
		// Account "35.9" parses to 35.9f and the cast truncates it to 35.
		if(islogin.equals("0")){
			 tvConcern.setVisibility(View.VISIBLE);
			 String account= SharedPreferenceUtil.getInfoString(context, "Account");
			 balance = (int)Float.parseFloat(account);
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
		//图文
		btnPicConsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("======图文=====");
					// Order of checks: not logged in shows NoLoginDialog, a missing record shows
					// HistoryDialog, and otherwise the paid consult dialog opens.
					if(islogin.equals("1") || TextUtils.isEmpty(customerID)){
						NoLoginDialog();
					}else{
						if(TextUtils.isEmpty(dananId)){
							HistoryDialog();
						}else{
							PicConsultDialog();
						}
					}
			}
		});
		// The text label repeats the image button's logic so both targets act the same.
		tvTuWen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("======图文=====");
				if(islogin.equals("1") || TextUtils.isEmpty(customerID)){
					NoLoginDialog();
				}else{
					if(TextUtils.isEmpty(dananId)){
						HistoryDialog();
					}else{
						PicConsultDialog();
					}
				}
			}
		});
		//电话咨询
		btnPhoneConsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					if(islogin.equals("1") || TextUtils.isEmpty(customerID)){
						NoLoginDialog();
					}else{
						// The outer else is reached only with a non-empty customerID, so this
						// check always holds and PhoneDialog opens.
						if(islogin.equals("0") || !TextUtils.isEmpty(customerID)){
							PhoneDialog();
						}
					}
			}
		});
		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					if(islogin.equals("1") || TextUtils.isEmpty(customerID)){
						NoLoginDialog();
					}else{
						if(islogin.equals("0") || !TextUtils.isEmpty(customerID)){
							PhoneDialog();
						}
					}
			}
		});
		//预约
		btnMakeReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// Same gate as the picture consult, ending in AppointmentDialog.
					if(islogin.equals("1") || TextUtils.isEmpty(customerID)){
						NoLoginDialog();
					}else{
						if(TextUtils.isEmpty(dananId)){
							HistoryDialog();
						}else{
							AppointmentDialog();
						}
					}
			}
		});
		tvYuYue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(islogin.equals("1") || TextUtils.isEmpty(customerID) ){
					NoLoginDialog();
				}else{
					if(TextUtils.isEmpty(dananId)){
						HistoryDialog();
					}else{
						AppointmentDialog();
					}
				}
			}
		});
		// Both service-call targets go through quitDialog, which does nothing until the service
		// phone has loaded.
		btnOnekeyService.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				quitDialog();
			}
		});
		tvKeFu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quitDialog();
			}
		});
	}
	/*
	 * 取消关注
	 */
	private DoRegisterList getConcernCancel(String result) {
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		// These keys join whatever the map already holds from earlier requests.
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			// Runs on the GetdateDoctorCancel worker thread; the reply's status and msg replace
			// doRegisterList.
			String jsonConcern = CommonDao.soapRequestUser("AttentionCancel", map,
					DoctorDetailActivity.this);
			try {
				JSONObject object = new JSONObject(jsonConcern);
				DoRegisterList lists = new DoRegisterList();
				lists.setMsg(object.optString("msg"));
				lists.setStatus(object.optString("status"));
				doRegisterList = lists;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returns the stored DoRegisterList when there is no network or the reply is not JSON.
		return doRegisterList;
	}
	/*
	 * 关注
	 */
	private DoRegisterList getConcernAdd(String result) {
		// Same request shape as getConcernCancel, sent to "AttentionAdd" from the
		// GetdateDoctorConcern worker thread.
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonConcern = CommonDao.soapRequestUser("AttentionAdd", map,
					DoctorDetailActivity.this);
			try {
				JSONObject object = new JSONObject(jsonConcern);
				DoRegisterList lists = new DoRegisterList();
				lists.setMsg(object.optString("msg"));
				lists.setStatus(object.optString("status"));
				doRegisterList = lists;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return doRegisterList;
	}
	/**
	 * The message codes are: 1 appointment record, 2 service phone, 3 phone consult check, 4
	 * picture and text record. Codes 2 and 3 are sent with sendMessage and run on the main looper.
	 * The other senders use dispatchMessage, so their code runs on the sender's worker thread.
	 */
	private Handler handlerYan = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Code 4 carries one record from getYanzheng; its numeric ID is passed on as a string,
			// e.g. 17 becomes "17".
			if (msg.what == 4) {
				AskImageTextList aImageTextList = (AskImageTextList) msg.obj;
				if (!aImageTextList.toString().isEmpty()) {
					String yanid = aImageTextList.getID()+"";
							Intent intent = new Intent(DoctorDetailActivity.this,PicConsultActivity.class);
							intent.putExtra("Dangid", yanid);
							startActivity(intent);
				}
			} else if(msg.what == 1) {
				AskImageTextList aImageText = (AskImageTextList) msg.obj;
				if(aImageText!=null){
					Intent intent = new Intent(DoctorDetailActivity.this,MakeAppointmentActivity.class);
					intent.putExtra("Dangid", aImageText.getID()+"");
					startActivity(intent);
				}
				
			}else if(msg.what == 2) {
				final PhoneServiceList phoneServiceList2 = (PhoneServiceList) msg.obj;
				if (phoneServiceList2 != null) {
					 phone = phoneServiceList2.getPhone();
				}
			}else if(msg.what == 3) {
				AskImageTextList dRegisterList = (AskImageTextList) msg.obj;
					// Status "0" opens the phone consult screen, "1" shows the server message and
					// opens the account screen, and any other status does nothing.
					if (dRegisterList.getStatus().equals("0")) {
						//电话咨询
						Intent intent = new Intent(DoctorDetailActivity.this,PhoneConsultActivity.class);
						startActivity(intent);
					} else if (dRegisterList.getStatus().equals("1")) {
						MentionUtil.showToast(DoctorDetailActivity.this, dRegisterList.getMsg());
						Intent intent = new Intent(context,MyAccountActivity.class);
						startActivity(intent);
					}
			}
		};
	};
	
	/*
	 * 获取客服电话
	 */
	private void getPhone() {
		// Sends the shared map as it stands when this thread runs.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonPhone = CommonDao.soapRequestUser("GetPhoneService", map,
					DoctorDetailActivity.this);
			try {
				JSONObject object = new JSONObject(jsonPhone);
					PhoneServiceList pp = new PhoneServiceList();
					// getString throws when "phone" is missing, so the catch skips the message and
					// phone stays unset.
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
	private void PhoneDialog() {
		/*电话咨询时对话框*/
		String tip = "您好，本次服务需要支付"+PhoneZiXunFee+"元，是否购买此服务,了解情况，提供更优质服务。";
		TextView comment = new TextView(this);
		comment.setText(tip);
		comment.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(this,"提示",tip,new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The check is a network call, so it runs off the main thread; its reply
						// returns as handlerYan message 3.
						new Thread() {
							public void run() {
								getYanzhengPhone();
							};
						}.start();
						// dismiss reads the myDialog field at click time, so it closes whichever
						// dialog was stored there last.
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}
	private void HistoryDialog(){
		String tip = "您好，请完善电子病历！";
		TextView comment = new TextView(this);
		comment.setText(tip);
		comment.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(this,"提示",tip,new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,AddMedicalActivity.class);
						// Request code 50 is passed here; onActivityResult branches on the result
						// code, where 50 refreshes the picture consult and appointment buttons.
						startActivityForResult(intent, 50);
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}
	private void PicConsultDialog() {
		String tip = "您好，本次服务需要支付"+ZiXunFee+"元，是否购买此服务,了解情况，提供更优质服务。";
		TextView comment = new TextView(this);
		comment.setText(tip);
		comment.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(this,"提示",tip,new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Example: balance 12 and ZiXunFee 20 shows the top-up toast, and opens
						// the account screen only when islogin is "0"; balance 20 or more opens
						// PicConsultActivity.
						if(balance<ZiXunFee){
							MentionUtil.showToast(DoctorDetailActivity.this, "对不起，您的余额不足，请充值");
							if(islogin.equals("0")){
								Intent intent = new Intent(context,MyAccountActivity.class);
								startActivity(intent);
							}
						}else{
							Intent intent = new Intent(DoctorDetailActivity.this,PicConsultActivity.class);
							startActivity(intent);
						}
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}
	/**
	 * Fetches the records from "GetAskImageText" as a JSON array and hands each one to handlerYan
	 * as code 4.
	 */
	private void getYanzheng() {
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonYan = CommonDao.soapRequestUser("GetAskImageText", map,
					DoctorDetailActivity.this);
			try {
				JSONArray array = new JSONArray(jsonYan);
				// Each element starts the consult screen once, so an array of three records starts
				// it three times and an empty array starts nothing.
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
					msg.obj =  bean;
					msg.what = 4;
					handlerYan.dispatchMessage(msg);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/*
	 * 电话咨询验证
	 */
	private void getYanzhengPhone() {
		// Puts customer and doctor IDs again in case other requests changed them, then asks
		// "GetAskPhone" whether the phone consult may go ahead.
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonYanPhone = CommonDao.soapRequestUser("GetAskPhone", map,
					DoctorDetailActivity.this);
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
	
	/*
	 * 验证------预约
	 */
	private void getYanzhengAppointment() {
		// Fetches records from "GetAskYuYue" and sends each one as code 1, which opens the
		// appointment screen per record.
		map.put("customerID", customerID);
		map.put("doctorID", ID);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsonYan = CommonDao.soapRequestUser("GetAskYuYue", map,
					DoctorDetailActivity.this);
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
	
	//余额不足
	private void moneyDialog(){
		// The confirm listener only closes the dialog.
		String tip = "您的余额不足，是否立即充值";
		TextView comment = new TextView(this);
		comment.setText(tip);
		comment.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(this,"提示",tip,new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}
	//确定拨打电话
	private void quitDialog(){
		// phone is null until getPhone has succeeded; no dialog is shown until then.
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		String message="确定拨打电话"+phone+"?";
		TextView comment=new TextView(this);
		comment.setText(message);
		comment.setTextColor(Color.TRANSPARENT);
		myDialog=new MyDialog(this, "提示", message, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL dials at once without a dialer step; the platform allows it only
				// when the call-phone permission is granted.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ DoctorDetailActivity.this.phone)); 
				  startActivity(intent);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}
	private void NoLoginDialog(){
		// Informational only; its confirm just closes the dialog.
		String tip = "您好，您还不是健安会员，注册登陆后享受更多服务！";
		TextView comment = new TextView(this);
		comment.setText(tip);
		comment.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(this,"提示",tip,new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}
	private void AppointmentDialog() {
		String tip = "您好，本次服务需要支付"+YuYueFee+"元，是否购买此服务,了解情况，提供更优质服务。";
		TextView comment = new TextView(this);
		comment.setText(tip);
		comment.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(this,"提示",tip,new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Example: balance 50 and YuYueFee 80 shows the toast and opens the
						// account screen whatever islogin holds; otherwise MakeAppointmentActivity
						// opens.
						if(balance<YuYueFee){
							MentionUtil.showToast(DoctorDetailActivity.this, "对不起，您的余额不足，请充值");
							Intent intent = new Intent(context,MyAccountActivity.class);
							startActivity(intent);
						}else{
							Intent intent = new Intent(DoctorDetailActivity.this,MakeAppointmentActivity.class);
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
		// Result code 30 re-reads the customer, record message and record flag from preferences
		// and replaces the listeners on the phone consult and appointment buttons; the text labels
		// keep their earlier listeners.
		if (resultCode==30) {
			customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
			daidmsg= SharedPreferenceUtil.getInfoString(context, "daidmsg");
			 HasSelfDangan = SharedPreferenceUtil.getInfoString(context, "HasSelfDangan");
			 btnPhoneConsult.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// When logged in, a click first refreshes balance from Account, then the
						// dialog opens.
						if(islogin.equals("0")){
							 String account= SharedPreferenceUtil.getInfoString(context, "Account");
							 balance = (int)Float.parseFloat(account);
						}
						if(HasSelfDangan.equals("1")){
							// With any HasSelfDangan other than "1" the click does nothing.
							PhoneDialog();
						}
					}
				});
			 
			 btnMakeReg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(islogin.equals("0")){
							 String account= SharedPreferenceUtil.getInfoString(context, "Account");
							 balance = (int)Float.parseFloat(account);
						 }
						// When HasSelfDangan is "1" and balance is short, the account screen opens
						// and AppointmentDialog is still shown after it.
						if(HasSelfDangan.equals("0")){
						HistoryDialog();
						}else if(HasSelfDangan.equals("1")){
								if(balance<YuYueFee){
									MentionUtil.showToast(DoctorDetailActivity.this, "对不起，您的余额不足，请充值");
									Intent intent = new Intent(context,MyAccountActivity.class);
									startActivity(intent);
								}
								AppointmentDialog();
						}
					}
				});
		}
		/*
		 * 图文
		 */
		if (resultCode==50) {
			// Result code 50 applies only when a doctor ID is already set; it re-reads ID from the
			// Intent and the saved record message.
			if (!TextUtils.isEmpty(ID)) {
			ID = this.getIntent().getStringExtra("ID");
			daidmsg= SharedPreferenceUtil.getInfoString(context, "daidmsg");
			customerID= SharedPreferenceUtil.getInfoString(DoctorDetailActivity.this, "CustomerID");
			
			// These replacement listeners decide by daidmsg instead of dananId and no longer check
			// the login state.
			btnPicConsult.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(TextUtils.isEmpty(daidmsg)){
						HistoryDialog();
					}else{
						PicConsultDialog();
					}
				}
			});
			btnMakeReg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(TextUtils.isEmpty(daidmsg)){
						HistoryDialog();
					}else{
						AppointmentDialog();
					}
				}
			});
			}
		}
	}
	class GetdateDoctordetail extends
			AsyncTask<String, Integer, DoctorByIDList> {
		@Override
		protected DoctorByIDList doInBackground(String... params) {
			// getData makes a network call, so it runs here off the main thread; onPostExecute
			// then fills the views on the main thread.
			dByIDList = getData(results);
			return dByIDList;
		}
		@Override
		protected void onPostExecute(final DoctorByIDList result) {
			tvName.setText(result.getDoctorName());
			tvType.setText(result.getTitle());
			result.getImg();
			tvGood.setText(result.getAdept()+"");
			// The fees are copied before the text is set, so the fee dialogs show real prices once
			// this has run.
			ZiXunFee=result.getZiXunFee();
			YuYueFee=result.getYuYueFee();
			PhoneZiXunFee=result.getPhoneZiXunFee();
			String di= result.getDemo();
			// The server text carries "&nbsp；" with a full-width semicolon and "<br />" breaks.
			// These become a space and a newline, and eight spaces indent the first line.
			String dame=di.replace("&nbsp；", " ");
			String dame1=dame.replace("<br />", "\n");
			tvDetailIntroduce.setText("        "+dame1);
			// The photo is requested by the URL from the profile and set into ivPhoto when
			// ImageLoader reports the bitmap.
			imageLoaders.downLoad(result.getImg(), new ImageLoader.BitmapDownLoaderListener() {
				public void completeDownload(String imageUrl, Bitmap bitmap) {
					ivPhoto.setImageBitmap(bitmap);
				}
				
			});
			super.onPostExecute(result);
		}
	}
	class GetdateDoctorCancel extends //取消关注
	AsyncTask<String, Integer, DoRegisterList> {
		@Override
		protected DoRegisterList doInBackground(String... params) {
			doRegisterList = getConcernCancel(results);
			return doRegisterList;
		}
		@Override
		protected void onPostExecute(DoRegisterList result) {
			// Status "0" means the unfollow succeeded: the label flips to follow and a fresh
			// GetdateDoctorConcern is made on the next click, since an AsyncTask instance can run
			// only once. Status "1" shows the server message; other values change nothing.
			if (result.status.equals("0")) {
				MentionUtil.showToast(DoctorDetailActivity.this, "取消关注成功！");
				tvConcern.setText("关注");
				ivConcern.setBackgroundResource(R.drawable.img_guanzhu1);
				tvConcern.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//关注
						new GetdateDoctorConcern().execute();
					}
				});
			}else if (result.status.equals("1")) {
				MentionUtil.showToast(DoctorDetailActivity.this, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
	/*
	 * 关注
	 */
	class GetdateDoctorConcern extends
	AsyncTask<String, Integer, DoRegisterList> {
		@Override
		protected DoRegisterList doInBackground(String... params) {
			com.example.userappdemo.bean.DoRegisterList Lists = getConcernAdd(results);
			return Lists;
		}
		@Override
		protected void onPostExecute(DoRegisterList result) {
			// Mirror of GetdateDoctorCancel: success flips the label to unfollow and binds a new
			// cancel task to the next click.
			if (result.status.equals("0")) {
				MentionUtil.showToast(DoctorDetailActivity.this, "关注成功！");
				tvConcern.setText("取消关注");
				ivConcern.setBackgroundResource(R.drawable.img_guanzhu2);
				tvConcern.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//取消关注
						new GetdateDoctorCancel().execute();
					}
				});
			}else if (result.status.equals("1")) {
				MentionUtil.showToast(DoctorDetailActivity.this, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
	class GetdateDoctorattention extends //判断是否关注
	AsyncTask<String, Integer, DoRegisterList> {
		@Override
		protected DoRegisterList doInBackground(String... params) {
			com.example.userappdemo.bean.DoRegisterList dRegisterList = getDataAtten(results);
			return dRegisterList;
		}
		@Override
		protected void onPostExecute(DoRegisterList result) {
			// Here status "0" means not followed, so the label offers follow; "1" means followed
			// and offers unfollow. Any other status leaves the label without a listener.
			if (result.status.equals("0")) {
				tvConcern.setText("关注");
				ivConcern.setBackgroundResource(R.drawable.img_guanzhu1);
				tvConcern.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//关注
						new GetdateDoctorConcern().execute();
					}
				});
				
			}else if (result.status.equals("1")) {
				tvConcern.setText("取消关注");
				ivConcern.setBackgroundResource(R.drawable.img_guanzhu2);
				tvConcern.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//取消关注
						new GetdateDoctorCancel().execute();
					}
				});
			}
			super.onPostExecute(result);
		}
	}
}
