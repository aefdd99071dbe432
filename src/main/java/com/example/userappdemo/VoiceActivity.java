/*
 * Lets a patient describe symptoms, attach pictures and submit a voice ("yuyin") consultation,
 * then logs into the Easemob chat service and opens the chat screen with the doctor. Pictures come
 * from the album or camera through onActivityResult. They are saved, shown in a reversed
 * horizontal strip by MyAdapter and Base64-encoded into the comma-joined string s. Submitting
 * shows a confirmation dialog, then getData posts the form through CommonDao on a worker thread
 * and passes the parsed status to handler synchronously. On status "0" the stored illness keys are
 * cleared and GetZiXunBody is requested. onVoiceConsultPatient stores a ConsultContent's
 * description, time and image keys in preferences and starts the chat login.
 */
package com.example.userappdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.example.doctorapp.bll.UserBiz;
import com.example.userappdemo.adapter.HorizontalListView;
import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.ConsultContent;
import com.example.userappdemo.bean.MobileCheckCodeList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.MyDialog;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.Until;
import com.example.userappdemo.util.ZoomBitmap;
import com.draterex.mm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音咨询界面
 */

public class VoiceActivity extends BaseActivity {
	String TAG = "VoiceActivity";
	private ImageView ivBack;
	private TextView tvTop;
	private TextView butPut;
	private EditText etContent;
	private String customerID, doctorID, content;
	private ImageView tvSelectPhoto;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on the literal values 1
	 * and 2, so these must keep those values.
	 */
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_CAMER = 2;
	/**
	 * path, bitmap, imgBytes, filename and sss are static, so every instance of this activity in
	 * the process shares them; path holds the file of the most recently saved picture, which
	 * imgToBase64 reads.
	 */
	private static String path = "";
	private static Bitmap bitmap;
	private static byte[] imgBytes;
	private HorizontalListView gv_img;
	/**
	 * Base64 text of each added picture, in the order added; listToString joins it into s.
	 */
	private List<String> listString = new ArrayList<String>();
	private File out;
	private MyAdapter adapter;
	/**
	 * img is the master list of tiles, holding the add-picture placeholder plus every photo;
	 * imgList is rebuilt from it after each pick and also decides in onItemClick which tap reopens
	 * the picker.
	 */
	private ArrayList<Bitmap> imgList, img;
	/**
	 * Name of the camera output file under the external storage root; toGetCameraImage sets it and
	 * onActivityResult case 2 reads it back.
	 */
	private static String filename = " ";// 照片名称
	protected LinkedHashMap<String, String> map;
	/**
	 * Comma-joined Base64 pictures sent as base64s; it starts as a single space, which is what
	 * getData sends when no picture was added.
	 */
	private String s = " ";
	private TextView tvName;
	private TextView etSex;
	private TextView etBirthday;
	private TextView etDisease;
	private TextView etArea;
	private String dangAnID;
	Button yuyin, jianpan;
	/**
	 * dispatchMessage calls handleMessage directly on the caller's thread, so what 1 arrives on
	 * the getData worker thread and what 2 on whichever thread called MyAdapter.updateImage.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			Log.i(TAG, "====语音0==="+msg.what);
			if (msg.what == 1) {
				MobileCheckCodeList doRegisterList = (MobileCheckCodeList) msg.obj;
				// 失败
				if (doRegisterList.getStatus().equals("1")) {

					// This branch runs on the worker thread, which has no looper of its own, so
					// the toast is shown from the main thread.
					final String failMsg = doRegisterList.getMsg();
					runOnUiThread(new Runnable() {
						public void run() {
							MentionUtil.showToast(VoiceActivity.this, failMsg);
						}
					});
				} else if (doRegisterList.getStatus().equals("0")) {
					// The worker thread has no looper, so the toast is shown from the main thread.
					runOnUiThread(new Runnable() {
						public void run() {
							MentionUtil.showToast(VoiceActivity.this, "提交成功");
						}
					});
					Log.i(TAG, "====环信提交成功===");
					
					// 先清除之前的数据
					onClearDate();
					// onClearDate runs first so slots left from an earlier consultation are
					// blanked: with five old pictures and two new ones, IllnessPic_2 to
					// IllnessPic_4 would otherwise keep old values. Both calls still run on the
					// worker thread.
					onGetZiXunBody1();
				}
			}else if (msg.what == 2) {
				// Shows the remaining-picture hint built in MyAdapter.updateImage; tvPicMark must
				// be found before the adapter is created, because the constructor already sends
				// this message.
				tvPicMark.setText(msg.obj.toString());
			}
		}
	};
	/**
	 * acc is the balance read in initView, truncated to whole units; AppointmentDialog compares it
	 * with ZiXunFee.
	 */
	int ZiXunFee,acc;
	private Context context;
	private LinearLayout ll_addPic;
	private RelativeLayout rl_Pic;
	private TextView tvPicMark;
	/**
	 * datas holds the saved file path of each pick; after every pick pass receives every entry of
	 * datas again.
	 */
	private ArrayList<String> datas = new ArrayList<String>();
	private ArrayList<String> pass = new ArrayList<String>();
	int[] ArrReqTime;
	private MyDialog myDialog;
	Intent intent;
	String voiceStr="";
	@Override
	public void loadViewLayout() {
		this.setContentView(R.layout.activity_voice);
		context = this;
		// Clears the stored illness description, time and picture keys as soon as the screen
		// opens.
		onClearDate();
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Logs into Easemob with the stored account on a new thread; only onSuccess acts, while
	 * onProgress and onError are empty, so a failed login leaves the user here with no message.
	 */
	public void onLoginEase(final String myName,final String myPass,final String ease_ID) {
		new Thread() {
			public void run() {	
				EMChatManager.getInstance().login(myName, myPass,new EMCallBack() {
					// 回调
					@Override
					public void onSuccess() {
						Log.e(TAG, "======登录环信   调用sdk登陆方法登陆聊天服务器=myName="+myName+"  ease_ID="+ease_ID);
						// After login the listeners are registered and groups and conversations
						// are loaded before the chat screen opens.
						DemoHelper.getInstance().registerGroupAndContactListener();
						Log.e(TAG, "======登录环信   调用sdk登陆方法登陆聊天服务器=111=");
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Log.e(TAG, "======登录环信   调用sdk登陆方法登陆聊天服务器=222=");
						// 更新用户昵称
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
								UILApplication.currentUserNick.trim());
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
						
						// Records when the consultation began under EaseStartTime, just before the
						// chat opens.
						String startTime = Until.getTimestamp();
						System.out.println("==保存 记录状态  开始咨询的时间=="+startTime);
						SharedPreferenceUtil.putInfoString(VoiceActivity.this, "EaseStartTime", startTime);
						// 进入聊天界面
						Log.i(TAG, "====要咨询的医生="+ease_ID);
						// userId is the doctor's Easemob ID read from EaseConsultDoctor in
						// onVoiceConsultPatient.
						startActivity(new Intent(VoiceActivity.this,ChatActivity.class).putExtra("userId", ease_ID));
					
						
					}

					@Override
					public void onProgress(int progress, String status) {
						
					}

					@Override
					public void onError(final int code, final String message) {
						
					}
				});
			}
		}.start();
		
	}

