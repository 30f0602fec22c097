package com.teldanex.miss8.ui.adapter.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the drawable as a line under every item of a vertical list. The line is as tall as the
 * drawable's intrinsic height, so the drawable needs one.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
	private Drawable mDivider;

	public LineItemDecoration(Context context, int drawableRes) {
		mDivider = context.getResources().getDrawable(drawableRes);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
			mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
			mDivider.draw(c);
		}
	}
}
