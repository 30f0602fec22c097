/*
 * Draws a sign-in progress strip with four parts: a grey bar whose yellow fill grows from the
 * left, a centred message above it, a row of day labels below it, and a red-envelope bitmap at the
 * bar's right end. onMeasure fixes the height and computes every position the draw methods read,
 * so drawing depends on a measure pass having run first. updateSignInfo sets a new target fill
 * ratio and animates the fill from the previous target. When that animation ends with seven or
 * more days and the caller's flag set, startRedEnvelopeAnimate spins and pulses the envelope, then
 * swaps it to the opened bitmap.
 */
package com.teldanex.miss8.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.teldanex.miss8.R;

public class SignInProgressView extends View {
	private RectF mProgressRect;
	private RectF mFillProgressRect;
	private Paint mTextPaint;
	private Paint mProgressBackPaint;
	private Paint mProgressPaint;

	private float mCenterX;
	private float mCenterY;

	private float mTitleY;
	private float mRedEnvelopeY;
	private float mDayPiece;

	private Bitmap mRedEnvelopeOpenedBm;
	private Bitmap mRedEnvelopeClosedBm;

	/**
	 * mCurrentRatio is the latest target fill in [0,1] and the start value of the next animation;
	 * mCurrentAnimRatio is the fill drawn right now.
	 */
	private float mCurrentRatio = 0;
	private float mCurrentAnimRatio = 0;

	private String mSignMessage;

	private String[] mDays;

	/**
	 * Envelope transform and bitmap choice; startRedEnvelopeAnimate drives them and resets them to
	 * scale 1, angle 0 when it ends.
	 */
	private float mScale = 1f;
	private float mRotate = 0f;
	private boolean mIsRedEnvelopeOpened;

	public SignInProgressView(Context context) {
		super(context);
		init(context);
	}