	@Override
	public void initView() {
		// The record ID, customer ID and doctor ID read here are sent unchanged by getData.
		dangAnID = SharedPreferenceUtil.getInfoString(context, "danganid111");
		ll_addPic = (LinearLayout) findViewById(R.id.ll_addPic);
		rl_Pic = (RelativeLayout) findViewById(R.id.rl_pic);
		tvPicMark = (TextView) findViewById(R.id.tvPicMark);
		customerID = SharedPreferenceUtil.getInfoString(VoiceActivity.this,
				"CustomerID");
		doctorID = SharedPreferenceUtil.getInfoString(VoiceActivity.this, "ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		etContent = (EditText) findViewById(R.id.etContent);
		intent = getIntent();
		voiceStr=intent.getStringExtra("yuying");
		// map key值
		map = new LinkedHashMap<String, String>();

		imgList = new ArrayList<Bitmap>();
		img = new ArrayList<Bitmap>();
		tvTop.setText("症状描述");
		butPut = (TextView) findViewById(R.id.tvPut);
		butPut.setVisibility(View.VISIBLE);
		tvName = (TextView) findViewById(R.id.tvName);
		String name = SharedPreferenceUtil.getInfoString(this, "UserName");
		Log.i(TAG, "===name="+name);
		tvName.setText(name);
		etSex = (EditText) findViewById(R.id.etSex);
		etBirthday = (EditText) findViewById(R.id.etBirthday);
		etDisease = (EditText) findViewById(R.id.etDisease);
		etArea = (EditText) findViewById(R.id.etArea);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 读取用户余额，提交时用于判断
		String account = SharedPreferenceUtil.getInfoString(context, "Account");
		// With no stored balance acc stays 0; otherwise the value is truncated, so "12.9" becomes
		// 12.
		if (!"".equals(account)) {
			acc = (int) Float.parseFloat(account);
		}

		gv_img = (HorizontalListView) findViewById(R.id.listView);
		tvSelectPhoto = (ImageView) findViewById(R.id.tvSelectPhoto);

		
		
		tvSelectPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the album/camera dialog, swaps the empty-state view for the picture strip
				// and adds the add-picture tile to img, so the strip shows it before any photo
				// arrives.
				dealViewPositionPicEvent("employeelogo", tvSelectPhoto);
				gv_img.setVisibility(View.VISIBLE);
				ll_addPic.setVisibility(View.GONE);
				rl_Pic.setVisibility(View.VISIBLE);
				
				Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.btn_tianjia2);
				img.add(bm);
				gv_img.setVisibility(View.VISIBLE);
				adapter.updateImage(img);
				adapter.notifyDataSetChanged();
			}
		});
		// Created after tvPicMark is found, since the constructor already posts the hint text to
		// it.
		adapter = new MyAdapter(imgList);
		gv_img.setAdapter(adapter);

		gv_img.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				
				Log.e(TAG, "==你选的是="+pos+"  imgList="+imgList.size());	
				// The adapter shows a reversed copy, so the placeholder added first appears last:
				// with img = [placeholder, photo] the strip shows [photo, placeholder], and
				// tapping position 1 equals imgList.size()-1 = 1. Before any pick imgList is
				// empty, so -1 matches no tap.
				if(pos == imgList.size()-1){	
				dealViewPositionPicEvent("employeelogo", tvSelectPhoto);
				}
			}
		});
		
		butPut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the free-text field is required; sex, age, disease and area may be empty.
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					MentionUtil.showToast(VoiceActivity.this, "内容不能为空");
					etContent.requestFocus();
				} else {
					Log.i(TAG, "====提交==");
					AppointmentDialog();
				}
			}

		});
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
	/**
	 * Requests the consultation body for this customer and doctor, with type yuyin, through
	 * UserBiz; it runs after a successful DoAsk.
	 */
	public void onGetZiXunBody1() {
		LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();
		String userid = SharedPreferenceUtil.getInfoString(VoiceActivity.this,
				"CustomerID");
		String doctorid = SharedPreferenceUtil.getInfoString(VoiceActivity.this,
				"ID");
		Log.i(TAG, "==登录环信  医生ID=="+doctorid+"   患者ID："+userid);
		map1.put("appName", "YOUR_APP_NAME");
		map1.put("appKey", "YOUR_APP_KEY");
		map1.put("userid", userid);
		map1.put("doctorid", doctorid);
		map1.put("type", "yuyin");

		Log.i(TAG, "==登录环信请求的map1数据=="+map1.toString());
		new UserBiz(VoiceActivity.this, map1).execute("GetZiXunBody",
				"GetZiXunBody");

	}
	
