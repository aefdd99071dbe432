package com.example.userappdemo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers for picture uploads and the time values sent with consults.
 */
public class Until {

	/** Days after today that the doctor-schedule query reaches. */
	private static final int SCHEDULE_DAYS = 30;

	/** Decodes the picture at path shrunk so its longer side stays near 800 px; null if unreadable. */
	public static Bitmap decodeScaled(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (longer / options.inSampleSize > 800) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Writes bitmap as a JPEG file named after name in the app's cache and returns its path; if writing fails the file is removed. */
	public static String creatfile(Context context, Bitmap bitmap, String name) {
		File file = new File(context.getCacheDir(), name.endsWith(".jpg") ? name : name + ".jpg");
		if (bitmap == null) {
			return file.getAbsolutePath();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			if (!written) {
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		}
		return file.getAbsolutePath();
	}

	/** Now, in epoch milliseconds. */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** Today, "yyyy-MM-dd". */
	public static String getStartTime() {
		return day(new Date());
	}

	/** The last day of the schedule range, "yyyy-MM-dd". */
	public static String getEndTimeTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, SCHEDULE_DAYS);
		return day(calendar.getTime());
	}

	/** An epoch-millisecond time as "yyyy-MM-dd HH:mm". */
	public static String getCurrentTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** Log tag for the given screen name. */
	public static String tag(String name) {
		return name;
	}

	private static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
