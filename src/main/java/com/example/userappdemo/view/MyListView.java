package com.example.userappdemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose owner reports the first visible row from its own OnScrollListener, since the
 * owner keeps that listener for loading more rows.
 */
public class MyListView extends ListView {
	private int firstItemIndex;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called with firstVisibleItem from the owner's onScroll.
	 */
	public void setFirstItemIndex(int firstItemIndex) {
		this.firstItemIndex = firstItemIndex;
	}
}
