package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that can be pinched (up to MAX_ZOOM times its fitted size) and dragged. The image
 * starts fitted and centred in its frame (here the whole view); it never leaves the frame where it
 * is larger than the frame and stays centred where it is smaller.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;

	/** The image's left edge is at the frame's left edge, so a drag to the right cannot move it. */
	public boolean onLeftSide;
	/** The image's right edge is at the frame's right edge. */
	public boolean onRightSide;

	protected final RectF mFrame = new RectF();
	private final Matrix mMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];
	private float mFitScale = 1f;
	private float mLastX, mLastY;
	private ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float target = Math.max(mFitScale, Math.min(scale * detector.getScaleFactor(), mFitScale * MAX_ZOOM));
				mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
	}

	/**
	 * True while the image is not zoomed in, so a pager may take every drag.
	 */
	public boolean pagerCanScroll() {
		return getScale() <= mFitScale;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Sets mFrame, the area the image is fitted to, for a view of w by h. */
	protected void computeFrame(int w, int h) {
		mFrame.set(0, 0, w, h);
	}

	/** The scale that fits the image to the frame, from the width and height ratios. */
	protected float fitScale(float scaleX, float scaleY) {
		return Math.min(scaleX, scaleY);
	}

	private void fitImage() {
		Drawable d = getDrawable();
		// Called from ImageView's constructor before the fields are set.
		if (mMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		computeFrame(getWidth(), getHeight());
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		mFitScale = fitScale(mFrame.width() / dw, mFrame.height() / dh);
		mMatrix.setScale(mFitScale, mFitScale);
		fixTranslation();
	}

	private float getScale() {
		mMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = fixDelta(rect.left, rect.right, mFrame.left, mFrame.right);
		mMatrix.postTranslate(dx, fixDelta(rect.top, rect.bottom, mFrame.top, mFrame.bottom));
		onLeftSide = rect.left + dx >= mFrame.left - 1;
		onRightSide = rect.right + dx <= mFrame.right + 1;
		setImageMatrix(mMatrix);
	}

	private static float fixDelta(float start, float end, float min, float max) {
		if (end - start <= max - min) {
			return (min + max - start - end) / 2;
		} else if (start > min) {
			return min - start;
		} else if (end < max) {
			return max - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
					mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					fixTranslation();
				}
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Carry on from the finger that stays down.
				int index = event.getActionIndex() == 0 ? 1 : 0;
				mLastX = event.getX(index);
				mLastY = event.getY(index);
				break;
			default:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
		}
		return true;
	}
}
