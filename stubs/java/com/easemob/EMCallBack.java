// Stand-in for com.easemob.EMCallBack (Easemob chat SDK, not available here).
// Written from the app's callers only: the SDK calls these back, from a worker thread.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
