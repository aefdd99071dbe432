/*
 * Forwards messages to info-level logging only while the static daying flag is true.
 */
package com.example.userappdemo.util;

import com.litesuits.android.log.Log;

public class MyLog {
	static boolean daying=true;
	public static void Mylog(String TAG,String text) {
		
		if (daying) {
			Log.i(TAG,text);
		}
	}
}
