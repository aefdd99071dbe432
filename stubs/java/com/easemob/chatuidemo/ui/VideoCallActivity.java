// Stand-in for com.easemob.chatuidemo.ui.VideoCallActivity (video call screen of the Easemob chat
// demo app, not available here). There is no call service here: a plain screen that shows the
// peer given in the extra "username" (the callers also pass "isComingCall" false: an outgoing call).
package com.easemob.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class VideoCallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String username = getIntent().getStringExtra("username");
		TextView peer = new TextView(this);
		peer.setGravity(Gravity.CENTER);
		peer.setText("视频通话：" + username);
		setContentView(peer);
	}
}
