/*
 * Shows the reservation service layout and makes the title bar's back button visible, closing the
 * activity when it is tapped.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draterex.mm.R;

public class ReservationServiceActivity extends Activity{

	ImageView ivBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservationser);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ReservationServiceActivity.this.finish();
			}
		});
	}
	
	
}
