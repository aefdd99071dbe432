/*
 * Shows a two-tab home screen that swaps a doctor-expert fragment and a medical-history fragment
 * in one frame. init reads the "ids" intent extra to choose the starting fragment and tab
 * highlight, then wires both tab views. Each click builds a new fragment, swaps the highlight
 * drawables and calls initFragment. onCreate must run init first because init sets the fragment
 * field that initFragment then shows.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.userappdemo.fragment.FamousDoctorExpertFragment;
import com.example.userappdemo.fragment.MedicalHistoryFragment;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.draterex.mm.R;

/**
 * @Title : HomeActivity.java
 * @Package : com.example.userappdemo
 * @Description : TODO(跳转去首页的Activity，点击导航栏名医专家和我的病历)
 */
@SuppressLint("NewApi") public class HomeActivity extends FragmentActivity
{

	/**
	 * Fragment currently chosen for the frame, written by init and by both tab click handlers.
	 */
	private Fragment fragment;
	private TextView rbDoctor;
	private TextView rbCaseHistory;
	private String IDS;
	private String CustomerID;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		init();
		// Shows whatever fragment init picked from the "ids" extra.
		initFragment(fragment);
	}

	public void init()
	{
		
		CustomerID=SharedPreferenceUtil.getInfoString(this, "CustomerID");
		
		IDS = getIntent().getStringExtra("ids");
		
		rbDoctor = (TextView) findViewById(R.id.rbDoctor);
		rbCaseHistory = (TextView) findViewById(R.id.rbCaseHistory);
		
		// Only "1" (doctor tab) and "2" (case-history tab) choose a starting page here.
		if (IDS.equals("1"))
		{
			fragment = new FamousDoctorExpertFragment();
			// The two tabs always get opposite drawables, a "check" one for the selected tab and a
			// plain bar one for the other.
			rbDoctor.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_check));
			rbCaseHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_case));
		}
		else if(IDS.equals("2"))
		{
			fragment = new MedicalHistoryFragment();
			rbDoctor.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_doctor));
			rbCaseHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.case_check));
		}
		rbCaseHistory.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A fresh fragment is built on every click, even when this tab is already showing.
				fragment = new MedicalHistoryFragment();
				rbDoctor.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_doctor));
				rbCaseHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.case_check));
				initFragment(fragment);
			}
		});
		rbDoctor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fragment = new FamousDoctorExpertFragment();
				rbDoctor.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_check));
				rbCaseHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_case));
				initFragment(fragment);
			}

		});
	}

	/**
	 * replace removes whatever fragment sits in R.id.index_frame before adding the new one, so
	 * only one page is ever shown there; commit schedules the change rather than running it at
	 * once.
	 */
	private void initFragment(Fragment fragment)
	{
		// 获得Fragment事务管理器
		FragmentManager fmanager = getSupportFragmentManager();
		FragmentTransaction ftransaction = fmanager.beginTransaction();

		ftransaction.replace(R.id.index_frame, fragment);
		ftransaction.commit(); // 提交事务
	}

}
