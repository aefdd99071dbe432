/*
 * Registration screen that validates input on the main thread, runs SOAP calls on background
 * threads, and hands results back through Handlers so views are only touched on the main thread.
 * Tapping the code button checks the phone number, starts getCode, and starts a single countdown
 * thread that ticks num and posts to gainCode to swap the two code buttons. Tapping confirm checks
 * the four fields. getData then saves the account and password to SharedPreferences, sends
 * DoRegister, and posts the parsed status to handler, which closes the screen on status "0".
 */
package com.example.userappdemo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.bean.MobileCheckCodeList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.litesuits.android.log.Log;
import com.draterex.mm.R;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class RegisterActivity extends BaseActivity {
	String tag ="RegisterActivity";
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_register);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	private Button butConfirm, butSendCode,butSendCode2;
	private TextView tvTop;
	private ImageView ivBack;   //标题栏的返回按钮
	private EditText etName, etPhoto, etAuthCode,etPassword;
	private String AccountNumber, Password;
	private Context context;
	boolean isTimeThread;//判断是否为获取验证码的倒计时线程

	/**
	 * Accepts exactly 11 digits: a leading 1, then 3, 5, 7 or 8, then nine more. matches() needs
	 * the whole string to fit, so "13812345678" passes while "12812345678" or a 10-digit number
	 * fails. Null or empty returns false.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3578]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);		//测试字符串是否匹配
	}

	/**
	 * Shared by every getData call; the same keys are overwritten each time, and LinkedHashMap
	 * keeps them in the order they are put.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	public void initView() {
		etName = (EditText) findViewById(R.id.etName);
		etPhoto = (EditText) findViewById(R.id.etPhoto);
		etAuthCode = (EditText) findViewById(R.id.etAuthCode);
		etPassword = (EditText) findViewById(R.id.etPassword);
		butConfirm = (Button) findViewById(R.id.butConfirm);//注册按钮
		butSendCode = (Button) findViewById(R.id.butSendCode);
		butSendCode.setText(" 获取验证码");
		butSendCode2 = (Button) findViewById(R.id.butSendCode2);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("注册");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RegisterActivity.this.finish();
			}
		});
		butConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Fields are checked in screen order, and only the first empty one is reported and
				// focused. The request starts only when all four are filled, and it runs on a new
				// thread because Android forbids network calls on the main thread.
				if (TextUtils.isEmpty(etName.getText().toString())) {
					MentionUtil.showToast(RegisterActivity.this, "姓名不能为空");
					etName.requestFocus();
				} else if (TextUtils.isEmpty(etPhoto.getText().toString())) {
					MentionUtil.showToast(RegisterActivity.this, "手机号不能为空");
					etPhoto.requestFocus();
				}  else if (TextUtils.isEmpty(etAuthCode.getText().toString())) {
					MentionUtil.showToast(RegisterActivity.this, "验证码不能为空");
					etAuthCode.requestFocus();
				} else if (TextUtils.isEmpty(etPassword.getText().toString())) {
					MentionUtil.showToast(RegisterActivity.this, "密码不能为空");
					etPassword.requestFocus();
				} else {
					new Thread() {
						public void run() {
							getData();
						}

                        ;
                    }.start();
				}
			}
		});
		butSendCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(etPhoto.getText().toString())) {
					MentionUtil.showToast(RegisterActivity.this, "手机号不能为空");
					etPhoto.requestFocus();
				} else if (!isMobileNO(etPhoto.getText().toString())) {
					MentionUtil.showToast(RegisterActivity.this,
							"请正确的输入手机号码");
				} else {
					// Clears any previous code so an old one is not submitted after the new
					// request.
					etAuthCode.setText("");
					new Thread() {
						public void run() {
							getCode();
						}

                        ;
                    }.start();
					// The flag keeps a second countdown thread from starting while one is already
					// running; the code request itself is still sent on every tap that passes
					// validation.
					if (!isTimeThread) {
						isTimeThread = true;
						onTimeThread();
					}
					etAuthCode.requestFocus();
				}
			}
		});
		//点击EditTextLinearLayout以外的区域，使键盘消失
		findViewById(R.id.hide_input3).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching this area hides the soft keyboard, and the result of the hide call is
				// returned as whether the touch was consumed.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
	}
	/**
	 * Runs on the main thread. what 0 shows the seconds left in num on the second button; what 1
	 * brings back the original button as "重新获取" and clears isTimeThread.
	 */
	private Handler gainCode = new Handler() {
		public void handleMessage(Message msg) {
			Log.e(tag, "==获取验证码的动态值=num="+ num +"  what="+ msg.what);
			if (msg.what == 0) {
				butSendCode.setVisibility(View.GONE);
				butSendCode2.setVisibility(View.VISIBLE);
				butSendCode2.setText(" "+ num + "秒");
			} else if(msg.what == 1){
				butSendCode.setVisibility(View.VISIBLE);
				butSendCode.setText(" 重新获取");
				butSendCode2.setVisibility(View.GONE);
				isTimeThread = false;
			}
		}
	};
	/**
	 * Decremented before each one-second sleep, so starting at 61 the ticks show 60 down to 0. The
	 * next pass makes it -1, resets it to 61 and ends the countdown.
	 */
	int num = 61;//倒计时的时间

	private void onTimeThread() {
		Log.e(tag, "==点击获取验证码=onTimeThread="+isTimeThread+"   num="+num);
		new Thread() {
			public void run() {
				while (isTimeThread) {
					Log.e(tag, "==点击获取验证码=isTimeThread="+isTimeThread+"  num="+num);
					num--;
					if (num >= 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						gainCode.sendEmptyMessage(0);
					} else {
						// Clearing the flag stops the loop and lets the next tap start a fresh
						// countdown.
						isTimeThread = false;
						num = 61;
						gainCode.sendEmptyMessage(1);
					}
				}
			}
		}.start();
	}

	/**
	 * Builds a SOAP 1.1 GetMobileCheckCode request with the trimmed phone number, marked for a
	 * .NET service, and posts it to customer.asmx at the host from CommonDao. Network or XML
	 * errors are printed and the method returns without a message, so the user sees no toast.
	 */
	private void getCode() {//获取验证码
		// 1、指定webservice的命名空间和调用的方法名
		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetMobileCheckCode");
		// 2、设置调用方法的参数值，如果没有参数，可以省略
		soapObject.addProperty("mobile", etPhoto.getText().toString().trim());

		// 3、生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = soapObject;
		// 设置是否调用的是.Net开发的Webservice
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);

		HttpTransportSE httpTranstation = new HttpTransportSE(
				com.example.userappdemo.dao.CommonDao.host("203.0.113.47") + "customer.asmx?wsdl");
		httpTranstation.debug = true;
		try {
			// 调用WebService
			httpTranstation.call("http://tempuri.org/GetMobileCheckCode",
					envelope);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return;
		}
		// 4、使用getResponse方法获得WebService方法的返回结果
		try {
			// The reply body is a JSON string. optString gives "" for a missing key, so a reply
			// without status reaches the handler but matches neither branch and shows nothing.
			Object result = (Object) envelope.getResponse();
			String jsoncode = result.toString();
			JSONObject object1 = new JSONObject(jsoncode);
			MobileCheckCodeList mobileCheckCodeList = new MobileCheckCodeList();
			mobileCheckCodeList.setMsg(object1.optString("msg"));
			mobileCheckCodeList.setStatus(object1.optString("status"));
			Message msg = new Message();
			msg.obj = mobileCheckCodeList;
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (SoapFault e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Main-thread result handler. For what 1 (the code request), status "0" means the code was
	 * sent and "1" shows the server's message. For what 2 (registration), "1" shows the server's
	 * message and "0" closes the screen. Any other status is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				MobileCheckCodeList mCodeList = (MobileCheckCodeList) msg.obj;
				if (mCodeList.getStatus().equals("0")) {
					Toast.makeText(getApplicationContext(),
							"验证码已发送，请稍等！", Toast.LENGTH_SHORT).show();
				} else if (mCodeList.getStatus().equals("1")) {
					Toast.makeText(getApplicationContext(), mCodeList.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				DoRegisterList doRegisterList = (DoRegisterList) msg.obj;
				if (doRegisterList.getStatus().equals("1")) {
					MentionUtil
							.showToast(RegisterActivity.this, doRegisterList.getMsg());
				} else if (doRegisterList.getStatus().equals("0")) {
					finish();
					MentionUtil.showToast(RegisterActivity.this,
							"注册成功，请登录");
				}

			}

		}

        ;
    };

	// 提交注册信息并解析返回的jsonString，status值为0时关闭注册页
	private void getData() {
		// Credentials are written to SharedPreferences before the request, so they are stored even
		// when registration fails.
		AccountNumber = etPhoto.getText().toString().trim();
		Password = etPassword.getText().toString().trim();
		map.put("appName","SampleApp");
		map.put("appKey","YOUR_APP_KEY");
		map.put("userName",etName.getText().toString().trim());
		map.put("mobile",AccountNumber);
		map.put("password", Password);
		map.put("checkcode",etAuthCode.getText().toString().trim());
		map.put("fromyaoqing", " ");
		SharedPreferenceUtil.putInfoString(context, "AccountNumber",
				AccountNumber);
		SharedPreferenceUtil.putInfoString(context, "Password", Password);
		String jsonRegister = CommonDao.soapRequestUser("DoRegister", map,
				context);
		// If the reply is not valid JSON, the exception is only printed and nothing is posted, so
		// the screen stays as it is.
		try {
			JSONObject object = new JSONObject(jsonRegister);
			DoRegisterList bean = new DoRegisterList();
			bean.setMsg(object.optString("msg"));
			bean.setStatus(object.optString("status"));
			Message msg = new Message();
			msg.obj = bean;
			msg.what = 2;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dealLogicAfterInitView() {

	}
}
