package com.example.userappdemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView with an empty header row above the items, which its owners count: they load more when
 * getLastVisiblePosition() equals their item count, that is, with the header, when the last item
 * is on screen. The owner reports the first visible row from its own OnScrollListener, since the
 * owner keeps that listener for loading more rows.
 */
public class MyListView extends ListView {
	private int firstItemIndex;

	public MyListView(Context context) {
		super(context);
		addHeader(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeader(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addHeader(context);
	}

	private void addHeader(Context context) {
		addHeaderView(new View(context), null, false);
	}

	/**
	 * Called with firstVisibleItem from the owner's onScroll.
	 */
	public void setFirstItemIndex(int firstItemIndex) {
		this.firstItemIndex = firstItemIndex;
	}
}
