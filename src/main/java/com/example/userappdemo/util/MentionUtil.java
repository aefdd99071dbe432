/*
 * Shows a long toast with the given text and ignores any exception Toast throws.
 */
package com.example.userappdemo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class MentionUtil {
    public static void showToast(Context ctx,String text){
    	try {
    		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
       
    }
}
