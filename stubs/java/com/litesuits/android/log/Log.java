// Stand-in for com.litesuits.android.log.Log (LiteSuits logging library, not available here).
// Written from the app's callers only: the static calls they make, forwarded to android.util.Log.
package com.litesuits.android.log;

public final class Log {
	private static final String TAG = "Log";

	private Log() {
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, String.valueOf(msg));
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, String.valueOf(msg));
	}

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, String.valueOf(msg));
	}

	/** Logs with this class's default tag. */
	public static int i(String msg) {
		return android.util.Log.i(TAG, String.valueOf(msg));
	}
}
