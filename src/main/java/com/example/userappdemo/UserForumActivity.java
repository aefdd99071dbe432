/*
 * Opens the forum topics page in an in-app WebView with JavaScript enabled. The URL query carries
 * the stored account number and password, with auth fixed at "2" and to fixed at "1", and the back
 * arrow closes the screen.
 */
package com.example.userappdemo;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

public class UserForumActivity extends BaseActivity {

    private Context context;
    private TextView tvTop;
    private ImageView ivBack;
    private WebView webview;
    private String mobile, pwd, auth, to;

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
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("用户论坛");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        mobile = SharedPreferenceUtil.getInfoString(context, "AccountNumber");
        pwd = SharedPreferenceUtil.getInfoString(context, "Password");
        auth = "2";
        to = "1";
        String pathUrl = "http://forum.example/BBS/1/BBS_Topics.aspx?mobile=" +
                mobile + "&pwd=" + pwd + "&auth=" + auth + "&to=" + to;
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(pathUrl);
        // Installs the client that keeps link navigation inside this WebView.
        webview.setWebViewClient(new HelloWebViewClient());
    }

    @Override
    public void dealLogicAfterInitView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps every tapped link inside
            // this screen instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
