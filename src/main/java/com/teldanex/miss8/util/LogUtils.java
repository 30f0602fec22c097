/*
 * Thin wrappers over android.util.Log, where the one-argument d logs under the shared TAG.
 */
package com.teldanex.miss8.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "miss8";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
