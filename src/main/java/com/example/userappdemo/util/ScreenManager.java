package com.example.userappdemo.util;

import java.util.Stack;

import android.app.Activity;

/**
 * Stack of the open screens of a flow (the customisation wizards push themselves here).
 */
public class ScreenManager {
	private static ScreenManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ScreenManager() {
	}

	public static synchronized ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * Puts the activity on top of the stack.
	 */
	public void pushActivity(Activity activity) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
		activityStack.push(activity);
	}
}
