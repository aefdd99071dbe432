/*
 * Password change screen. initView reads the stored mobile number, and dealLogicAfterInitView
 * wires two buttons that each start a background thread. The code button runs getCode, which sends
 * GetMobileCheckCode for that stored number and posts the parsed reply to handlerCode with what 2.
 * The confirm button runs getComfirm, which sends PasswordUpdate with the old password, new
 * password and code, and posts the reply to handler with what 1; status "0" closes the screen with
 * the server's message. Fields are sent trimmed with no client-side empty check, so the server's
 * status alone decides the outcome.
 */
package com.example.userappdemo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class RevampPasswordActivity extends BaseActivity {
    private Button butComfirm;
    private EditText etOldPassword, etNewPassword1, etCode;
    private TextView tvTop;
    private ImageView ivBack;
    private Context context;
    private String mobile, ID;
    private String jsonStr;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_revamp_password);
        context = this;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // The number comes from SharedPreferences under "Mobile", not from the screen, so both
        // requests use the account saved there.
        mobile = SharedPreferenceUtil.getInfoString(context, "Mobile");
        ID = SharedPreferenceUtil.getInfoString(context, "ID");
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);//原密码
        etCode = (EditText) findViewById(R.id.etCode);//手机验证码
        etNewPassword1 = (EditText) findViewById(R.id.etNewPassword1);//新密码
        butComfirm = (Button) findViewById(R.id.butComfirm);//完成按钮
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("修改密码");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RevampPasswordActivity.this.finish();
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // Needs initView to have run first, since butComfirm is assigned there.
        butComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new Thread() {
                    public void run() {
                        getComfirm();
                    }

                    ;
                }.start();


            }
        });

        // This button has no countdown or disable step, so each tap starts another code request.
        findViewById(R.id.butCode).setOnClickListener(new View.OnClickListener() {//取得验证码
            public void onClick(View arg0) {

                new Thread() {
                    public void run() {
                        getCode();
                    }

                    ;
                }.start();
            }
        });
    }

    /**
     * Reused by each getComfirm call; the same six keys are overwritten rather than added, and
     * insertion order is kept.
     */
    protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    /**
     * synchronized makes overlapping confirm taps run one after another, so two threads never fill
     * the shared map at the same time.
     */
    private synchronized void getComfirm() {//点击完成 网络业务逻辑
        map.put("appName","SampleApp");
        map.put("appKey","YOUR_APP_KEY");
        map.put("mobile",mobile);
        map.put("oldpassword", etOldPassword.getText().toString().trim());
        map.put("newpassword", etNewPassword1.getText().toString().trim());
        map.put("checkcode", etCode.getText().toString().trim());
        String jsonRegister = CommonDao.soapRequestUser("PasswordUpdate", map,
                context);
        // On invalid JSON the exception is only printed and nothing is posted, leaving the screen
        // unchanged.
        try {
            JSONObject object = new JSONObject(jsonRegister);
            DoRegisterList dList = new DoRegisterList();
            dList.setMsg(object.optString("msg"));
            dList.setStatus(object.optString("status"));
            Message msg = new Message();
            msg.obj = dList;
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread. Status "1" shows the server's error message; "0" closes the screen
     * and shows the server's message; other values do nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DoRegisterList doRegisterList = (DoRegisterList) msg.obj;
                if (doRegisterList.getStatus().equals("1")) {
                    MentionUtil.showToast(RevampPasswordActivity.this,
                            doRegisterList.getMsg());
                } else if (doRegisterList.getStatus().equals("0")) {
                    RevampPasswordActivity.this.finish();
                    MentionUtil.showToast(RevampPasswordActivity.this,
                            doRegisterList.getMsg());
                }

            }

        }

        ;
    };

    /**
     * Same SOAP 1.1 GetMobileCheckCode call as on the registration screen, but it uses the stored
     * mobile number and routes its result to handlerCode. Network or XML failures return silently.
     */
    private void getCode() {//点击获取验证码
        // 1、指定webservice的命名空间和调用的方法名
        SoapObject soapObject = new SoapObject("http://tempuri.org/",
                "GetMobileCheckCode");
        // 2、设置调用方法的参数值，如果没有参数，可以省略
        soapObject.addProperty("mobile", mobile);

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
            // optString yields "" for a missing field, so a reply without status matches neither
            // branch in handlerCode.
            Object result = (Object) envelope.getResponse();
            String jsoncode = result.toString();
            JSONObject object1 = new JSONObject(jsoncode);
            MobileCheckCodeList mobileCheckCodeList = new MobileCheckCodeList();
            mobileCheckCodeList.setMsg(object1.optString("msg"));
            mobileCheckCodeList.setStatus(object1.optString("status"));
            Message msg = new Message();
            msg.obj = mobileCheckCodeList;
            msg.what = 2;
            handlerCode.sendMessage(msg);
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-thread handler for code replies only. Status "0" confirms the send, "1" shows the
     * server's message, and anything else is ignored.
     */
    private Handler handlerCode = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                MobileCheckCodeList mCodeList = (MobileCheckCodeList) msg.obj;
                if (mCodeList.getStatus().equals("0")) {
                    Toast.makeText(getApplicationContext(),
                            "验证码已发送，请耐心等待！", Toast.LENGTH_SHORT).show();
                } else if (mCodeList.getStatus().equals("1")) {
                    Toast.makeText(getApplicationContext(), mCodeList.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }

        }

        ;
    };

}
