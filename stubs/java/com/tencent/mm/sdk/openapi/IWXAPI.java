// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK libammsdk, not available here).
// Written from the app's callers only: they register the app id and nothing else.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	/** Registers the app id with WeChat; true once registered. */
	boolean registerApp(String appId);
}
