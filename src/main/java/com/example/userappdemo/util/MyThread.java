package com.example.userappdemo.util;

public class MyThread extends Thread {
	public MyThread() {
		super();
		// Set on this thread object, so it applies to the new thread when it starts, not to the
		// thread constructing it. The lowest Java priority is Android's lowest thread priority.
		setPriority(Thread.MIN_PRIORITY);
	}
}
