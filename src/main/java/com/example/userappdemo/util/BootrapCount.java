/*
 * Runs a countdown on one Button once start() is called: each tick shows the whole seconds left,
 * greys the text and disables the button; on finish it re-enables it and restores its label and
 * white text.
 */
package com.example.userappdemo.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.draterex.mm.R;

/**
 * 自定义一个计时器
 */

public class BootrapCount extends CountDownTimer{
 private Context context;
 public Button tt;

 public BootrapCount (Context context,long millisInFuture,
   long countDownInterval,Button tt) {
  super(millisInFuture, countDownInterval);
  this.tt=tt;
  this.context=context;
 }

 @Override
 public void onFinish() {
  tt.setEnabled(true);
  tt.setText("获取验证码");
  tt.setTextColor(context.getResources().getColor(R.color.white));
 }
 @Override
 public void onTick(long millisUntilFinished) {
    // Integer division truncates, so 4500 ms left shows "4 秒".
    tt.setText(millisUntilFinished / 1000 +" 秒");
    tt.setTextColor(context.getResources().getColor(R.color.button_gray_dark_font_color));
    tt.setEnabled(false);
   }
}