	public SignInProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mProgressRect = new RectF();
		mFillProgressRect = new RectF();

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Align.LEFT);
		mTextPaint.setColor(0xFF333333);

		mProgressBackPaint = new Paint();
		mProgressBackPaint.setAntiAlias(true);
		mProgressBackPaint.setColor(0xFFCCCCCC);

		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setColor(0xFFFBD439);

		mRedEnvelopeOpenedBm = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.red_envelope_opened);
		mRedEnvelopeClosedBm = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.red_envelope_closed);

		// The label count sets both the slot width in onMeasure and the divisor of the fill ratio.
		mDays = getContext().getResources().getStringArray(
				R.array.sign_in_days);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is fixed at 100dp whatever the parent offers; only the width follows the measure
		// spec.
		int height = getPxDimension(100);

		setMeasuredDimension(width, height);

		mTextPaint.setTextSize(height * 0.11f);

		mCenterX = 1f * width / 2;
		mCenterY = 1f * height / 2;

		// Example: a width of 1200px gives padding 100 and a bar from x=100 to x=1100; at density
		// 2 the bar is 6px tall, centred at y=100 in a 200px view.
		float padding = 1f * width / 12;

		float progressWidth = width - 2 * padding;
		float progressHeight = getPxDimension(3);

		mProgressRect.set(padding, mCenterY - progressHeight / 2, padding
				+ progressWidth, mCenterY + progressHeight / 2);

		// The fill starts with zero width; drawProgressRect moves its right edge on every draw.
		mFillProgressRect.set(padding, mCenterY - progressHeight / 2, padding,
				mCenterY + progressHeight / 2);

		mTitleY = mProgressRect.top - getPxDimension(12);
		// The envelope's bottom edge sits 5dp above the bar top; drawRedEnvelope hangs the bitmap
		// upward from here.
		mRedEnvelopeY = mProgressRect.top - getPxDimension(5);

		// Slots span padding plus bar width. With width 1200 and four labels, each slot is 275px,
		// and drawDays centres the labels at 187.5, 462.5, 737.5 and 1012.5.
		mDayPiece = 1f * (padding + mProgressRect.width()) / mDays.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		drawProgressRect(canvas);
		drawTitle(canvas);
		drawDays(canvas);
		drawRedEnvelope(canvas);

	}

	private void drawProgressRect(Canvas canvas) {
		canvas.drawRect(mProgressRect, mProgressBackPaint);

		// Fill width is bar width times the animated ratio, e.g. a ratio of 0.5 on a 1000px bar
		// ends the fill 500px right of its left edge.
		mFillProgressRect.right = mFillProgressRect.left
				+ mProgressRect.width() * mCurrentAnimRatio;

		canvas.drawRect(mFillProgressRect, mProgressPaint);

	}

	private void drawTitle(Canvas canvas) {
		if (!TextUtils.isEmpty(mSignMessage)) {
			// Alignment is set on each draw because init leaves the shared paint left-aligned.
			mTextPaint.setTextAlign(Align.CENTER);
			canvas.drawText(mSignMessage, mCenterX, mTitleY, mTextPaint);
		}
	}

	private void drawDays(Canvas canvas) {
		mTextPaint.setTextAlign(Align.CENTER);
		// The baseline sits 12dp below the bar plus half the text size.
		float baseLine = mProgressRect.bottom + getPxDimension(12)
				+ mTextPaint.getTextSize() / 2;

		for (int i = 0; i < mDays.length; i++) {
			float centerX = i * mDayPiece + mDayPiece / 2
					+ mProgressRect.left / 2;
			canvas.drawText(mDays[i], centerX, baseLine, mTextPaint);
		}
	}

	private void drawRedEnvelope(Canvas canvas) {
		Bitmap bm = null;
		if (mIsRedEnvelopeOpened) {
			bm = mRedEnvelopeOpenedBm;
		} else {
			bm = mRedEnvelopeClosedBm;
		}

		// drawX/drawY is the bitmap's centre. The bitmap is drawn half a size further left and up,
		// so its right edge meets the bar end, its bottom meets mRedEnvelopeY, and scale and
		// rotation pivot about that centre.
		float drawX = mProgressRect.right - bm.getWidth() / 2;
		float drawY = mRedEnvelopeY - bm.getHeight() / 2;

		// save/restore confines the scale and rotation to this bitmap.
		canvas.save();

		canvas.scale(mScale, mScale, drawX, drawY);
		canvas.rotate(mRotate, drawX, drawY);
		canvas.drawBitmap(bm, drawX - bm.getWidth() / 2,
				drawY - bm.getHeight() / 2, null);

		canvas.restore();

	}

	/**
	 * 更新签到情况
	 * 
	 * @param continousDays
	 *            签到天数
	 * @param signMessage
	 *            签到信息
	 * @param playRedEnvelopedAnim
	 *            满7天时是否播放红包动画
	 */
	public void updateSignInfo(final int continousDays, String signMessage,
			boolean playRedEnvelopedAnim) {
		mSignMessage = signMessage;

		startDaysProgressAnimate(continousDays, true, playRedEnvelopedAnim);
	}

	private void startDaysProgressAnimate(final int continousDays,
			boolean progressAnimate, final boolean playRedEnvelopedAnim) {

		float currentRatio = mCurrentRatio;
		// The target is days divided by one less than the label count, capped at 1: with four
		// labels, 2 days gives 0.667 and 5 days gives 1.
		mCurrentRatio = Math.min(1f, continousDays * 1f / (mDays.length - 1));

		if (progressAnimate) {

			ValueAnimator anim = new ValueAnimator();
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(1000);

			anim.setFloatValues(currentRatio, mCurrentRatio);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame stores the ratio and invalidates, so drawProgressRect redraws the
					// fill at that width.
					mCurrentAnimRatio = (Float) animation.getAnimatedValue();

					invalidate();

				}
			});

			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {

					// The envelope animation waits for the fill to finish, and runs only for seven
					// or more days when the caller asked for it.
					if (continousDays >= 7 && playRedEnvelopedAnim) {
						startRedEnvelopeAnimate();

					}

				}
			});

			anim.start();
		} else {
			// Without animation the drawn ratio jumps straight to the target.
			mCurrentAnimRatio = mCurrentRatio;

			invalidate();

			if (continousDays >= 7 && playRedEnvelopedAnim) {
				startRedEnvelopeAnimate();

			}
		}

	}

	/**
	 * Scale rises to 1.5 and falls back to 1 while the angle goes to -1800 degrees, five full
	 * turns, over three seconds. The closed bitmap shows throughout, and the opened one replaces
	 * it at the end.
	 */
	public void startRedEnvelopeAnimate() {
		ValueAnimator anim = new ValueAnimator();

		PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("scale", 1f,
				1.5f, 1f);
		PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat("rotate", 0f,
				-1800f);

		anim.setValues(scale, rotate);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(3000);

		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				mScale = (Float) animation.getAnimatedValue("scale");
				mRotate = (Float) animation.getAnimatedValue("rotate");

				invalidate();

			}
		});

		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				mIsRedEnvelopeOpened = false;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsRedEnvelopeOpened = true;
				mScale = 1f;
				mRotate = 0;

				invalidate();
			}
		});

		anim.start();
	}

	/**
	 * Converts dp to pixels with the display density and truncates the result; at density 2, 100dp
	 * gives 200.
	 */
	private int getPxDimension(final int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
