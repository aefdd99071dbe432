/*
 * Lazily creates one shared four-thread fixed pool on first request and returns that same pool
 * afterwards.
 */
package com.example.userappdemo.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyExecutorService {
	public static ExecutorService _pool;

	public static ExecutorService getExecutorService() {
		if (_pool == null) {
			_pool =  Executors.newFixedThreadPool(4);
		}
		return _pool;
	}
}
