/*
 * Builds the whole dialog in code: a white vertical panel padded by 16 density units, a centred
 * black title, a dark grey message, and a row of two equal-width buttons. Cancel is wired here,
 * while the confirm button gets the caller's listener unchanged.
 */
package com.example.userappdemo.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog: a title, a message, and 确定 (runs the caller's listener, which dismisses the
 * dialog itself) and 取消 (dismisses).
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, String title, String message, View.OnClickListener onConfirm) {
		super(context);
		// Must come before setContentView, or Dialog throws. It removes the system title bar, so
		// the built title is the only one.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 16 dp to pixels; at a density of 2.0 this gives 32.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(Color.WHITE);
		TextView tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setGravity(Gravity.CENTER);
		root.addView(tvTitle);
		TextView tvMessage = new TextView(context);
		tvMessage.setText(message);
		tvMessage.setTextColor(Color.DKGRAY);
		tvMessage.setPadding(0, pad, 0, pad);
		root.addView(tvMessage);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(onConfirm);
		// A width of 0 with weight 1 for each button splits the row evenly, with cancel on the
		// left and confirm on the right.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}
}
