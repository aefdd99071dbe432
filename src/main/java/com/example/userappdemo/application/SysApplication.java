package com.example.userappdemo.application;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the screens of a customisation chain so that a successful submit closes them all and
 * ends the app.
 */
public class SysApplication extends Application {

	private static SysApplication instance;

	private final List<Activity> activities = new LinkedList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	/** Finishes every registered screen, then ends the process. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
		Process.killProcess(Process.myPid());
	}
}
