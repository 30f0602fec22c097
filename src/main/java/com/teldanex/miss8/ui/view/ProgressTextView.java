/*
 * Shows a whole-number percent such as "42%", either set at once or counted up from 0 over one
 * second along an accelerate-decelerate curve. Each setRatio call cancels any count still running,
 * so only the latest call updates the text.
 */
package com.teldanex.miss8.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class ProgressTextView extends TextView {

	/**
	 * The target from the last setRatio call, while mCurrentAnimRatio holds the value on screen,
	 * which lags behind while a count runs.
	 */
	private int mCurrentRatio = 0;
	private int mCurrentAnimRatio = 0;
	private NumberFormat mNumberFormat;
	private ValueAnimator mAnimator;
	
	public ProgressTextView(Context context) {
		super(context);
		init(context);
	}
	
	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ProgressTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mNumberFormat = NumberFormat.getNumberInstance();
		mNumberFormat.setMaximumFractionDigits(1);
		mNumberFormat.setMinimumFractionDigits(1);
		mNumberFormat.setRoundingMode(RoundingMode.FLOOR);
	}
	
	public void setRatio(int ratio, boolean isAnim) {
		// Cancelling the old animator keeps its updates from overwriting the new value.
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		mCurrentRatio = ratio;
		if (isAnim) {
			ValueAnimator anim = new ValueAnimator();
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(1000);
			// The count always starts from 0, not from the value on screen, so going from 40 to 60
			// shows 0 through 60.
			anim.setIntValues(0, ratio);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mCurrentAnimRatio = (Integer) animation.getAnimatedValue();
					setPercentText();
				}
			});
			mAnimator = anim;
			anim.start();
		}else {
			mCurrentAnimRatio = mCurrentRatio;
			setPercentText();
		}
	}

	private void setPercentText() {
		String percentStr = mCurrentAnimRatio + "%";
		setText(percentStr);
	}

}
