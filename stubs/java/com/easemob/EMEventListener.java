// Stand-in for com.easemob.EMEventListener (Easemob chat SDK, not available here).
// Written from the app's callers only: implemented by MyMainActivity, never registered.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
