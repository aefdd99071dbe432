// Stand-in for com.easemob.chat.EMChatManager (Easemob chat SDK, not available here).
// Written from the app's callers only. There is no chat server here: login accepts any non-empty
// user name and password, and there is no message store.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	/** Error code passed to onError when the user name or password is empty. */
	public static final int ERROR_INVALID_USER = 101;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private volatile String currentUser;
	private volatile String currentUserNick;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Logs in on a background thread and then calls back: onSuccess for a non-empty user name and
	 * password, onError otherwise.
	 */
	public void login(final String user, final String pwd, final EMCallBack callback) {
		new Thread("EMChatManager-login") {
			@Override
			public void run() {
				if (user == null || user.length() == 0 || pwd == null || pwd.length() == 0) {
					if (callback != null) {
						callback.onError(ERROR_INVALID_USER, "user name or password is empty");
					}
					return;
				}
				currentUser = user;
				if (callback != null) {
					callback.onSuccess();
				}
			}
		}.start();
	}

	/** Loads the local conversations. This stand-in keeps no messages, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** Sets the nick shown to others; false when nobody is logged in. */
	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}

	/** Used by the DemoHelper stand-in's logout. */
	public void logout() {
		currentUser = null;
		currentUserNick = null;
	}
}
