/*
 * Base click listener whose subclasses call isFastDoubleClick to drop a click arriving within one
 * second of the last accepted click.
 */
package com.teldanex.miss8.ui.view;

import android.view.View;

public abstract class SingleTapClickListener implements View.OnClickListener {
	/**
	 * Static, so all instances share it: an accepted click on any listener blocks every listener
	 * for a second.
	 */
	private static long mLastClickTime;

	/**
	 * 是否是快速点击（1000毫秒内）
	 */
	protected boolean isFastDoubleClick() {
		// Only accepted clicks update the time, so rejected taps don't extend the window.
		if (0 < System.currentTimeMillis() - mLastClickTime
				&& System.currentTimeMillis() - mLastClickTime <= 1000) {
			return true;

		} else {
			mLastClickTime = System.currentTimeMillis();
			return false;
		}
	}

	@Override
	public void onClick(View v) {
	}
}
