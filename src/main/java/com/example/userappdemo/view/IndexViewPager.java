/*
 * onTouchEvent records where a press starts. On release it calls the listener only when the finger
 * moved less than the system touch slop on both axes. Every event is then passed to ViewPager
 * unchanged, so paging still works.
 */
package com.example.userappdemo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The banner's ViewPager: reports a tap (down then up without a drag) to its listener and leaves
 * swipes to the pager.
 */
public class IndexViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;
	private final int touchSlop;

	public IndexViewPager(Context context) {
		this(context, null);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop is scaled for screen density, so the tap tolerance is the same physical
		// distance on every device.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		onSingleTouchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Strict less-than: a move of exactly touchSlop pixels counts as a drag. Without a
			// listener, no tap is reported.
			if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
