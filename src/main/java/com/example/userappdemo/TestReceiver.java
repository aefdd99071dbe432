/*
 * Saves the is_login extra of each broadcast it receives to shared preferences under the same key,
 * and keeps it in a field that login returns.
 */
package com.example.userappdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.userappdemo.util.SharedPreferenceUtil;

public class TestReceiver extends BroadcastReceiver {
    private static final String tag = "TestReceiver";
    private String islogin;

    @Override
    public void onReceive(Context context, Intent intent) {
        islogin = intent.getStringExtra("is_login");
        SharedPreferenceUtil.putInfoString(context, "is_login", islogin);
    }

    public String login(String ss){
        return islogin;
    }
}