//	---------------------咨询环信系统消息---------------------------------
	
	/**
	 * 保存 患者的环信系统消息(病情图片、用药)
	 * 
	 * @param result
	 */
	public void onVoiceConsultPatient(ConsultContent result) {

		Log.e(TAG, "==登录环信语音咨询病人的=="+"result="+result);

		Log.e(TAG, "==登录环信语音咨询病人的=="+
				"内容="+result.getDemo());
		// Demo_Pic and IllTime are written with the activity context, while the picture keys below
		// use the application.
		SharedPreferenceUtil.putInfoString(context, "Demo_Pic", result.getDemo());
		
//		保存病情描述时间
		SharedPreferenceUtil.putInfoString(context, "IllTime", result.getAddTime());
		
		
//		保存病情图片
		for(int i=0; i<result.getArrayImg().size(); i++){
			
			// Each index 0 to 8 goes to key IllnessPic_<index>; pictures from index 9 on are only
			// logged, not stored. An empty array stores nothing and leaves the blanks written by
			// onClearDate.
			if(i==0){
				SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_0", (String) result.getArrayImg().get(i));
			}else{
				if(i==1){
					SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_1", (String) result.getArrayImg().get(i));
					
				}else{
					if(i==2){
						SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_2", (String) result.getArrayImg().get(i));
						
						
					}else{
						if(i==3){
							SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_3", (String) result.getArrayImg().get(i));
							
						}else{
							if(i==4){
								SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_4", (String) result.getArrayImg().get(i));
								
							}else{
								if(i==5){
									SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_5", (String) result.getArrayImg().get(i));
									
								}else{
									if(i==6){
										SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_6", (String) result.getArrayImg().get(i));
										
									}else{
										if(i==7){
											SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_7", (String) result.getArrayImg().get(i));
											
										}else{
											if(i==8){
												SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_8", (String) result.getArrayImg().get(i));
											}
										}
									}
								}
							}
						}
						
						
					}
					
				}
				
			}
			Log.e(TAG, "==登录环信语音咨询病人的=="+
			"图片="+(String) result.getArrayImg().get(i));
		}
		
		
		
			// Login runs only when an Easemob user name is stored; ease_ID names the doctor to
			// chat with.
			String easeName = SharedPreferenceUtil.getInfoString(this.getApplication(),"EaseUserName"); // 环信用户名
			String easePass = SharedPreferenceUtil.getInfoString(this.getApplication(),"EaseUserPass"); // 环信密码
			String ease_ID=SharedPreferenceUtil.getInfoString(this.getApplication(),"EaseConsultDoctor");

			Log.i(TAG, "==登录环信==咨询医生="+ease_ID+
					"   easeName="+easeName);
		if (!"".equals(easeName)) {
			onLoginEase(easeName, easePass,ease_ID);
	   }
		
	}
	
	
