/*
 * A ScrollView that animates a profile header as its content scrolls. onFinishInflate finds the
 * avatar and the header text and layout views among its inflated children, then records the
 * avatar's size once after its first layout and sets range to 350. onScrollChanged maps the
 * vertical offset t to transforms. Up to 118 px the avatar shrinks by t/range and the header views
 * fade by 1% per pixel. Beyond 118 px the avatar is held small and shifted, tvName2 appears beside
 * it, and the other header views are hidden.
 */
package com.example.userappdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.userappdemo.view.RoundedImageView;
import com.nineoldandroids.view.ViewHelper;
import com.draterex.mm.R;

public class PullLayout extends ScrollView {
	RoundedImageView mytv;
	String tag = "PullLayout";
	private int mytvHeight;
	private int mytvWidth;
	/**
	 * This is the scroll distance at which the avatar's scale would reach zero. It stays 0 until
	 * the avatar's first layout callback sets it to 350.
	 */
	private int range;

	public PullLayout(Context context) {
		super(context);
	}

	public PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	

	@SuppressLint("NewApi")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Hides the vertical scroll bar.
		setVerticalScrollBarEnabled(false);
		mytv = (RoundedImageView) findViewById(R.id.myiv_Photo);
		mytv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removing the listener first means the size is captured only once, after the
				// first layout. removeOnGlobalLayoutListener needs API 16, which is why NewApi is
				// suppressed.
				mytv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				mytvHeight = mytv.getHeight();
				mytvWidth = mytv.getWidth();
				range = 350;
			}
		});
		tvName = (TextView) findViewById(R.id.tvName);
		tvName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				tvName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		tvName2 = (TextView) findViewById(R.id.tvName2);
		tvName2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				tvName2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		tvshangchuang = (TextView) findViewById(R.id.shangneiru);
		tvshangchuang.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
			}
		});
		llzhuangjian = (LinearLayout) findViewById(R.id.tuandui);
		llzhuangjian.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
			}
		});
		tvType = (TextView) findViewById(R.id.tvType);
		tvType.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
			}
		});
		tvshangchuang1 = (TextView) findViewById(R.id.shangchuang1);
		tvshangchuang1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
			}
		});

		// This runs before layout, so the width and height logged here are still 0.
		Log.e(tag, "====图片坐标mytv.getX=" + mytv.getX() + "   mytv.getY" + mytv.getY() + "  w="
				+ mytvWidth + "  h=" + mytvHeight);

	}

	public static final int ANIMATION_TIME = 2000;
	TextView tvName, tvName2,tvType,tvshangchuang,tvshangchuang1;
	LinearLayout llzhuangjian;
	AlphaAnimation aa;
	boolean isrung =false;
	@SuppressLint("NewApi")
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 根据百分比做相应的变化
		float percent = (float) t / range;
		Log.e(tag, "====屏幕滚动===t=" + t + "  range=" + range + "   percent="
				+ percent+"   mytvgetY"+mytv.getY());
		
			// 118 px is the threshold used by every branch below. The log text does not match the
			// value tested.
			if (t < 118) {
				ViewHelper.setScaleX(mytv, 1 - percent);
				ViewHelper.setScaleY(mytv, 1 - percent);
				Log.e(tag, "====屏幕滚动缩放值小于180===t=" + t + "  range=" + range
						+ "   percent=" + percent+"   mytvgetY"+mytv.getY());
			} else{
				Log.e(tag, "====屏幕滚动缩放值大于180===t=" + t + "  range=" + range
						+ "   percent=" + percent+"   mytvgetY"+mytv.getY());
			}
			
			// Above 118 the scale is held at its value for t=118 and the header views are fully
			// faded. The avatar is moved 100 px left and t-100
			// down, and tvName2 sits 26 px lower at t-74.
			if(t>118){
				ViewHelper.setTranslationY(mytv, t-100);
			}
			if (t > 118) {
				ViewHelper.setTranslationX(mytv, -100);
				Log.e(tag, "====屏幕滚动大于180===t=" + t + "  range=" + range
						+ "   percent=" + percent+"   mytvgetY"+mytv.getY());
				
				ViewHelper.setTranslationX(tvName2, -100);
				ViewHelper.setTranslationY(tvName2, t-74);
				tvName2.setVisibility(View.VISIBLE);
				// Holds the scale at its t = 118 value, 1 − 118/350 ≈ 0.663, so the avatar does
				// not jump in size when it crosses the threshold.
				ViewHelper.setScaleX(mytv, 1 - 118f / range);
				ViewHelper.setScaleY(mytv, 1 - 118f / range);
				ViewHelper.setAlpha(tvName, 0);
				ViewHelper.setAlpha(tvshangchuang, 0);
				ViewHelper.setAlpha(llzhuangjian, 0);
				ViewHelper.setAlpha(tvType, 0);
				ViewHelper.setAlpha(tvshangchuang1, 0);
				
			}else{
				// Scrolling back below the threshold undoes the translations and hides tvName2,
				// restoring the original header.
				mytv.setVisibility(View.VISIBLE);
				ViewHelper.setTranslationX(mytv, 0);
				ViewHelper.setTranslationX(tvName2, 0);
				tvName2.setVisibility(View.GONE);
				ViewHelper.setTranslationY(mytv, 0);
				
				Log.e(tag, "====屏幕滚动缩放值小于180==222222222=t=" + t + "  range=" + range
						+ "   percent=" + percent+"   mytvgetY"+mytv.getY());
				// The alpha falls 0.01 per pixel: t = 50 gives 0.5, and at t = 100 it reaches 0.
				ViewHelper.setAlpha(tvName, 1-t*0.01f);
				ViewHelper.setAlpha(tvshangchuang, 1-t*0.01f);
				ViewHelper.setAlpha(llzhuangjian, 1-t*0.01f);
				ViewHelper.setAlpha(tvType, 1-t*0.01f);
				ViewHelper.setAlpha(tvshangchuang1, 1-t*0.01f);
				
			}			
		
	}

}
