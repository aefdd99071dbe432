package com.example.userappdemo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

/**
 * Bitmap file helpers.
 */
public class BitmapUtil {

	/**
	 * Writes the bitmap to the file at path (PNG when the name ends with .png, JPEG otherwise).
	 */
	public static void saveBitmapToSDCard(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (path.toLowerCase().endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			out.flush();
		} finally {
			out.close();
		}
	}
}
