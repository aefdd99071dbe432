/*
 * Shows a package detail page in a WebView and opens FamilyCustomizeActivity when the customize
 * button is tapped. The page URL is built from CommonDao.host by replacing its "services/" segment
 * with the HTML detail path for ID 3. HelloWebViewClient keeps any followed links inside the same
 * WebView.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.application.SysApplication;
import com.draterex.mm.R;

public class FamilyPrivateActivity extends BaseActivity {
    private ImageView ivBack;
	private TextView tvTop;
	private Context context;
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_doctor_customize);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("家庭医生定制");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		webview = (WebView)findViewById(R.id.webview); 
		webview.getSettings().setJavaScriptEnabled(true); 
		webview.loadUrl(com.example.userappdemo.dao.CommonDao.host("203.0.113.10").replace("services/", "Html/DingZhiDetail.aspx?ID=3"));
		webview.setWebViewClient(new HelloWebViewClient());
		ivBack.setVisibility(View.VISIBLE);
		findViewById(R.id.butCustomize).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FamilyPrivateActivity.this,FamilyCustomizeActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}
	class HelloWebViewClient extends WebViewClient {      
        @Override    
        public boolean shouldOverrideUrlLoading(WebView view, String url) {    

            // Loading the URL here and returning true keeps link taps in this WebView instead of
            // handing them to another app.
            view.loadUrl(url);    
            return true;    
        }    
    }
}
