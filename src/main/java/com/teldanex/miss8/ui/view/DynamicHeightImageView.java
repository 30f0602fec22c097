package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teldanex.miss8.R;

/**
 * An ImageView whose height is its width times the ratio attribute; without a ratio it measures as
 * a plain ImageView.
 */
public class DynamicHeightImageView extends ImageView {
	private float mRatio;

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicHeightImageView);
		mRatio = a.getFloat(R.styleable.DynamicHeightImageView_ratio, 0f);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mRatio > 0) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, (int) (width * mRatio));
		}
	}
}
