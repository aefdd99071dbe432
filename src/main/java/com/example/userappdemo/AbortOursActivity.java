/*
 * Shows the service terms page in an in-app WebView, under a title bar whose back arrow closes the
 * screen. The page is loaded only when the device reports an available network. Otherwise the
 * WebView is never looked up or loaded.
 */
package com.example.userappdemo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.dao.CommonDao;
import com.draterex.mm.R;

/**
 * 服务条款
 */
public class AbortOursActivity extends BaseActivity{
	private WebView webview;
	private TextView tvTop;
	private ImageView ivBack;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_serveitem);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		tvTop = (TextView) this.findViewById(R.id.tvTop);
		ivBack = (ImageView) this.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop.setText("服务条款");
		
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        
        
        // Without a network the webview field stays null, so any later use of it must allow for
        // that.
        if (null != networkInfo && networkInfo.isAvailable()) {
        	webview = (WebView) this.findViewById(R.id.webview);
    		// JavaScript is enabled before loading, so scripts on the terms page can run.
    		webview.getSettings().setJavaScriptEnabled(true);
    		// The page address is the CommonDao.host result with its "services/" segment swapped
    		// for the terms page path.
    		webview.loadUrl(CommonDao.host("203.0.113.10").replace("services/", "Html/ServerClause.aspx?id=3"));

    		//覆盖WebView默认通过第三方或是系统浏览器打开网页的行为，使网页用WebView打开
    		webview.setWebViewClient(new HelloWebViewClient());
        }
       
	}
	
	@Override
	public void dealLogicAfterInitView() {
		// This relies on initView having already assigned ivBack.
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AbortOursActivity.this.finish();
			}
		});
	}
	
	
	
	//Web视图
	class HelloWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			   view.loadUrl(url);
			   return true;
			   }
	}
}