//	清除数据
	public void onClearDate(){
//		保存病情描述
		SharedPreferenceUtil.putInfoString(context, "Demo_Pic", "");
//				保存病情描述时间
				SharedPreferenceUtil.putInfoString(context, "IllTime", "");
//				保存病情图片
					for(int i=0; i<9; i++){
						
						// Blanks IllnessPic_0 to IllnessPic_8, the same nine slots that
						// onVoiceConsultPatient fills.
						if(i==0){
							SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_0", "");
						}else{
							if(i==1){
								SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_1", "");
								
							}else{
								if(i==2){
									SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_2", "");
									
								}else{
									if(i==3){
										SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_3", "");
										
									}else{
										if(i==4){
											SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_4", "");
											
										}else{
											if(i==5){
												SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_5", "");
												
											}else{
												if(i==6){
													SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_6", "");
													
												}else{
													if(i==7){
														SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_7", "");
														
													}else{
														if(i==8){
															SharedPreferenceUtil.putInfoString(this.getApplication(), "IllnessPic_8", "");
														}
													}
												}
											}
										}
									}
									
									
								}
								
							}
							
						}
					}
					
					Log.e(TAG, "==登录环信   语音咨询==清除数据完毕==");
		
	}
	
//	----------------------------------------------
	
	private String getTime() {
		// Used only for a log line in getData; hh is the 12-hour field, so 14:05 logs as 02:05.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		String time = sDateFormat.format(new java.util.Date());
		Log.i(TAG, "===time=" + time);
		return time;
	}

	/**
	 * Builds the DoAsk request and sends it synchronously through CommonDao; it is started only
	 * from the worker thread in AppointmentDialog, because the SOAP call blocks.
	 */
	private void getData() {

		// Start and end times come from Until and are sent as they are; allTime and canClickCount
		// below are fixed values.
		String startTime = Until.getStartTime();
		String endTime = Until.getEndTimeTime();
		
		Log.i(TAG, "==医生出诊的时间=="+startTime+"  "+endTime);
		Log.i(TAG, "==获得时间=="+getTime());

		content = etContent.getText().toString().trim();
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", customerID + "");
		map.put("doctorID", doctorID + "");
		map.put("dangAnID", dangAnID);

		// Prefixes the form fields to the free text: sex 男, age 30, disease 感冒 and area 北京 give
		// "性别:男  年龄:30  病种:感冒  地区:北京  " followed by the typed text.
		content="性别:"+etSex.getText()+"  年龄:"+etBirthday.getText()+"  病种:"+etDisease.getText()+"  地区:"+etArea.getText()+"  "+content;
		map.put("content", content);
		// s 是图片经 base64 转换而来的字符串
		map.put("base64s", s);
		map.put("type", "yuyin");
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("allTime", "16400");
		map.put("canClickCount", "10");
		
		Log.i(TAG, "==s="+s+"    content="+content);

		Log.i(TAG, "===map==" + map.toString());
		// map is a field reused by every submission, so each put replaces the previous value for
		// the same key.
		String jsondetail = CommonDao.soapRequestUser("DoAsk", map,
				this);
		Log.i(TAG, "===jsondetail==" + jsondetail);
		JSONObject object;
		try {
			// Only msg and status are read; optString yields an empty string for a missing key,
			// which matches neither branch of the handler, so nothing is shown.
			object = new JSONObject(jsondetail);
			MobileCheckCodeList mCheckCodeList = new MobileCheckCodeList();
			mCheckCodeList.setMsg(object.optString("msg"));
			mCheckCodeList.setStatus(object.optString("status"));
			Message msg = new Message();
			msg.obj = mCheckCodeList;
			msg.what = 1;
			handler.dispatchMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					MentionUtil.showToast(VoiceActivity.this, "提交失败");
				}
			});
		}
	}

	private void dealViewPositionPicEvent(String eventType,
			ImageView imageView) {
		showDialog();

	}

	/**
	 * 照相或相册选择对话框
	 */
	private void showDialog() {
		View viewD = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(VoiceActivity.this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the full-width dialog to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 取消按钮
		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		// 本地相册
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						toGetLocalImage();
						dialog.cancel();

					}
				});
		// 相机照相
		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						toGetCameraImage();
						dialog.cancel();
					}
				});
		// 将属性设置给窗体
		dialog.onWindowAttributesChanged(wl);
		// 点击对话框以外的地方可关闭对话框
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick (anything but RESULT_OK) changes nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			// 选择图片
			case 1:
				// 得到图片的字符串位置

				Uri vUri = data.getData();
				// 将相册中的图路路径 变成字符串
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				// Stops without changes when the content URI gives no row or no DATA column; a
				// null path1 below is handled the same way.
				if (cursor == null || !cursor.moveToFirst()
						|| cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					break;
				}
				/* 获得用户选择的图片的索引值 */
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				String path1 = cursor.getString(column_index);
				if (path1 == null) {
					break;
				}
				// The picture is decoded scaled, saved under "usermodify" and stored in path, so
				// imgToBase64 below encodes this new file.
				Bitmap bm = Until.decodeScaled(this, path1);
				path = Until.creatfile(this, bm, "usermodify");
				datas.add(path);

				if (bm != null && !"".equals(bm)) {
					img.add(bm);
				}
				// imgList is rebuilt as a full copy of img rather than appended to, keeping both
				// lists the same length.
				imgList.clear();
				for (int i = 0; i < img.size(); i++) {
					imgList.add(img.get(i));
				}
