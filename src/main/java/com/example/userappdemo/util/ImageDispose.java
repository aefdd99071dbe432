package com.example.userappdemo.util;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * Bitmap conversions for uploads.
 */
public class ImageDispose {

	/**
	 * Encodes the bitmap as PNG and returns the bytes.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
}
