/*
 * Shows the shop's product list in a WebView once a saved login is found. initView reads the
 * account number, password, login flag and customer ID through SharedPreferenceUtil. It then
 * either opens LoginActivity and finishes, or builds the product-list URL with the account number
 * and password as the mobile and pwd query parameters and loads it. HelloWebViewClient keeps
 * followed links inside the same WebView, and the back arrow finishes the activity.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

public class DrateRexStoreActivity extends BaseActivity {

	private Context context;
	private WebView webview;
	private TextView tvTop;
	private ImageView ivBack;
	private String mobile;
	private String pwd;
	private LinearLayout ll_loading;
	private String islogin;
	private String CustomerID;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.fragment_user_forum);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		tvTop = (TextView)findViewById(R.id.tvTop);
		tvTop.setText("示例商城");
		
		ivBack = (ImageView)findViewById(R.id.ivBack);
		
		ivBack.setVisibility(View.VISIBLE);
		mobile = SharedPreferenceUtil.getInfoString(context, "AccountNumber");
		pwd = SharedPreferenceUtil.getInfoString(context, "Password");
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		CustomerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		// Takes the login path when the is_login flag equals "1" or no customer ID is stored.
		// finish() closes this screen right after launching LoginActivity, and webview is never
		// assigned on this path.
		if(islogin.equals("1") || TextUtils.isEmpty(CustomerID)){
			Intent intent = new Intent(context, LoginActivity.class);
			startActivityForResult(intent,31);
			finish();
		}else {
		if (islogin.equals("0") || !TextUtils.isEmpty(CustomerID)) {
			String pathUrl = "http://shop.example/WebApp/Shop_ProList.aspx?mobile="
					+ mobile + "&pwd=" + pwd;
			webview = (WebView) findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl(pathUrl);
			// 设置Web视图
			webview.setWebViewClient(new HelloWebViewClient());
			webview.getSettings().setDomStorageEnabled(true);
		}

	}
		
	}
	
	
	@Override
	public void dealLogicAfterInitView() {
		// Relies on initView having run first, because ivBack is only assigned there.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		
			
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each followed link in this same view and returns true, which tells WebView the
			// load is handled here instead of being handed to another app.
			view.loadUrl(url);
			return true;
		}
	}

		
   }
