// Stand-in for com.easemob.chatuidemo.ui.ChatActivity (chat screen of the Easemob chat demo app,
// not available here). There is no chat service here: a plain screen that shows the peer given
// in the extra "userId".
package com.easemob.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userId = getIntent().getStringExtra("userId");
		TextView peer = new TextView(this);
		peer.setGravity(Gravity.CENTER);
		peer.setText("与 " + userId + " 聊天");
		setContentView(peer);
	}
}
