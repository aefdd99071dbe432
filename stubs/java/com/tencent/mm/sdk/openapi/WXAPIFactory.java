// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK libammsdk, not available here).
// Written from the app's callers only. There is no WeChat client here: the api just keeps the
// registered app id.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId;

			@Override
			public boolean registerApp(String id) {
				registeredId = id != null ? id : appId;
				return registeredId != null;
			}
		};
	}
}
