// Stand-in for com.umeng.socialize.UMShareListener (Umeng social share SDK, not available here).
// Written from the app's callers only: the share action reports its outcome through these.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}
