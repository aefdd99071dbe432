/*
 * Provides a row that slides sideways to reveal a second view: the first child is the content and
 * the second sits past the right edge. ViewDragHelper drags either child, and
 * onViewPositionChanged moves the other by the same amount so they stay side by side. On release
 * the row settles fully open or closed, with computeScroll driving the animation. OnSwipeListener
 * is told the drag fraction on each move and the open state whenever the drag comes to rest.
 */
package com.example.userappdemo.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeLayout extends LinearLayout {

    private ViewDragHelper dragHelper;
    View leftView;
    View rightView;
    private GestureDetector gestureDetector;

    private OnSwipeListener osl;

    public void setOnSwipeListener(OnSwipeListener osl) {
        this.osl = osl;
    }

    /**
     * onDraging gets leftView's left edge divided by rightWidth, which runs from 0 when closed to
     * -1 when fully open.
     */
    public interface OnSwipeListener {
        void onOpen(SwipeLayout swipeLayout, boolean isOpenClick);

        void onDraging(SwipeLayout swipeLayout, float honornalPercent);
    }

    private void init() {
        dragHelper = ViewDragHelper.create(SwipeLayout.this, callback);

        gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        // A scroll counts only when it is more horizontal than vertical;
                        // onTouchEvent uses this to keep parents from taking the gesture.
                        return Math.abs(distanceX) > Math.abs(distanceY);
                    }
                });
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts once ViewDragHelper detects a drag on a child, so taps on the children still
        // reach them.
        return dragHelper.shouldInterceptTouchEvent(ev) ? true : super
                .onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the gesture is mostly horizontal, parents such as a scrolling list are asked not to
        // intercept the rest of it.
        if (gestureDetector.onTouchEvent(event)) {
            requestDisallowInterceptTouchEvent(true);
        }
        // Any exception from ViewDragHelper is ignored here so the touch stream continues.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {

        }
        // Consumes every event so this view keeps receiving the rest of the gesture.
        return true;
    }

    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == leftView || child == rightView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any nonzero range lets ViewDragHelper pass its horizontal touch-slop check and
            // capture a child that handles clicks; the real limits are set in
            // clampViewPositionHorizontal.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // leftView stays between -rightWidth and 0; rightView stays between getWidth() -
            // rightWidth and getWidth(), so neither can be dragged past fully open or fully
            // closed.
            if (child == leftView) {// 拖动的是左边
                if (left > 0) {
                    left = 0;
                } else if (left < -rightWidth) {
                    left = -rightWidth;
                }
            } else if (child == rightView) {
                // 拖动的是右边
                if (left > getWidth()) {
                    left = getWidth();
                } else if (left < (getWidth() - rightWidth)) {
                    left = getWidth() - rightWidth;
                }
            }

            return left;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            // 传递事件给第二个布局View

            if (changedView == leftView) {
                // Whichever child is dragged, the other gets the same dx so the revealed view
                // stays next to the content.
                rightView.offsetLeftAndRight(dx);
            } else if (changedView == rightView) {
                leftView.offsetLeftAndRight(dx);
            }

            if (osl != null) {
                osl.onDraging(SwipeLayout.this, leftView.getLeft() * 1f
                        / rightWidth);
            }

            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // 根据速度和位置——> 关闭一半 or 打开一半
            if (xvel > 200) {
                close();
            } else if (xvel < -200) {
                open();
            } else {
                // Fling faster than 200 px/s decides the result directly; otherwise it opens when
                // over half revealed, e.g. with rightWidth 180 a left of -100 opens and -80
                // closes.
                if (leftView.getLeft() < -rightWidth / 2) {
                    open();
                } else {
                    close();
                }
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            switch (state) {
                case ViewDragHelper.STATE_IDLE:
                    // Reports open when the content has come to rest anywhere except 0.
                    if (osl != null)
                        osl.onOpen(SwipeLayout.this, leftView.getLeft() != 0);
                    break;
            }
        }

    };

    /**
     * Slides the content back to 0; if a slide is started, an animation frame is requested so
     * computeScroll can carry it on.
     */
    public void close() {
        // 平滑的关闭
        if (dragHelper.smoothSlideViewTo(leftView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void open() {
        // Slides the content left by the full width of the revealed view.
        if (dragHelper.smoothSlideViewTo(leftView, -rightWidth, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Each frame moves the settling view a step and asks for another frame until ViewDragHelper
     * reports the slide is finished.
     */
    @Override
    public void computeScroll() {
        /*
         * 这样写的好处：可以利用刷新的机制，时刻判断是否继续调用computeScroll 该函数始终提供一个平滑变化的值
         */
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Width of the revealed view, captured in onSizeChanged; it stays 0 until a size change finds
     * a measured width.
     */
    int rightWidth;

    @Override
    protected void onFinishInflate() {
        // Needs exactly this order in the inflated layout: content first, revealed view second;
        // both stay null if the view is never inflated from XML.
        leftView = getChildAt(0);
        rightView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // Taken only once, so later size changes keep the first nonzero width measured.
        if (rightWidth == 0) {
            rightWidth = rightView.getMeasuredWidth();
            Log.d("onSizeChanged", "rightWidth" + rightWidth);
        }
    }

}
