// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng social share SDK, not available here).
// Written from the app's callers only: the share targets it names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
