/*
 * Settings screen that shows the app version and offers log-out, cache clearing, password change
 * and about entries. initView reads the version, fills the labels and wires the four rows, and
 * dealLogicAfterInitView wires the back arrow, so initView must run first because it sets ivBack.
 * Log-out stores is_login as "1", returns result code 60, finishes and broadcasts a "not.login"
 * intent carrying the same flag. Cache clearing runs on a worker thread and reports back through
 * handlerClearCache, so the label changes on the main thread.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.userappdemo.util.MentionUtil;
import com.example.userappdemo.util.ScreenManager;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draterex.mm.R;

import java.io.File;

/** 系统设置 */
public class SettingActivity extends BaseActivity {

	private Context context;
	private ImageView ivBack;
	private TextView tvTop,tvCacheSize,tvVersion; 
	private String customerID;
	private String localVersion;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String islogin;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_setting);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		
		try {
			// If the package lookup throws, localVersion stays null, and that null is what the
			// version label receives below.
			localVersion = getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvTop = (TextView)findViewById(R.id.tvTop);
		tvCacheSize = (TextView)findViewById(R.id.tvCacheSize);
		tvVersion = (TextView)findViewById(R.id.tvVersion);
		tvTop.setText("设置");
		tvVersion.setText(localVersion);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		customerID = SharedPreferenceUtil.getInfoString(context, "CustomerID");
		findViewById(R.id.btnQuit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Result code 60 is what the starting activity sees in onActivityResult after a
				// log-out, as opposed to a plain back press.
				SettingActivity.this.setResult(60);
				islogin = "1";
				SharedPreferenceUtil.putInfoString(SettingActivity.this, "is_login", islogin);
				SettingActivity.this.finish();
				// The broadcast is sent after finish() because finish only schedules teardown, so
				// the activity can still send it here.
				sendBroadcast(SettingActivity.this);
			}
		});
		
		findViewById(R.id.rlClear).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(){
					public void run() {
						// Both image-loader caches are cleared off the main thread because
						// deleting disk files can be slow. Message 0 then hands control back to
						// handlerClearCache, since tvCacheSize may only be touched on the UI
						// thread.
						imageLoader.clearDiscCache();
						imageLoader.clearMemoryCache();
						handlerClearCache.sendEmptyMessage(0);
					};
				}.start();
			}
		});
		
		findViewById(R.id.rlPassword).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intents = new Intent(context,RevampPasswordActivity.class);
				startActivity(intents);
			}
		});
		
		findViewById(R.id.rlAbort).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intents = new Intent(context,AbortOursActivity.class);
				startActivity(intents);
			}
		});
		
	}
	
	private void sendBroadcast(Activity activity)
	   {
		// Receivers registered for "not.login" get the is_login extra, which is "1" when sent from
		// the log-out button.
		String uniqueActionString = "not.login";
	       Intent intent= new Intent(uniqueActionString);
	       intent.putExtra("is_login", islogin);
	       activity.sendBroadcast(intent);
	   }

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ScreenManager.getScreenManager().pushActivity(SettingActivity.this);
	} 
	
	 
	
	 
	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there.
	 * The clear-cache thread sends the only message, what 0.
	 */
	Handler handlerClearCache = new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MentionUtil.showToast(SettingActivity.this, "清空成功!");
				tvCacheSize.setText("已清空缓存");
				break;
			default:
				break;
			}
		}
	};
	/** 删除本应用的 shared_prefs 目录下的所有文件 */
	public static void cleanSharedPreference(Context context){
		// Builds the app's private shared_prefs path from the package name and hands it to
		// deleteFilesByDirectory.
		deleteFilesByDirectory(new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs"));
	}
	/**
	 * Only entries directly inside the directory are deleted, and the result of each delete is not
	 * checked. A null, missing or non-directory argument does nothing.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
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
	
	// 获取版本号: 
		private String getVersionName() throws Exception {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名，0表示不附加额外标志
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// versionName is whatever the manifest declares and can be null if none is set.
			String version = packInfo.versionName;
			return version;
		}

}
