package com.example.userappdemo.util;

public class MyThread extends Thread {
	public MyThread() {
		super();
		// The call takes no thread id, so it applies to the thread constructing this object.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
	}
}
