/*
 * Shows the voice consultation screen, with a conversation list fragment under a fixed title, and
 * keeps a record of each chat session on a remote service. onCreate first checks two flags in the
 * saved state and sends the user back to login if either is set. Otherwise it builds the screen
 * and asks for the stored messages. Four shared-preference keys (EaseStartTime, EaseEndTime,
 * EaseNameFrom, EaseUserName) tie the requests together: the back button writes EaseEndTime, and
 * both requests read all four. Each request runs in a UserBiz task, which calls back the matching
 * *Bean method with the raw reply string.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chatuidemo.DemoHelper;
import com.example.doctorapp.bll.UserBiz;
import com.example.userappdemo.LoginActivity;
import com.example.userappdemo.fragment.MyEaseConversationListFragment;
import com.example.userappdemo.util.SharedPreferenceUtil;
import com.example.userappdemo.util.Until;
import com.draterex.mm.R;

import java.util.LinkedHashMap;

/**
 * 环信 默认会话界面
 */
public class MyMainActivity extends BaseActivity implements EMEventListener {
	private ConversationListFragment conversationListFragment;
	/**
	 * The fragment that is actually added to R.id.fragment_container in onCreate.
	 */
	private MyEaseConversationListFragment my;
	private TextView tvTop;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags are read only from the saved state, so a fresh launch with a null bundle
		// always goes on to build the screen.
		if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
			// 账号被移除：登出并回到登录界面
			DemoHelper.getInstance().logout(true, null);
			// The return after finish() and startActivity stops the layout and the message request
			// from being set up for an activity that is going away.
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		} else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			// 账号在别处登录：回到登录界面
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		setContentView(R.layout.em_activity_main2);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("语音咨询");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The timestamp must be stored before onSaveChatMessagesInsert runs, because that
				// method reads EaseEndTime back from preferences; calling it first would send the
				// previous session's end time.
				String endTime = Until.getTimestamp();
				System.out.println("==保存 记录状态  开始咨询的时间==" + endTime);
				SharedPreferenceUtil.putInfoString(MyMainActivity.this, "EaseEndTime", endTime);
				finish();
				// finish() only schedules the activity's destruction, so this request still
				// starts. UserBiz keeps this activity and calls onSaveChatMessagesInsertBean on it
				// when the reply arrives.
				onSaveChatMessagesInsert();
				System.out.println("==返回的啊==");
			}
		});

		conversationListFragment = new ConversationListFragment();
		my = new MyEaseConversationListFragment();

		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, my).show(conversationListFragment).commit();

		// Reads whatever start, end and user values are stored at this moment; EaseEndTime is the
		// one written by the most recent back press.
		ongetChatMessagesGet();
	}

	/** 保存会话记录 **/
	public void onSaveChatMessagesInsert() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String startTime = SharedPreferenceUtil.getInfoString(getApplication(), "EaseStartTime");
		String endTime = SharedPreferenceUtil.getInfoString(getApplication(), "EaseEndTime");
		String from = SharedPreferenceUtil.getInfoString(getApplication(), "EaseNameFrom");
		String to = SharedPreferenceUtil.getInfoString(getApplication(), "EaseUserName");

		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("from", from);
		map.put("to", to);
		// Only the insert request carries a limit; the get request sends the same fields without
		// it.
		map.put("limit", "1000");

		System.out.println("==map=" + map.toString());
		// The first argument is the remote method name. The second is the tag that picks the
		// MyMainActivity branch in UserBiz, which routes the reply to
		// onSaveChatMessagesInsertBean.
		new UserBiz(MyMainActivity.this, map).execute("ChatMessagesInsert", "ChatMessagesInsert");
	}

	/** 返回保存会话记录的 bean**/
	public void onSaveChatMessagesInsertBean(String result) {
		System.out.println("==result=" + result);
	}

	/** 获取会话记录 **/
	public void ongetChatMessagesGet() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String startTime = SharedPreferenceUtil.getInfoString(getApplication(), "EaseStartTime");
		String endTime = SharedPreferenceUtil.getInfoString(getApplication(), "EaseEndTime");

		String from = SharedPreferenceUtil.getInfoString(getApplication(), "EaseNameFrom");
		String to = SharedPreferenceUtil.getInfoString(getApplication(), "EaseUserName");

		map.put("appName", "DrateRex365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("from", from);
		map.put("to", to);

		System.out.println("==map=MessagesGet=" + map.toString());
		new UserBiz(MyMainActivity.this, map).execute("ChatMessagesGet", "ChatMessagesGet");
	}

	/** 返回会话记录的 bean **/
	public void ongetChatMessagesGetBean(String result) {
		System.out.println("===result=ChatMessagesGet=" + result);

	}

	/** 调取对应的服务 **/
	public void onUsService() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String mobile = SharedPreferenceUtil.getInfoString(getApplication(), "Mobile");
		String password = SharedPreferenceUtil.getInfoString(getApplication(), "Password");

		String type = "yuyin";

		map.put("mobile", mobile);
		map.put("password", password);
		map.put("type", type);
		// A comma-separated list of five status codes, sent with page 1 and a page size of 2, so
		// at most two entries come back.
		map.put("Status", "0,1,2,3,4");
		map.put("pageIndex", "1");
		map.put("pageSize", "2");
		System.out.println("==map=UsService=" + map.keySet());
		// The reply is handed to onUsServiceBean as an unparsed string.
		new UserBiz(MyMainActivity.this, map).execute("UsService", "UsService");
	}

	/** 返回调用服务的 bean **/
	public void onUsServiceBean(String result) {
		System.out.println("===result=onUsServiceBean=" + result);
	}

	/**
	 * No event is acted on; the listener method is empty.
	 */
	@Override
	public void onEvent(EMNotifierEvent arg0) {

	}

}
