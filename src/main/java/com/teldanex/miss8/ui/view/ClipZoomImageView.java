package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A zoomable image that always covers the clip frame: the width less the horizontal padding on
 * each side, heightWidthRatio times as tall, centred vertically (as ClipImageBorderView draws it).
 */
public class ClipZoomImageView extends TouchImageView {
	private int mHorizontalPadding;
	private float mHeightWidthRatio = 1f;

	public ClipZoomImageView(Context context) {
		super(context);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		mHorizontalPadding = horizontalPadding;
	}

	public void setHeightWidthRatio(float heightWidthRatio) {
		mHeightWidthRatio = heightWidthRatio;
	}

	@Override
	protected void computeFrame(int w, int h) {
		int frameHeight = (int) ((w - 2 * mHorizontalPadding) * mHeightWidthRatio);
		int top = (h - frameHeight) / 2;
		mFrame.set(mHorizontalPadding, top, w - mHorizontalPadding, top + frameHeight);
	}

	@Override
	protected float fitScale(float scaleX, float scaleY) {
		return Math.max(scaleX, scaleY);
	}

	/**
	 * The part of the image inside the frame, as shown.
	 */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return Bitmap.createBitmap(bitmap, (int) mFrame.left, (int) mFrame.top,
				(int) mFrame.width(), (int) mFrame.height());
	}
}