//				保存路径
				for (int j = 0; j < datas.size(); j++) {
					pass.add(datas.get(j));
				}

				gv_img.setVisibility(View.VISIBLE);
				adapter.updateImage(imgList);
				adapter.notifyDataSetChanged();

				// The argument is ignored; imgToBase64 reads the static path set above. A null
				// result is not added, so s then lacks this picture.
				sss = imgToBase64("");
				if (sss != null) {
					listString.add(sss);
				}
				// Re-joins all pictures so far; two pictures give "A,B", which splits back cleanly
				// because Base64 text never contains a comma.
				s = listToString(listString);
				break;

			// 照相
			case 2:
				// The camera wrote to the file named in toGetCameraImage, so the result intent
				// itself is not read.
				Bitmap bitmap = BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								.getPath() + "/" + filename);
				if (bitmap == null) {
					break;
				}
				float wight = bitmap.getWidth();
				float height = bitmap.getHeight();
				// Scales both sides to one eighth: a 4000x3000 photo becomes 500x375, 1/64 of the
				// pixels.
				Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap, wight / 8,
						height / 8);

				// 存储照片
				path = Until.creatfile(this, upbitmap, filename);
				datas.add(path);
				if (upbitmap != null && !"".equals(upbitmap)) {
					img.add(upbitmap);
				}
				imgList.clear();
				for (int i = 0; i < img.size(); i++) {
					imgList.add(img.get(i));
				}
