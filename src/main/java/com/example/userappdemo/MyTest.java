/*
 * Shows the text2 layout and at once starts an ACTION_CALL intent to a fixed tel: number, which
 * dials directly and needs the CALL_PHONE permission.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.draterex.mm.R;

@SuppressLint("ResourceAsColor")
public class MyTest extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text2);
		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:5550100"));
		startActivity(intent);
		System.out.println("---------111-------------");
	}
}
