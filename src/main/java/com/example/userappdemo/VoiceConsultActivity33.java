/*
 * Shows the myvoicecon33 layout in a plain Activity rather than BaseActivity, and does nothing
 * further in onCreate.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.draterex.mm.R;

public class VoiceConsultActivity33 extends Activity {

	PullOrderServe pullLayout;
	LinearLayout ll_good, ll_portrait, ll_hint, ll_physician, ll_confirm ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myvoicecon33);
		

	}

}
