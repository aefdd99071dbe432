/*
 * Drives the left slide-out menu: it reads the saved login state from shared preferences, shows
 * either a login prompt or the user's name, balance and points, and routes each menu entry to its
 * screen, sending logged-out users to the login screen with request code 31. Account details and
 * the message count come from blocking SOAP calls inside AsyncTasks, whose results update the
 * views on the main thread. A child chat conversation list sets a badge on this fragment's
 * voice-consult entry. The avatar can be replaced from the camera or the album; the image is
 * cropped, Base64-encoded and uploaded on a worker thread, and the reply is posted through the
 * handler, which loads the returned image URL.
 */
package com.example.userappdemo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.MyMainActivity;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.example.userappdemo.ContactServiceActivity;
import com.example.userappdemo.LoginActivity;
import com.example.userappdemo.MyAppointmentActivity;
import com.example.userappdemo.MyAttentionActivity;
import com.example.userappdemo.MyConsultActivity;
import com.example.userappdemo.MyDoctorActivity;
import com.example.userappdemo.MyMakeOrderActivity;
import com.example.userappdemo.MyPhoneActivity;
import com.example.userappdemo.PrivateDoctorActivity;
import com.example.userappdemo.SettingActivity;
import com.example.userappdemo.UserForumActivity;
import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.AccountInfo;
import com.example.userappdemo.bean.DoLoginList;
import com.example.userappdemo.bean.HeadUpdate;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.ImageDispose;
import com.example.userappdemo.util.ImageLoader;
import com.example.userappdemo.util.MyLog;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.draterex.mm.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SlidingmenuLeftFragment extends SuperFragment {
	private static final String TAG = "EditReruitWelcomPicActivity";
	private RoundedImageView headImageView;
	private Button butLogin,butUserForum,butPrivateDoctor;
	private TextView tvName, tvAccountBalance, tvBlendScore;
	String tag = "left";
	private String Password;
	private String AccountNumber;
	private String CustomerID;
	private String islogin;
	private String integral;
	private String UserName;
	private String Account;
	private AccountInfo acclist;
	private DisplayImageOptions options;
	private GetdateAsyncTask mQueryTelAsyncTask;
	private String img;
	// 上传头像
	private String viewPositionPicType;
	/**
	 * Request codes for the avatar flow: camera capture, crop and album pick. They differ from the
	 * codes 31, 50 and 60 used for the other screens.
	 */
	private static final int TAKE_BIG_PICTURE = 1;
	/**
	 * Fixed file the album crop writes into, through imageUriPhoto.
	 */
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
	private Uri imageUri;
	private static final int CROP_BIG_PICTURE = 3;
	private static final int CHOOSE_BIG_PICTURE = 5;
	/**
	 * Static, so every instance of this fragment shares the last encoded avatar bytes.
	 */
	private static byte[] imgBytes;
	private Bitmap uploadPhoto;
	private static String path = "";
	/**
	 * Base64 text of the picked avatar. It is read by setPicToView on the upload thread, so
	 * onActivityResult sets it before starting that thread.
	 */
	private String sss;
	private Uri imageUriPhoto;
	private ImageView viewPositionPicImageview;
	/**
	 * Receives upload replies that setPicToView posts from its worker thread, so the image view is
	 * only touched on the handler's own thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HeadUpdate result = (HeadUpdate) msg.obj;
			// Only what == 1 with status "0" is acted on. In that case msg holds the new image
			// URL, which is also saved as the "pathService" preference.
			if (msg.what == 1 && "0".equals(result.getStatus())) {
				pathService = result.getMsg();
				SharedPreferenceUtil.putInfoString(context, "pathService", pathService);
				imageLoaders.downLoad(pathService, new ImageLoader.BitmapDownLoaderListener() {

					@Override
					public void completeDownload(String url, Bitmap bitmap) {
						// viewPositionPicImageview is set by dealViewPositionPicEvent; for the
						// avatar it is headImageView.
						viewPositionPicImageview.setImageBitmap(bitmap);
					}
				});
			}
		};
	};
	private String pathService = "";
	ImageLoader imageLoaders = new ImageLoader();
	private String tempPathString;
	private TextView tv_new_contact;
	private TextView tvNewYuying;
	private RelativeLayout butMyDoctor;
	
	/**
	 * Sent as the MsgCount parameter of the DoLogin request in onAddMessage.
	 */
	public int MsgCount;// 未处理消息数

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.main_left_fragment, container, false);
		
		// The conversation list is added as a child so that its setUpView can reach tvNewYuying
		// through getParentFragment. commit schedules the transaction instead of running it at
		// once, so initView has already bound that view when the child builds.
		MyConversationListFragment myConversationListFragment = new MyConversationListFragment();
		getChildFragmentManager().beginTransaction().add(R.id.fragment_container1, myConversationListFragment).commit();
		// Must run before the login checks below, because it loads islogin and CustomerID from
		// preferences.
		initView();
		
		// 检查网络
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		// 有网络连接
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			// The user counts as logged out when is_login is "1" or CustomerID is empty. In that
			// case the login prompt replaces the user panels, and the avatar is pushed 180 pixels
			// right because the header title is hidden.
			if (islogin.equals("1") || TextUtils.isEmpty(CustomerID)) {
				view.findViewById(R.id.rlUser).setVisibility(View.GONE);
				view.findViewById(R.id.rlHead).setVisibility(View.GONE);
				view.findViewById(R.id.rlNoLogin).setVisibility(View.VISIBLE);
				view.findViewById(R.id.rl_content_title).setVisibility(View.GONE);
				RoundedImageView hiv = (RoundedImageView) view.findViewById(R.id.headImageView);
				Log.i(TAG , hiv.getPaddingLeft() + "~~~" + hiv.getPaddingTop() 
						 + "~~~" + hiv.getPaddingRight() + "~~~" + hiv.getPaddingBottom() + "~~~");
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hiv.getLayoutParams();
				params.setMargins(180, 0, 0, 0);
				hiv.setLayoutParams(params);
			} else if (islogin.equals("0") || !TextUtils.isEmpty(CustomerID)) {
				// 执行异步加载
				mQueryTelAsyncTask = new GetdateAsyncTask();
				// Loads balance, points and avatar in the background. onResume starts the same
				// task again right after this, so the first display fetches twice.
				mQueryTelAsyncTask.execute();
				
			}
		} else {
			// 没有网络连接
			Toast.makeText(getActivity().getApplicationContext(), "无网络,请检查设置网络!", Toast.LENGTH_SHORT)
					.show();

		}
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		// 使用ImageLoader对图片进行加载显示
		options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.head_default_yixin)
			.cacheInMemory(true)
			.cacheOnDisc(true).build();

		/** 上传头像 **/
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
		// imageUri ends up as a timestamped file under external storage, for example .../X<ten
		// date digits>54xiaoma.jpg, replacing the fixed location parsed just above.
		tempPathString = getOutTradeNo();
		path = ("file://"
				+ Environment.getExternalStorageDirectory() + "/"
				+ tempPathString + "xiaoma.jpg");
		imageUri = Uri.parse(path);
		// Album picks are cropped into the fixed file, while camera shots use the timestamped
		// imageUri.
		imageUriPhoto = Uri.parse(IMAGE_FILE_LOCATION);
		return view;
	}

	// 查询账户余额
	private AccountInfo getDate() {
		// Fills the shared request map with the app identity and the stored mobile number and
		// password for the GetAccountInfo call.
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("mobile", AccountNumber);
		map.put("password", Password);
		System.out.println(CustomerID + "CustomerIDCustomerIDCustomerID");
		// ======判断网络连接=======
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		// ===有网络连接
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			// 执行
			String jsonAccount = CommonDao.soapRequestUser(
					"GetAccountInfo", map, context);
			System.out.println(jsonAccount + "数据。。。。。。。。。。。,,,");
			try {
				// optString gives an empty string rather than null for a missing key, so a parsed
				// reply always has three non-null fields.
				JSONObject jsonObject = new JSONObject(jsonAccount);
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.setHeadImg(jsonObject.optString("HeadImg"));
				accountInfo.setAccount(jsonObject.optString("Account"));
				accountInfo.setIntegral(jsonObject.optString("Integral"));
				// acclist is replaced only when the reply parses, and GetdateAsyncTask reads this
				// same field.
				acclist = accountInfo;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return acclist;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		/**********新消息计算************/
		GetdateHint2 getdateHint2 = new GetdateHint2();
		// Runs on every resume, so the message badge refreshes after the user returns from any
		// opened screen.
		getdateHint2.execute();
		MyLog.Mylog(TAG , "onResume...自定义");
		Log.i(TAG , "onResume");
		RelativeLayout rl_content_title = (RelativeLayout) view.findViewById(R.id.rl_content_title);
		RoundedImageView hiv = (RoundedImageView) view.findViewById(R.id.headImageView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hiv.getLayoutParams();
		
		// 必须保证已经登陆才会显示
		if (islogin.equals("1") || TextUtils.isEmpty(CustomerID)) {
			view.findViewById(R.id.rlUser).setVisibility(View.GONE);
			view.findViewById(R.id.rlHead).setVisibility(View.GONE);
			view.findViewById(R.id.rlNoLogin).setVisibility(View.VISIBLE);
			rl_content_title.setVisibility(View.GONE);
			params.setMargins(180, 0, 0, 0);
			hiv.setLayoutParams(params);
		} else if (islogin.equals("0") || !TextUtils.isEmpty(CustomerID)) {
			rl_content_title.setVisibility(View.VISIBLE);
			params.setMargins(0, 0, 0, 0);
			hiv.setLayoutParams(params);
			// 执行异步加载
			mQueryTelAsyncTask = new GetdateAsyncTask();
			mQueryTelAsyncTask.execute();

		}
	}

	
	
	/**
	 * Runs on a worker thread started by onActivityResult, since the SOAP call blocks. The parsed
	 * HeadUpdate is handed to the handler instead of touching views here.
	 */
	private void setPicToView() {
		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", CustomerID);
		map.put("base64", sss);

		// ======判断网络连接=======
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		// ===有网络连接
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			// 执行

			String jsonMoney = CommonDao.soapRequestUser("HeadUpdate", map,
					context);
			try {
				JSONObject jsonObject = new JSONObject(jsonMoney);
				HeadUpdate headUpdate = new HeadUpdate();
				headUpdate.setStatus(jsonObject.optString("status"));
				headUpdate.setMsg(jsonObject.optString("msg"));
				Message msg = new Message();
				msg.obj = headUpdate;
				// 1 is the only what-code the handler reacts to.
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		// Starts from an empty AccountInfo, so getDate can return something even when offline.
		acclist = new AccountInfo();

		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		AccountNumber = SharedPreferenceUtil.getInfoString(context,
				"AccountNumber");
		Password = SharedPreferenceUtil.getInfoString(context, "Password");
		pathService = SharedPreferenceUtil.getInfoString(context,
				"pathService");
		UserName = SharedPreferenceUtil.getInfoString(context, "UserName");
		// 患者id
		CustomerID = SharedPreferenceUtil
				.getInfoString(context, "CustomerID");
		integral = SharedPreferenceUtil.getInfoString(context, "Integral");
		img = SharedPreferenceUtil.getInfoString(context, "HeadImg");
		headImageView = (RoundedImageView) view
				.findViewById(R.id.headImageView);
		butLogin = (Button) view.findViewById(R.id.butLogin);
		butUserForum = (Button) view.findViewById(R.id.butUserForum);
		butMyDoctor = (RelativeLayout) view.findViewById(R.id.butMyDoctor);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvAccountBalance = (TextView) view.findViewById(R.id.tvAccountBalance);
		tvBlendScore = (TextView) view.findViewById(R.id.tvBlendScore);
		butPrivateDoctor = (Button) view.findViewById(R.id.butPrivateDoctor);
		tv_new_contact = (TextView) view.findViewById(R.id.tv_new_contact);
		tvNewYuying = (TextView) view.findViewById(R.id.tvNewYuying);

		// Request code 31. onActivityResult switches on the result code the login screen returns,
		// not on this code.
		butLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 31);
			}
		});
		// 点击头像，实现换图片的功能
		headImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This test uses OR, so any non-empty CustomerID, or is_login "0", opens the photo
				// dialog. The "employeelogo" type selects the square 400×400 crop.
				if (islogin.equals("0") || !TextUtils.isEmpty(CustomerID)) {
					dealViewPositionPicEvent("employeelogo", headImageView);
				} else {
					Toast.makeText(context, "你还没有登录,无法更换头像!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 进入我的论坛
		butUserForum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 31);
				}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
					Intent intent = new Intent(context, UserForumActivity.class);
					startActivity(intent);
				}
			}
		});
		// Shows the user panel at once from cached preferences. The balance text is replaced when
		// GetdateAsyncTask finishes and sets Account.
		if (!TextUtils.isEmpty(CustomerID)) {
			view.findViewById(R.id.rlUser).setVisibility(View.VISIBLE);
			view.findViewById(R.id.rlHead).setVisibility(View.VISIBLE);
			view.findViewById(R.id.rlNoLogin).setVisibility(View.GONE);
			tvName.setText(UserName);
			tvAccountBalance.setText("￥" + Account);
			tvBlendScore.setText(integral);
		}

		// 进入我的预约
		view.findViewById(R.id.llMyMakeOrder).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 31);
						}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, MyMakeOrderActivity.class);
							startActivity(intent);
						}
					}
				});
		// 进入我的医生团队
		butPrivateDoctor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 31);
				}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
					Intent intents = new Intent(context,
							PrivateDoctorActivity.class);
					intents.putExtra("ids", "2");
					startActivity(intents);
				}
				
			}
		});
		// 进入我的私人医生
		butMyDoctor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 31);
				}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
					Intent intent = new Intent(context, MyDoctorActivity.class);
					startActivity(intent);
				}
			}
		});
		// 进入设置界面
		view.findViewById(R.id.llSet).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 31);
				}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
					Intent intent = new Intent(context, SettingActivity.class);
					// Request code 60. If settings returns result code 60, onActivityResult
					// re-reads is_login and may switch to the logged-out panel.
					startActivityForResult(intent, 60);
				}
			}
		});
		// 进入我的图文咨询
		view.findViewById(R.id.llTeletextConsult).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 31);
						}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, MyConsultActivity.class);
							startActivity(intent);
						}
					}
				});
		// 进入 语音咨询
		view.findViewById(R.id.llVoiceConsult).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the other entries, this one skips the login check. It marks the
						// voice title as seen ("0") and hides the conversation badge.
						System.out.println("==语音咨询");
						String EaseName = SharedPreferenceUtil.getInfoString(getActivity(), "EaseUserName");
						Log.i(TAG, "==Ease集合长度=EaseName="+EaseName);
						Intent it = new Intent();
						it.setClass(context, MyMainActivity.class);
						startActivity(it);
						SharedPreferenceUtil.putInfoString(getActivity(), "EaseVoiceTitle", "0");
						tvNewYuying.setVisibility(View.GONE);
					}
				});
		// 进入我的挂号
		view.findViewById(R.id.llMyOrder).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 31);
						}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, MyAppointmentActivity.class);
							startActivity(intent);
						}
					}
				});
		// 进入我的关注
		view.findViewById(R.id.llMyAttention).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 31);
						}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, MyAttentionActivity.class);
							startActivity(intent);
						}
					}
				});
		// 进入我的电话挂号
		view.findViewById(R.id.llMyPhone).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 31);
						}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, MyPhoneActivity.class);
							startActivity(intent);
						}
					}
				});
		// 进入我的消息
		view.findViewById(R.id.llMyMessage).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, LoginActivity.class);
							startActivityForResult(intent, 31);
						}else if(islogin.equals("0") || !TextUtils.isEmpty(CustomerID)){
							Intent intent = new Intent(context, ContactServiceActivity.class);
							// Request code 50. No result branch below handles it specifically.
							startActivityForResult(intent, 50);
						}
					}
				});
	}

	/**
	 * Logs in to the chat service on a new thread. On success it registers the group and contact
	 * listeners, loads groups and conversations, sets the nickname from
	 * UILApplication.currentUserNick, then opens MyMainActivity.
	 */
	public void onLoginEase(final String myName , final String myPass) {
		new Thread() {
			@Override
			public void run() {
				EMChatManager.getInstance().login(
						myName,// 自己用户名
						myPass,// 密码
						new EMCallBack() {

							@Override
							public void onSuccess() {
								Log.e(TAG, "======登录环信成功   调用sdk登陆方法登陆聊天服务器="+"myName="+myName);

								DemoHelper.getInstance()
										.registerGroupAndContactListener();

								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();

								boolean updatenick = EMChatManager.getInstance()
										.updateCurrentUserNick(
												UILApplication.currentUserNick
														.trim());
								if (!updatenick) {
									Log.e("LoginActivity",
											"update current user nick fail");
								}
								Intent it = new Intent();
								//它的作用是用来表明是哪个Activity类的
								it.setClass(context, MyMainActivity.class);
								startActivity(it);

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

	/* 执行异步请求个人信息 */
	class GetdateAsyncTask extends AsyncTask<String, Integer, AccountInfo> {
		/**
		 * getDate's return value is dropped; acclist is returned instead, which getDate has just
		 * set to the same object.
		 */
		@Override
		protected AccountInfo doInBackground(String... params) {
			// 执行
			getDate();
			return acclist;

		};

		protected void onPostExecute(AccountInfo result) {
			// With a parsed reply all three fields are non-null. An empty HeadImg skips the image
			// load but still updates the name, balance and points.
			if (result.getHeadImg() != null && result.getAccount() != null
					&& result.getIntegral() != null) {
				// 设置头像
				if (!result.getHeadImg().isEmpty()) {
					imageLoader.init(ImageLoaderConfiguration
							.createDefault(context));
					imageLoader.displayImage(result.getHeadImg(), headImageView,
							options);
				}
				tvName.setText(UserName);
				tvAccountBalance.setText("￥" + result.getAccount());
				// Kept in Account and in the "Account" preference, so later refreshes such as
				// result code 30 show the same balance.
				Account = result.getAccount();
				SharedPreferenceUtil.putInfoString(context, "Account",
						result.getAccount());
				SharedPreferenceUtil.putInfoInt(context, "PatientIMG", result.getHeadImg());
				tvBlendScore.setText(result.getIntegral());
			}
			super.onPostExecute(result);
		};
	}

	/******************************************
	 * 调用访问登录接口
	 * 
	 */
	private DoLoginList onAddMessage() {
		// A local map, separate from the shared one that getDate and setPicToView fill.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", AccountNumber);
		map.put("password", Password);
		map.put("MsgCount", MsgCount + "");
		// Returned even when offline or when parsing fails, so GetdateHint2 always gets a bean and
		// checks its status itself.
		DoLoginList bean = new DoLoginList();
		// 检查网络
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// 有网络连接
		if (info != null && info.isAvailable()) {
			// 执行请求
			String result = CommonDao
					.soapRequestUser("DoLogin", map, context);
			// 使用JsonObject解析json
			JSONObject jsonObject;
			try {
				// 创建JSONObject，解析数据
				jsonObject = new JSONObject(result);
				bean.setStatus(jsonObject.optString("status"));
				// optInt yields 0 for missing or non-numeric keys, so MsgCount is 0 when the reply
				// lacks it.
				bean.setHasSelfDangan(jsonObject.optInt("HasSelfDangAn"));
				bean.setCustomerID(jsonObject.optInt("CustomerID"));
				bean.setUserName(jsonObject.optString("UserName"));
				bean.setMobile(jsonObject.optString("Mobile"));
				bean.setIntegral(jsonObject.optInt("Integral"));
				bean.setHeadImg(jsonObject.optString("HeadImg"));
				bean.setAccount(jsonObject.optInt("Account"));
				bean.setMsgCount(jsonObject.optInt("MsgCount"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return bean;
	}

	/* 执行异步请求新消息数 */
	class GetdateHint2 extends AsyncTask<String, Integer, DoLoginList> {

		@Override
		protected DoLoginList doInBackground(String... params) {
			return onAddMessage();
		};

		protected void onPostExecute(DoLoginList result) {
			if(result!= null && result.getStatus()!= null){
			 Log.e(tag , "==状态值："+ result.getStatus() +"==数量：" + result.getMsgCount());
			 if("0".equals(result.getStatus())){
				 // The badge is only shown here, never hidden. A count of 0 leaves it as it was,
				 // and 3 shows as "  3".
				 if(result.getMsgCount() > 0){
					 tv_new_contact.setText("  "+result.getMsgCount());
					 tv_new_contact.setVisibility(View.VISIBLE);
				 }
			 }
			}

			super.onPostExecute(result);
		};
	}
	
	/**
	 * Branches on the result code the returning screen set: 40, 60, 30 and 15 are custom codes,
	 * while Activity.RESULT_OK, which is -1, covers the photo requests.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登陆页面返回的
		if (resultCode == 40) {
			// 还没有登陆过
			if (TextUtils.isEmpty(CustomerID)) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 31);
			}
			if (!TextUtils.isEmpty(CustomerID)) {
				view.findViewById(R.id.rlUser).setVisibility(View.VISIBLE);
				view.findViewById(R.id.rlHead).setVisibility(View.VISIBLE);
				view.findViewById(R.id.rlNoLogin).setVisibility(View.GONE);
				tvName.setText(UserName);
				tvAccountBalance.setText("￥" + Account);
				tvBlendScore.setText(integral);
			}
		}
		// Settings result: re-reads is_login, and "1" switches to the logged-out panel and
		// restores the default avatar.
		if (resultCode == 60) {
			islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
			if (islogin.equals("1")) {
				view.findViewById(R.id.rlUser).setVisibility(View.GONE);
				view.findViewById(R.id.rlHead).setVisibility(View.GONE);
				view.findViewById(R.id.rlNoLogin).setVisibility(View.VISIBLE);
				headImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.head_default_yixin));
			}
		}
		// Login success: reloads every user field from preferences, shows the user panel, and
		// downloads the avatar when an image URL was saved.
		if (resultCode == 30) {
			UserName = SharedPreferenceUtil.getInfoString(context, "UserName");
			islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
			CustomerID = SharedPreferenceUtil.getInfoString(context,
					"CustomerID");
			integral = SharedPreferenceUtil.getInfoString(context, "Integral");
			Account = SharedPreferenceUtil.getInfoString(context, "Account");
			img = SharedPreferenceUtil.getInfoString(context, "HeadImg");
			Log.i(TAG,"===img="+img);
			view.findViewById(R.id.rlUser).setVisibility(View.VISIBLE);
			view.findViewById(R.id.rlHead).setVisibility(View.VISIBLE);
			view.findViewById(R.id.rlNoLogin).setVisibility(View.GONE);
			tvName.setText(UserName);
			tvAccountBalance.setText("￥" + Account);
			tvBlendScore.setText(integral);
			if (!img.isEmpty()) {
				imageLoaders.downLoad(img, new ImageLoader.BitmapDownLoaderListener() {
					@Override
					public void completeDownload(String url, Bitmap bitmap) {
						headImageView.setImageBitmap(bitmap);
					}
				});
			}
		}
		// Refetches balance, points and avatar from the server.
		if (resultCode == 15) {
			mQueryTelAsyncTask = new GetdateAsyncTask();
			mQueryTelAsyncTask.execute();
		}

		// RESULT_OK is -1, so it cannot match the custom codes above. Those codes fall into the
		// else branch and are also logged after their own handling.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_BIG_PICTURE:
				Log.d(TAG, "TAKE_BIG_PICTURE: data = " + data);
				// viewPositionPicType comes from dealViewPositionPicEvent. The avatar is cropped
				// to 400×400 at 4:4, and other types to 700×500 at 3:2, written back over
				// imageUri.
				if (viewPositionPicType.equals("employeelogo"))
					cropImageUri(imageUri, 400, 400, CROP_BIG_PICTURE, 4, 4);
				else
					cropImageUri(imageUri, 700, 500, CROP_BIG_PICTURE, 3, 2);
				break;
			case CHOOSE_BIG_PICTURE:
				Log.d(TAG, "CHOOSE_BIG_PICTURE: data = " + data);
				// Decodes the album crop from imageUriPhoto, shows it at once, then Base64-encodes
				// it and uploads it off the main thread.
				if (imageUri != null) {
					uploadPhoto = decodeUriAsBitmap(imageUriPhoto);
					headImageView.setImageBitmap(uploadPhoto);
					imgBytes = ImageDispose.Bitmap2Bytes(uploadPhoto);
					sss = Base64.encodeToString(imgBytes, Base64.DEFAULT);
					new Thread() {
						@Override
						public void run() {
							setPicToView();
						}
					}.start();
				}
				break;
			case CROP_BIG_PICTURE:
				Log.d(TAG, "CROP_BIG_PICTURE: data = " + data);
				if (imageUri != null) {
					// The crop wrote its output back into imageUri. Here the view is not set
					// directly; the handler sets it once the server replies.
					uploadPhoto = decodeUriAsBitmap(imageUri);
					imgBytes = ImageDispose.Bitmap2Bytes(uploadPhoto);
					sss = Base64.encodeToString(imgBytes, Base64.DEFAULT);
					new Thread() {
						@Override
						public void run() {
							setPicToView();
						}
					}.start();
				}

				break;
			default:
				break;
			}
		} else {
			Log.e(TAG, "requestCode = " + requestCode);
			Log.e(TAG, "resultCode = " + resultCode);
			Log.e(TAG, "data = " + data);
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the URI cannot be opened. decodeStream also yields null for data it
		// cannot decode. The stream is closed in finally on every path.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private void cropImageUri(Uri uri, int outputX, int outputY,
			int requestCode, int aspectx, int aspecty) {
		// Asks the system crop activity to write the result into the same URI. Because return-data
		// is false, the image comes back as a file rather than an intent extra, and the result
		// arrives under the given requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectx);
		intent.putExtra("aspectY", aspecty);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	/**
	 * to choose header portrait
	 */
	private void dealViewPositionPicEvent(String type,
			ImageView viewPositionPicImageview) {
		// Remembers the target type and view so that onActivityResult and the handler know the
		// crop size and where to show the upload.
		this.viewPositionPicType = type;
		this.viewPositionPicImageview = viewPositionPicImageview;
		showDialog();
	}

	/**
	 * dialog
	 */
	private void showDialog() {
		LayoutInflater inflater = activity.getLayoutInflater();
		// init alert dialog view and put the view to dialog
		View viewD = inflater.inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(activity,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// set the dialog size and postion
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full screen height pins the dialog to the bottom edge, and width
		// MATCH_PARENT spans the screen.
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
		// get album
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = null;
						// Before API 19 a generic content picker is used; from API 19 on, the
						// picker opens the media store's external images directly.
						if (Build.VERSION.SDK_INT < 19) {
							intent = new Intent(Intent.ACTION_GET_CONTENT, null);
						} else {
							intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}
						if (intent != null) {
							intent.setType("image/*");
							intent.putExtra("crop", "true");
							// The avatar album crop is 400×400. Other types use 750×500, slightly
							// wider than the 700×500 camera crop.
							if (viewPositionPicType.equals("employeelogo")) {
								intent.putExtra("aspectX", 4);
								intent.putExtra("aspectY", 4);
								intent.putExtra("outputX", 400);
								intent.putExtra("outputY", 400);
							} else {
								intent.putExtra("aspectX", 3);
								intent.putExtra("aspectY", 2);
								intent.putExtra("outputX", 750);
								intent.putExtra("outputY", 500);
							}
							intent.putExtra("scale", true);
							intent.putExtra("return-data", false);
							// The crop lands in imageUriPhoto, which the CHOOSE_BIG_PICTURE branch
							// decodes.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUriPhoto);
							intent.putExtra("outputFormat",
									Bitmap.CompressFormat.JPEG.toString());
							intent.putExtra("noFaceDetection", false);
							startActivityForResult(intent, CHOOSE_BIG_PICTURE);
							dialog.cancel();
						}
					}
				});

		// get picture by camera
		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Builds a fresh file name for each shot, so a new photo does not
						// overwrite the previous one.
						tempPathString = getOutTradeNo();
						path = ("file://"
								+ Environment.getExternalStorageDirectory()
								+ "/"
								+ tempPathString + "xiaoma.jpg");
						imageUri = Uri.parse(path);
						if (imageUri == null) {
							Log.e(TAG, "image uri can't be null");
						}
						Intent intents = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intents.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intents, TAKE_BIG_PICTURE);
						dialog.cancel();
					}
				});
		// The changed attributes must be applied before show for the bottom position and full
		// width to take effect.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private String getOutTradeNo() {
		// Builds "X", then ten digits for month, day, hour, minute and second, then a two-digit
		// number. Math.random() * 89 + 10 truncates to 10..98; for example 0.5 gives 54.5 and then
		// 54.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = "X" + format.format(date);
		String rendomString = ((int) (Math.random() * 89D + 10D)) + "";
		return key + rendomString;
	}

	/**
	 * Easemob conversationList fragment. It is public and static, so the system can create it
	 * again when the activity is restored; the badge belongs to the parent menu fragment.
	 */
	public static class MyConversationListFragment extends EaseConversationListFragment {
		@Override
		protected void setUpView() {
			super.setUpView();
			// conversationList is filled by the base class's setUpView, so it is read only after
			// the super call. Its size becomes the badge count.
			int EaseAmount = conversationList.size();
			String VoiceTitle = SharedPreferenceUtil.getInfoString(getActivity(), "EaseVoiceTitle");
			// An empty preference defaults to "1". The value is only logged here; the
			// voice-consult click sets it to "0".
			if(TextUtils.isEmpty(VoiceTitle)){
				VoiceTitle = "1";
			}
			Log.i(TAG, "==EaseAmount="+EaseAmount+"  VoiceTitle="+VoiceTitle);
			if(EaseAmount > 0){
				// The cast relies on this fragment being added as a child of
				// SlidingmenuLeftFragment, as onCreateView does.
				TextView tvNewYuying = ((SlidingmenuLeftFragment) getParentFragment()).tvNewYuying;
				tvNewYuying.setText("  "+conversationList.size());
				tvNewYuying.setVisibility(View.VISIBLE);
			}
			String EaseName = SharedPreferenceUtil.getInfoString(getActivity(), "EaseUserName");
			Log.i(TAG, "==Ease集合长度=EaseName="+EaseName);
		}
	}
}
