package com.example.userappdemo.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Scales a bitmap to a given size (used to shrink camera photos before upload).
 */
public class ZoomBitmap {

	/**
	 * Returns a new bitmap of about newWidth x newHeight pixels scaled from bgimage.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
	}
}
