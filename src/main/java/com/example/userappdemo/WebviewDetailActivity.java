/*
 * Opens one of several saved navigation links in a WebView. The ids extra, "0" to "6", picks the
 * preference key that holds the URL. HelloWebViewClient keeps followed links inside the view, and
 * the back arrow finishes the activity.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

/**
 * 导航详情
 *
 */
public class WebviewDetailActivity extends Activity {

	private WebView webview;
	private TextView tvTop;
	private ImageView ivBack;
	private String IDS;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webview = (WebView) findViewById(R.id.webview);
		tvTop = (TextView) findViewById(R.id.tvTop);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		IDS=getIntent().getStringExtra("ids");
		tvTop.setText("导航详情");
	
		// "0" reads OutUrl1, "1" OutUrl2, "2" OutUrl4, "3" OutUrl5, "4" OutUrl6, "5" OutUrl7 and
		// "6" OutUrl8. Any other value leaves url null, and a missing ids extra makes IDS null, so
		// this equals call throws.
		if(IDS.equals("0")){
			url=SharedPreferenceUtil.getInfoString(this, "OutUrl1");
	
		}else if(IDS.equals("1")){
			url=SharedPreferenceUtil.getInfoString(this, "OutUrl2");
		
		}else if(IDS.equals("2")){
			url=SharedPreferenceUtil.getInfoString(this, "OutUrl4");
		
		}else if(IDS.equals("3")){
			url=SharedPreferenceUtil.getInfoString(this, "OutUrl5");
			
		}else if(IDS.equals("4")){
			url=SharedPreferenceUtil.getInfoString(this, "OutUrl6");
			
		}else if(IDS.equals("5")){
			url=SharedPreferenceUtil.getInfoString(this, "OutUrl7");
			
		}else if(IDS.equals("6")){
			url=SharedPreferenceUtil.getInfoString(this, "OutUrl8");
			
		}
		webview.loadUrl(url);
		        //设置Web视图
				webview.setWebViewClient(new HelloWebViewClient ());
	}
	
	class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    } 

}
