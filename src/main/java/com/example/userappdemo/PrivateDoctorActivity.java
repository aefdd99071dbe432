/*
 * Shows the private-doctor service menu and routes each of its five entries by the HasSelfDangan
 * flag from shared preferences. "0" opens a dialog that leads to AddMedicalActivity, "1" opens the
 * matching screen, and any other value does nothing. onCreate only warns with a toast when no
 * network is available, while the layout and listeners are set up in the BaseActivity hooks. When
 * a returned activity sets result code 50, the flag is read again so the next tap can go straight
 * through.
 */
package com.example.userappdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.userappdemo.util.MyDialog;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

public class PrivateDoctorActivity extends BaseActivity {
	private TextView tvTop;
	private ImageView ivBack;
	/**
	 * Snapshot of the flag taken in initView; it must be reread after a record is added, or the
	 * taps keep opening the dialog.
	 */
	private String HasSelfDang;
	private MyDialog myDialog;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // 判断是否有网络  
        ConnectivityManager manager = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
  
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();  
  
        // A null NetworkInfo means there is no active network at all; the screen still opens in
        // either case.
        if (networkInfo == null || !networkInfo.isAvailable()) {  
            // 没有网络  
        	Toast.makeText(context.getApplicationContext(), "无网络,请检查设置网络!",
					Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_private_doctor);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// Read once here; all five entry listeners below compare this same copy.
		HasSelfDang = SharedPreferenceUtil.getInfoString(context,
				"HasSelfDangan");

		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("家庭私人医生");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);

		findViewById(R.id.rlPrivateDoctor).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The five entries differ only in their target activity; "0" and "1" are the only
				// values acted on.
				if (HasSelfDang.equals("0")) {
					PrivateDialog();
				} else if (HasSelfDang.equals("1")) {
					Intent intent = new Intent(PrivateDoctorActivity.this,
							DoctorCustomizeActivity.class);
					startActivity(intent);
				}
			}
		});
		
        findViewById(R.id.rlFamilyPrivate).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (HasSelfDang.equals("0")) {
					PrivateDialog();
				} else if (HasSelfDang.equals("1")) {
					Intent intent = new Intent(PrivateDoctorActivity.this,
							FamilyPrivateActivity.class);
					startActivity(intent);
				}
			}
		});
        
        findViewById(R.id.rlCompanyPrivate).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (HasSelfDang.equals("0")) {
					PrivateDialog();
				} else if (HasSelfDang.equals("1")) {
					Intent intent = new Intent(PrivateDoctorActivity.this,
							CompanyPrivateActivity.class);
					startActivity(intent);
				}
			}
		});
        
        findViewById(R.id.rlExpertConsult).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (HasSelfDang.equals("0")) {
					PrivateDialog();
				} else if (HasSelfDang.equals("1")) {
					Intent intent = new Intent(PrivateDoctorActivity.this,
							ExpertConsultActivity.class);
					startActivity(intent);
				}
			}
		});
        
        findViewById(R.id.rlHighPointChaperone).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (HasSelfDang.equals("0")) {
					PrivateDialog();
				} else if (HasSelfDang.equals("1")) {
					Intent intent = new Intent(PrivateDoctorActivity.this,
							HighPointChaperoneActivity.class);
					startActivity(intent);
				}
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
	
	/**
	 * The dialog button starts AddMedicalActivity with request code 50 and dismisses the dialog;
	 * the TextView built here is never passed to the dialog.
	 */
	private void PrivateDialog(){
		String message= "请您添加电子病历！";
		TextView textView=new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog=new MyDialog(this, "提示", message, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, AddMedicalActivity.class);
				startActivityForResult(intent, 50);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flag is reread only when the returned result code is 50; any other result keeps the
		// old value.
		switch (resultCode) {
		case 50:
			HasSelfDang = SharedPreferenceUtil.getInfoString(context,
					"HasSelfDangan");
			break;
		default:
			break;
		}
	}

}
