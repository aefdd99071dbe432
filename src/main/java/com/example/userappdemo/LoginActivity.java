/*
 * Runs a two-stage login screen: the login button checks that the phone number and password fields
 * are not empty, stores both, and starts a UserBiz task named DoLogin with them. onLongIn takes a
 * parsed login result; on status "0" it saves the user's profile to shared preferences and starts
 * a second UserBiz task, boolPaaSUser, keyed by the saved customer ID. getEaseLoginData takes a
 * chat user name and password, saves them and logs into the chat SDK on a background thread. When
 * that chat login ends, success or error, the screen broadcasts the login flag and closes. Touches
 * outside a focused input field also hide the soft keyboard.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.example.doctorapp.bll.UserBiz;
import com.example.userappdemo.application.UILApplication;
import com.example.userappdemo.bean.DoLoginList;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LoginActivity extends BaseActivity {

	/**
	 * Only assigned in loadViewLayout, so the methods that write preferences through it need that
	 * method to have run first.
	 */
	private Context context;

	String TAG = "LoginActivity";
	private Button butLogin, butRegister;
	private EditText etAccountNumber, etPassword;
	private TextView tvTop;
	private ImageView ivBack;

	/**
	 * islogin stays null until onLongIn sees status "0", so a broadcast sent before then carries a
	 * null is_login extra.
	 */
	private String results, AccountNumber, Password, HasSelfDangan,
			CustomerID, islogin;
	private DoLoginList dList;
	/**
	 * Needs at least two entries, name at index 0 and password at index 1, both non-empty;
	 * otherwise nothing happens and the screen stays open. The chat login runs on its own thread,
	 * so it can finish before or after the two values are saved.
	 */
	public void getEaseLoginData(ArrayList<String> dataList) {
		 Log.i(TAG, "==登录环信需要的数据=="+dataList.size());
		 if(dataList.size()>1){
			 if(!TextUtils.isEmpty(dataList.get(0))){
				 if(!TextUtils.isEmpty(dataList.get(1))){
					 onLoginEase(dataList.get(0), dataList.get(1));//登录Ease
					 SharedPreferenceUtil.putInfoString(context, "EaseUserName", dataList.get(0));
					 SharedPreferenceUtil.putInfoString(context, "EaseUserPass", dataList.get(1));
					 Log.i(TAG, "==保存环信数据"+SharedPreferenceUtil.getInfoString(this, "EaseUserName"));
				 }
			}
		 }
	}
	/**
	 * A status other than "0" or "1" is ignored without any message.
	 */
	public void onLongIn(DoLoginList result) {
		if (result.getStatus().equals("0")) {
			// Result code 30 tells the activity that started this one that the app login
			// succeeded.
			setResult(30);

			Log.i(TAG, "==登录解析=result=" + result);
			 islogin = "0";
			 SharedPreferenceUtil.putInfoString(context, "is_login", islogin);//判断是否是登录状态
			SharedPreferenceUtil.putInfoString(this, "CustomerID", result
					.getCustomerID()
					+ "");
			SharedPreferenceUtil.putInfoString(context, "UserName",
					result.getUserName());
			SharedPreferenceUtil.putInfoString(context, "Integral", result.getIntegral()+"");
			SharedPreferenceUtil.putInfoString(context, "Mobile",result.getMobile());
			SharedPreferenceUtil.putInfoString(context, "HeadImg", result.getHeadImg());
			SharedPreferenceUtil.putInfoString(context, "Account", result.getAccount()
					+ "");
			SharedPreferenceUtil.putInfoString(context, "HasSelfDangan", result
					.getHasSelfDangan()	+"");
			System.out.println("====SelfDangan="+result
					.getHasSelfDangan());	
			// The customer ID is read back from the preferences just written. It is the login
			// result's ID turned into text, so a null ID becomes the string "null".
			LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();
			//get customerID
			String outuserid=SharedPreferenceUtil.getInfoString(getApplicationContext(), "CustomerID");
			Log.i(TAG, "==outuserid=="+outuserid);
			String easeVersions = "0";
			map1.put("appName", "ExampleApp");
			map1.put("appKey", "YOUR_APP_KEY");
			map1.put("type", easeVersions);
			map1.put("outuserid", outuserid);
			Log.i(TAG, "==环信的登录参数=="+map1.toString());
			
			new UserBiz(LoginActivity.this, map1).execute("boolPaaSUser", "BOOLPAASUSER");
			SharedPreferenceUtil.putInfoString(context, "EaseVersions", easeVersions);
		}else if(result.getStatus().equals("1")){
			MentionUtil.showToast(this, "账号或密码错误！");
		}
		
	}

	/**
	 * Only ACTION_DOWN is checked for closing the keyboard; every other action goes to the window
	 * first and then falls back to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// The down event is still passed on after hiding the keyboard, so the tapped view
			// still gets its click.
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * bounds. A touch anywhere else, or a focused view that is null or not an EditText, gives
	 * false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds test is strict. For a field at (100, 200) that is 300 wide and 50 high, a
			// touch at (150, 220) keeps the keyboard, while one at x = 100 exactly hides it.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_login);
		context = this;
	}

	@Override
	public void initView() {
		dList = new DoLoginList();
		butRegister = (Button) findViewById(R.id.butRegister);
		butLogin = (Button) findViewById(R.id.butLogin);
		etAccountNumber = (EditText) findViewById(R.id.etAccountNumber);
		etPassword = (EditText) findViewById(R.id.etPassword);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("登录");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Network state is checked only once, here. With no network, the register and login
		// buttons never get listeners, so tapping them does nothing until the screen is created
		// again.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			// 当前没有网络连接
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		} else {
			butRegister.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(LoginActivity.this,
							RegisterActivity.class);
					startActivity(intent);

				}
			});

			butLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (TextUtils.isEmpty(etAccountNumber.getText().toString())) {
						MentionUtil.showToast(LoginActivity.this, "手机号不能为空");
						etAccountNumber.requestFocus();
					} else {
						if (TextUtils
								.isEmpty(etPassword.getText().toString())) {
							MentionUtil.showToast(LoginActivity.this, "密码不能为空");
							etPassword.requestFocus();
						} else {

							// 调用登录的访问网络端口
							LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
							// Both values are saved before the request is sent, so they stay in
							// preferences even if the login then fails.
							AccountNumber = etAccountNumber.getText()
									.toString();
							Password = etPassword.getText().toString();
							SharedPreferenceUtil.putInfoString(context,
									"AccountNumber", AccountNumber);
							SharedPreferenceUtil.putInfoString(context,
									"Password", Password);
							map.put("mobile", AccountNumber);
							map.put("password", Password);
							Log.i(TAG, "==账号=="+AccountNumber);
							new UserBiz(LoginActivity.this, map)
									.execute("DoLogin", "DOLOGIN");
			
						}
					}

				}
			});
		}

	}
	/**
	 * Sends the implicit action com.test.broadcast with the current islogin value as the is_login
	 * extra.
	 */
	private void testSendBroadcast(Activity activity) {
        String uniqueActionString = "com.test.broadcast";
        Intent intent = new Intent(uniqueActionString);
        intent.putExtra("is_login", islogin);
        activity.sendBroadcast(intent);
	}
	/**
	 * 请求环信
	 * @param myName
	 * @param myPass
	 */
	public void onLoginEase(final String myName,final String myPass){

		new Thread() {
			@Override
			public void run() {
				// The SDK callbacks may arrive off the main thread, which is why onError posts its
				// toast through runOnUiThread.
				EMChatManager.getInstance().login(myName, myPass, new EMCallBack() {

					@Override
					public void onSuccess() {

						// ** manually load all local groups and conversations
						Log.e(TAG, "======登录环信成功   调用sdk登陆方法登陆聊天服务器"+"=myName="+myName);

						// The listeners are registered before groups and conversations are loaded.
						DemoHelper.getInstance().registerGroupAndContactListener();// 动态单独注册监听
						
						EMGroupManager.getInstance().loadAllGroups();
						
						EMChatManager.getInstance().loadAllConversations();
						// update current user's display name
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
								UILApplication.currentUserNick.trim());
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}

						testSendBroadcast(LoginActivity.this);//发送登录状态广播
						finish();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						// The app login has already succeeded, so the screen still closes after
						// telling the user that chat is not available.
						runOnUiThread(new Runnable() {
							public void run() {
								MentionUtil.showToast(LoginActivity.this, "聊天服务器登录失败：" + message);
							}
						});
						// The broadcast and finish happen right away, not inside the posted
						// Runnable, so the screen may close while the toast is still waiting to
						// show.
						testSendBroadcast(LoginActivity.this);//发送登录状态广播
						finish();
					}
				});
			}
		}.start();

	
	}
	
	@Override
	public void dealLogicAfterInitView() {

	}

}
