// Stand-in for com.easemob.chat.EMGroupManager (Easemob chat SDK, not available here).
// Written from the app's callers only. There is no chat server or local store here.
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** Loads the local groups. This stand-in keeps no groups, so there is nothing to load. */
	public void loadAllGroups() {
	}
}
