// Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat SDK libammsdk, not available
// here). Written from the app's callers only: they implement these two callbacks.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
