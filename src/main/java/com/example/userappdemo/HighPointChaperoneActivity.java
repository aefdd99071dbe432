/*
 * Shows the escort service detail page (ID 5) in a WebView and submits a request with the user's
 * remark. Tapping butCustomize starts Getdatehighpoint, whose background step calls getComfir to
 * send "SubmitDingZhiEscort" with the stored CustomerID and the trimmed remark. getComfir parses
 * the reply's msg and status into doRegisterList. Back on the main thread, the task shows a toast
 * and finishes the screen when the status is "0".
 */
package com.example.userappdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.bean.DoRegisterList;
import com.example.userappdemo.dao.CommonDao;
import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HighPointChaperoneActivity extends BaseActivity {
	private ImageView ivBack;
	private Button butCustomize;
	private TextView tvTop;
    private  EditText etHitname;
	private String results;
	private Context context;
	private WebView webview;
    private  Getdatehighpoint getdatehighpoint;
	private DoRegisterList doRegisterList;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String jsonStr;
	private String customerID;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_high_point);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		doRegisterList = new DoRegisterList();
		// Read once here, so every submission from this screen sends this value.
		customerID =  SharedPreferenceUtil.getInfoString(context, "CustomerID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("高端医疗陪护");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		webview = (WebView)findViewById(R.id.webview); 
		webview.getSettings().setJavaScriptEnabled(true); 
		webview.loadUrl(CommonDao.host("203.0.113.10").replace("services/", "Html/DingZhiDetail.aspx?ID=5"));
		webview.setWebViewClient(new HelloWebViewClient());
		ivBack.setVisibility(View.VISIBLE);
		etHitname = (EditText) findViewById(R.id.etHitname);
		butCustomize = (Button) findViewById(R.id.butCustomize);
		
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		butCustomize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new task instance is created on each tap, because an AsyncTask can be executed
				// only once.
				getdatehighpoint = new Getdatehighpoint();
				getdatehighpoint.execute();
				
			}
		});

	}
	/**
	 * Runs on the background thread. On a parse error doRegisterList keeps its previous value,
	 * which on the first attempt is the empty bean created in initView.
	 */
	private DoRegisterList getComfir(String result) {
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("customerID", customerID);
		// The remark is trimmed, and an empty remark is still sent.
		map.put("remark", etHitname.getText().toString().trim());
		String jsonRegister = CommonDao.soapRequestUser("SubmitDingZhiEscort", map,context);
		try {
			JSONObject object = new JSONObject(jsonRegister);
					DoRegisterList bean = new DoRegisterList();
					bean.setMsg(object.optString("msg"));
					bean.setStatus(object.optString("status"));
					
					doRegisterList= bean;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return doRegisterList;
	}
	class HelloWebViewClient extends WebViewClient {      
        @Override    
        public boolean shouldOverrideUrlLoading(WebView view, String url) {    

            // Same in-WebView navigation as in the other detail screens: the URL is loaded here
            // and returning true stops any other app from handling it.
            view.loadUrl(url);    
            return true;    
        }    
    }
	class Getdatehighpoint extends
			AsyncTask<String, Integer, DoRegisterList> {

		@Override
		protected DoRegisterList doInBackground(String... params) {
			getComfir(results);
			return doRegisterList;
		}

		@Override
		protected void onPostExecute(DoRegisterList result) {
			// "0".equals avoids a null dereference when status was never set. Any other status
			// shows the server's msg, or the fallback text when msg is null or empty.
			if ("0".equals(result.getStatus())) {
				MentionUtil.showToast(HighPointChaperoneActivity.this, doRegisterList.getMsg());
				finish();
			} else {
				String msg = result.getMsg();
				MentionUtil.showToast(HighPointChaperoneActivity.this, msg != null && msg.length() > 0 ? msg : "提交失败");
			}
			super.onPostExecute(result);
		}
	}

}
