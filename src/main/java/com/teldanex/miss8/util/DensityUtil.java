/*
 * Converts dp to pixels and reads the screen width from the display metrics.
 */
package com.teldanex.miss8.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
