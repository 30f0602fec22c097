/*
 * Draws one dot per page in a centred row: the dot at the selected index uses the selected
 * drawable and the rest use the unselected one. Drawables and spacing come from XML attributes,
 * falling back to bundled dot drawables. setIndicator changes the dot count, so it asks for a new
 * measure as well as a redraw. indicateItem only moves the highlight, so it just redraws.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.teldanex.miss8.R;

/**
 * A row of dots, one per page, the selected one drawn with selectedDrawable. Dots are centred and
 * spaced by interval.
 */
public class CircleAdvertIndicator extends View {
	private Drawable mSelectedDrawable;
	private Drawable mUnSelectedDrawable;
	private int mInterval;
	private int mCount;
	private int mSelected;

	public CircleAdvertIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleAdvertIndicator);
		mSelectedDrawable = a.getDrawable(R.styleable.CircleAdvertIndicator_selectedDrawable);
		mUnSelectedDrawable = a.getDrawable(R.styleable.CircleAdvertIndicator_unSelectedDrawable);
		mInterval = a.getDimensionPixelSize(R.styleable.CircleAdvertIndicator_interval, 0);
		a.recycle();
		if (mSelectedDrawable == null) {
			mSelectedDrawable = getResources().getDrawable(R.drawable.advert_dot_selected);
		}
		if (mUnSelectedDrawable == null) {
			mUnSelectedDrawable = getResources().getDrawable(R.drawable.advert_dot_normal);
		}
	}

	/**
	 * Shows count dots with the one at selected highlighted; a count of 0 shows none.
	 */
	public void setIndicator(int count, int selected) {
		mCount = count;
		mSelected = selected;
		requestLayout();
		invalidate();
	}

	public void indicateItem(int position) {
		mSelected = position;
		invalidate();
	}

	private int getContentWidth() {
		// Width of all dots plus the gaps between them: 4 dots 10 px wide with a 6 px interval
		// give 4*10 + 3*6 = 58. Zero dots give 0 instead of a negative gap.
		return mCount == 0 ? 0 : mCount * mUnSelectedDrawable.getIntrinsicWidth() + (mCount - 1) * mInterval;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getContentWidth() + getPaddingLeft() + getPaddingRight();
		int height = Math.max(mSelectedDrawable.getIntrinsicHeight(), mUnSelectedDrawable.getIntrinsicHeight())
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Starts where the content is centred: in a 100 px view with 58 px of dots, x begins at
		// (100 - 58) / 2 = 21.
		int x = (getWidth() - getContentWidth()) / 2;
		for (int i = 0; i < mCount; i++) {
			Drawable d = i == mSelected ? mSelectedDrawable : mUnSelectedDrawable;
			// Each dot is centred vertically on its own height, so selected and unselected dots of
			// different heights share a middle line.
			int y = (getHeight() - d.getIntrinsicHeight()) / 2;
			d.setBounds(x, y, x + d.getIntrinsicWidth(), y + d.getIntrinsicHeight());
			d.draw(canvas);
			x += mUnSelectedDrawable.getIntrinsicWidth() + mInterval;
		}
	}
}
