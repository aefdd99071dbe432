/*
 * Shows the myvoicecon33 layout and does nothing more.
 */
package com.example.userappdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.draterex.mm.R;

public class MyVoiceConsultActivity33 extends Activity {
	PullOrderServe pullLayout;
	LinearLayout ll_physician, ll_portrait, ll_hint, ll_good, ll_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myvoicecon33);
	}
}
