// Stand-in for com.iflytek.voice.IatDemo (iFlytek speech-input demo screen, not available here).
// There is no speech recogniser here: the user types the text instead. On confirm the text goes
// back to PicConsultActivity as the String extra "yuying", and this screen closes.
package com.iflytek.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.userappdemo.PicConsultActivity;

public class IatDemo extends Activity {
	private EditText etResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		etResult = new EditText(this);
		etResult.setHint("请输入要说的内容");
		etResult.setMinLines(3);
		root.addView(etResult, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btnOk = new Button(this);
		btnOk.setText("确定");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IatDemo.this, PicConsultActivity.class);
				intent.putExtra("yuying", etResult.getText().toString());
				startActivity(intent);
				finish();
			}
		});
		root.addView(btnOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
