package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Dims everything outside the clip frame and outlines the frame. The frame spans the width less
 * the horizontal padding on each side, is heightWidthRatio times as tall, and is centred
 * vertically, as in ClipZoomImageView.
 */
public class ClipImageBorderView extends View {
	private int mHorizontalPadding;
	private float mHeightWidthRatio = 1f;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public ClipImageBorderView(Context context) {
		super(context);
		mBorderWidth = Math.round(getResources().getDisplayMetrics().density);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		mHorizontalPadding = horizontalPadding;
		invalidate();
	}

	public void setHeightWidthRatio(float heightWidthRatio) {
		mHeightWidthRatio = heightWidthRatio;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int frameHeight = (int) ((width - 2 * mHorizontalPadding) * mHeightWidthRatio);
		int top = (getHeight() - frameHeight) / 2;
		int bottom = top + frameHeight;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xaa000000);
		canvas.drawRect(0, 0, width, top, mPaint);
		canvas.drawRect(0, bottom, width, getHeight(), mPaint);
		canvas.drawRect(0, top, mHorizontalPadding, bottom, mPaint);
		canvas.drawRect(width - mHorizontalPadding, top, width, bottom, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(mBorderWidth);
		canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, bottom, mPaint);
	}
}
