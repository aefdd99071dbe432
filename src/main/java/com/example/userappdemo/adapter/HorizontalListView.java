/*
 * Lays out every adapter item as a child, left to right, and scrolls through the view's own
 * scrollX. setAdapter and the data observer set mDataChanged. The next measure or layout pass then
 * rebuilds the children in fillChildren and measures each at its own width. onLayout places them
 * and derives mMaxX, the farthest allowed scroll. A GestureDetector fed from dispatchTouchEvent
 * drags with scrollTo, flings through the Scroller that computeScroll advances, and maps a tap to
 * the child under it.
 */
package com.example.userappdemo.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontal strip of adapter views (the photo thumbnails of the consult screens). All items are
 * laid out side by side and the strip scrolls sideways by drag or fling. A tap on an item is
 * reported to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Starts true so that the first measure pass builds the children.
	 */
	private boolean mDataChanged = true;
	/**
	 * Content width minus view width, never below 0. It is set in onLayout and bounds both drags
	 * and flings.
	 */
	private int mMaxX;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			// Unlike onChanged, which keeps the position and lets onLayout pull it back,
			// invalidated data returns the strip to its start.
			scrollTo(0, 0);
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops a running fling. Returning true lets the detector go on to
				// report scroll, fling or tap.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Once a drag starts, the parent may no longer take over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, which scrolls the content
				// right-to-left with the finger. clamp keeps the result within 0..mMaxX.
				scrollTo(clamp(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because scrollX moves opposite to the finger. Bounds of
				// 0..mMaxX keep the fling inside the content.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding the scroll offset turns view coordinates into the children's layout
				// coordinates. For example, a tap at x 50 with scrollX 300 lands at 350 and hits a
				// child spanning 300..400.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY() + getScrollY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						// The child index equals the adapter position, since fillChildren adds one
						// child per item in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Old children are dropped so that nothing from a previous adapter is offered as a
		// convertView.
		removeAllViewsInLayout();
		mDataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// The strip has no selection.
		return null;
	}

	@Override
	public void setSelection(int position) {
		// The strip has no selection.
	}

	/**
	 * Rebuilds the children from the adapter after a data change, reusing the old child at the
	 * same position as convertView.
	 */
	private void fillChildren() {
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		// The in-layout variants change children without requesting another layout pass.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// The old child at the same index is offered for reuse, whatever its view type.
			View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		// The width is the padded sum of the children, and resolveSize then fits it to the
		// parent's spec.
		int totalWidth = getPaddingLeft() + getPaddingRight() + measureItems(heightMeasureSpec);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(Math.max(totalWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()),
						heightMeasureSpec));
	}

	/**
	 * Measures every child at its own width and returns the sum of the widths.
	 */
	private int measureItems(int heightMeasureSpec) {
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// An UNSPECIFIED width lets each child take its natural width. The height follows this
			// view's spec minus padding.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
			totalWidth += child.getMeasuredWidth();
		}
		return totalWidth;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mDataChanged) {
			// The data changed after the last measure pass.
			fillChildren();
			// Here the final height is known, so the children are measured against it exactly.
			measureItems(MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// For example, children totalling 600 px in a 400 px view with no padding give mMaxX 200.
		// Content narrower than the view gives 0.
		mMaxX = Math.max(0, left + getPaddingRight() - (r - l));
		// Pulls the scroll back when the content has shrunk below the current position.
		if (getScrollX() > mMaxX) {
			scrollTo(mMaxX, 0);
		}
	}

	@Override
	public void computeScroll() {
		// Returns true while a fling runs. Each frame moves the strip and schedules the next
		// frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		// The non-short-circuit | means super always runs, so children still receive the event.
		// The result is true if either handled it.
		return super.dispatchTouchEvent(ev) | handled;
	}

	private int clamp(int x) {
		// For example, with mMaxX 200, -10 becomes 0 and 250 becomes 200.
		return Math.max(0, Math.min(x, mMaxX));
	}
}
