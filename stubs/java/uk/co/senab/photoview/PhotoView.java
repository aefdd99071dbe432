// Stand-in for uk.co.senab.photoview.PhotoView, in the modified form the app used (an ImageView
// with setOriginalInfo/transformIn; not available here). Written from the app's callers only:
// transformIn() plays an enter animation that grows the view out of the thumbnail's rectangle
// given to setOriginalInfo (size, and position on screen).
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private static final long TRANSFORM_DURATION = 300;

	private int originalWidth;
	private int originalHeight;
	private int originalLocationX;
	private int originalLocationY;
	/** transformIn() was called before the view had a size; play it after the next layout. */
	private boolean transformInPending;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The thumbnail this view opens from: its size and its position on screen. */
	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		originalWidth = width;
		originalHeight = height;
		originalLocationX = locationX;
		originalLocationY = locationY;
	}

	/** Animates the view from the thumbnail's rectangle to its own; waits for layout if needed. */
	public void transformIn() {
		if (getWidth() > 0 && getHeight() > 0) {
			startTransformIn();
		} else {
			transformInPending = true;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (transformInPending && getWidth() > 0 && getHeight() > 0) {
			transformInPending = false;
			startTransformIn();
		}
	}

	private void startTransformIn() {
		if (originalWidth <= 0 || originalHeight <= 0) {
			return; // no thumbnail rectangle to grow from
		}
		int[] location = new int[2];
		getLocationOnScreen(location);
		final float fromScaleX = originalWidth / (float) getWidth();
		final float fromScaleY = originalHeight / (float) getHeight();
		final float fromDx = originalLocationX - location[0];
		final float fromDy = originalLocationY - location[1];
		Animation enter = new Animation() {
			@Override
			protected void applyTransformation(float t, Transformation transformation) {
				Matrix m = transformation.getMatrix();
				m.setScale(fromScaleX + (1 - fromScaleX) * t, fromScaleY + (1 - fromScaleY) * t);
				m.postTranslate(fromDx * (1 - t), fromDy * (1 - t));
			}
		};
		enter.setDuration(TRANSFORM_DURATION);
		enter.setInterpolator(new DecelerateInterpolator());
		startAnimation(enter);
	}
}
