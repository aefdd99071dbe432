// Stand-in for com.umeng.socialize.media.UMImage (Umeng social share SDK, not available here).
// Written from the app's callers only: an image to share, given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String imageUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String toString() {
		return "UMImage[" + imageUrl + "]";
	}
}
