/*
 * A ScrollView for nesting inside another scrolling container. On each press and drag it asks its
 * parent not to intercept the touch stream, then still lets ScrollView's own logic decide whether
 * to take the gesture, and it logs each action along the way. setParentAble toggles the same flag
 * on parentScrollView, which the caller must assign first.
 */
package com.example.userappdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.litesuits.android.log.Log;

public class PullOrderServe extends ScrollView {
	String TAG = "PullOrderServe";

	public PullOrderServe(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.i(TAG, "======PullOrder  事件分发="+parentScrollView);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("=======按下=====");
			//这句代码的作用：告诉父类不要拦截我的触摸事件 ViewGroup 
			this.getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Asked again on every move so the drag keeps going to this view instead of the
			// parent.
			this.getParent().requestDisallowInterceptTouchEvent(true);
			System.out.println("=======滑动=====");
		}else if (ev.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("=======松开=====");
		}
		// Returns ScrollView's own decision, so this view can still claim the gesture for its own
		// scrolling.
		return super.onInterceptTouchEvent(ev);
	}
	private void onInterceptTouchEvent(){}

	public ScrollView parentScrollView;

	/**
	 * 设置父控件是否可以拦截触摸事件
	 */
	public void setParentAble(boolean allow) {
		// Passing true clears the disallow flag so the parent may intercept again; false blocks
		// it.
		parentScrollView.requestDisallowInterceptTouchEvent(!allow);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch(event.getAction())
		{

			case MotionEvent.ACTION_DOWN:

				Log.i(TAG, "======PullOrder  事件点击==按下"+event.getY());

				break;

			case MotionEvent.ACTION_MOVE:

				Log.i(TAG, "======PullOrder  事件点击==滑动"+event.getY());

				break;

			// 手指抬起
			case MotionEvent.ACTION_UP:

				Log.i(TAG, "======PullOrder  事件点击==松开"+event.getY());

				break;
		}

		return super.onTouchEvent(event);

	}
}