//				保存路径
				for (int j = 0; j < datas.size(); j++) {
					pass.add(datas.get(j));
				}

				gv_img.setVisibility(View.VISIBLE);
				adapter.updateImage(imgList);
				adapter.notifyDataSetChanged();

				sss = imgToBase64("");
				if (sss != null) {
					listString.add(sss);
				}
				s = listToString(listString);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c"; an empty list
	 * gives an empty string and null gives null.
	 */
	public static String listToString(List<String> stringList) {
		if (stringList == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		boolean flag = false;
		for (String string : stringList) {
			if (flag) {
				result.append(",");
			} else {
				flag = true;
			}
			result.append(string);

		}
		return result.toString();
	}

	// 将图片转换成base64的字符
	private static String sss;

	/**
	 * Re-reads the file at path, falling back to the last decoded bitmap when path is empty,
	 * re-encodes it as quality-100 JPEG and returns Base64.DEFAULT text, which wraps lines every
	 * 76 characters. The ss argument is not used.
	 */
	public static String imgToBase64(String ss) {
		if (path != null && path.length() > 0) {
			bitmap = readBitmap(path);
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();

			imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			// On any failure this returns null, which the caller does not add to listString.
			return null;
		} finally {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the file is missing or cannot be decoded; exceptions are swallowed.
	 */
	private static Bitmap readBitmap(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
		}

		return bitmap;
	}

	/**
	 * 调用本地相册
	 */
	public void toGetLocalImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	/**
	 * 调用相机照相
	 */
	public void toGetCameraImage() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The time-stamped name, such as photo<millis>.jpg, keeps each shot in its own file; it is
		// kept in the static filename so case 2 can find it.
		filename = new StringBuilder().append("photo")
				.append(System.currentTimeMillis()).append(".jpg").toString();

		// 指定照片的保存位置
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), filename)));

		startActivityForResult(intent, SELECT_CAMER);
	}

	/**
	 * Shows a reversed private copy of the bitmap list in the strip and reports how many more
	 * pictures may be added.
	 */
	public class MyAdapter extends BaseAdapter {

		ArrayList<Bitmap> imgList;
		int CountPic ;
		public MyAdapter(ArrayList<Bitmap> imgList) {
			updateImage(imgList);
		}

		public void updateImage(ArrayList<Bitmap> imgList) {
			if (imgList == null) {
				imgList = new ArrayList<Bitmap>();
			} else {
				// For a null argument only the parameter is replaced, and the adapter keeps
				// whatever list it already had.
				this.imgList = new ArrayList<Bitmap>(imgList);
			}
			for (int i = 0; i < imgList.size(); i++) {
				Log.i(TAG, "====imgList=" + imgList.get(i).toString());
			}
			Log.i(TAG, "===图片数量=imgList=" + this.imgList.size());
			// The count includes the add-picture tile: 0 items gives 9, 1 item (the tile only)
			// gives 9, and 2 items (the tile and one photo) give 8.
			if(this.imgList.size()==0){
				CountPic = 9-this.imgList.size();
			}else{
				CountPic = 10-this.imgList.size();
			}
			// Collections.reverse works on the adapter's own copy, so the caller's list (img or
			// imgList) keeps its order.
			Collections.reverse(this.imgList);
			Message msg = new Message();
			msg.obj = "请你上传病历等资料，最多还能放"+CountPic+"张";
			msg.what = 2;
			// Sends the hint through handler synchronously, so the text updates on the calling
			// thread.
			handler.dispatchMessage(msg);
			Log.i(TAG, "===showDialog==" + CountPic);
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return imgList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup group) {
			HolderView holderView = null;
			// Reuses the row's HolderView when the list recycles a view, avoiding another
			// findViewById.
			if (view == null) {
				holderView = new HolderView();
				view = LayoutInflater.from(VoiceActivity.this).inflate(
						R.layout.item_imgview, null);
				holderView.imageView = (ImageView) view
						.findViewById(R.id.ivPic);
				view.setTag(holderView);
			} else {
				holderView = (HolderView) view.getTag();
			}
			holderView.imageView.setVisibility(View.VISIBLE);
			holderView.imageView.setImageBitmap(imgList.get(pos));
			return view;
		}

		class HolderView {
			ImageView imageView;
		}

	}

	/**
	 * 点击提交按钮弹出对话框
	 */
	private void AppointmentDialog() {
		// The price text is fixed; the balance check happens only when the dialog's button is
		// pressed.
		String message = "您好，本次服务需要支付0元，是否购买此服务,了解情况，提供更优质服务。";
		TextView textView = new TextView(VoiceActivity.this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		Log.i(TAG, "===ZiXunFee="+ZiXunFee+"  acc="+acc);
			
			
		myDialog = new MyDialog(VoiceActivity.this, "提示",
				message, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							//当用户点击提交时判断用户的余额
							if (acc < ZiXunFee) {
								// With acc 12 and ZiXunFee 20 the user is sent to
								// MyAccountActivity instead of submitting.
								MentionUtil.showToast(VoiceActivity.this, "对不起，您的余额不足，请充值");
								Intent intent = new Intent(context,
										MyAccountActivity.class);
								startActivity(intent);
							} else {
								// getData makes a blocking network call, so it runs on its own
								// thread and its outcome comes back through handler.
								new Thread() {
									@Override
									public void run() {
										Log.i(TAG, "====完成1==");
										getData();
									}
								}.start();
							}

						// The dialog closes in both cases.
						myDialog.dismiss();
					}

				});
		myDialog.show();
	}
}
