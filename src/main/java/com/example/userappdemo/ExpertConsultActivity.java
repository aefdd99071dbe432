/*
 * Shows the expert consultation page in an embedded WebView, using the same layout as the private
 * doctor screen, with a button that opens ExpertCustomizeActivity and a back arrow that closes the
 * screen.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.application.SysApplication;
import com.draterex.mm.R;

/**
 *        专家会诊
 */
public class ExpertConsultActivity extends BaseActivity {

	private Context context;
	private TextView tvTop;
	private ImageView ivBack;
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
		tvTop.setText("专家会诊");

		ivBack = (ImageView) findViewById(R.id.ivBack);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// "services/" in the host string is swapped for the page path with ID=4; if the host
		// string has no "services/", it loads unchanged.
		webview.loadUrl(com.example.userappdemo.dao.CommonDao.host("203.0.113.10").replace("services/", "Html/DingZhiDetail.aspx?ID=4"));
		webview.setWebViewClient(new HelloWebViewClient());
		ivBack.setVisibility(View.VISIBLE);
		findViewById(R.id.butCustomize).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ExpertConsultActivity.this,ExpertCustomizeActivity.class);
						startActivity(intent);
					}
				});
	}

	class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading every link in the same WebView and returning true keeps navigation inside
			// this screen.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		// Set here because initView has already assigned ivBack.
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ExpertConsultActivity.this.finish();
			}
		});
	}

}
