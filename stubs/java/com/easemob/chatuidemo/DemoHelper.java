// Stand-in for com.easemob.chatuidemo.DemoHelper (helper of the Easemob chat demo app, not
// available here). Written from the app's callers only.
package com.easemob.chatuidemo;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class DemoHelper {
	private static DemoHelper instance;

	private final UserProfileManager userProfileManager = new UserProfileManager();

	private DemoHelper() {
	}

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/** Registers the group and contact listeners. This stand-in has no chat events to listen to. */
	public void registerGroupAndContactListener() {
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	/** Logs out of chat, then tells the callback (which may be null). */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** The current user's profile. This stand-in has no profile server, so there is nothing to fetch. */
	public static class UserProfileManager {
		public void asyncGetCurrentUserInfo() {
		}
	}
}
