/*
 * Shows toasts from any thread through one cached Toast instance. showToast displays at once when
 * called on the main thread and otherwise posts the work to a Handler on the main looper.
 * makeToast then either reuses the Toast held in a weak reference, changing only its text, or
 * builds a new one from the application context.
 */
package com.teldanex.miss8.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;

import java.lang.ref.WeakReference;

public final class ToastUtil {

	private static Handler mHandler;
	static {
		// Bound to the main looper, so posted runnables run on the thread that shows the Toast.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static void showShortToast(final String txt) {
		showToast(txt, Toast.LENGTH_SHORT);
	}

	public static void showLongShort(final String txt) {
		showToast(txt, Toast.LENGTH_LONG);
	}

	public static void showToast(final String txt, final int time) {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			Toast toast = makeToast(MainApplication.getApplication(), txt,
					time);
			toast.show();
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (MainApplication.getApplication() != null) {
						Toast toast = makeToast(
								MainApplication.getApplication(), txt, time);
						toast.show();
					}
				}
			});
		}
	}

	/**
	 * Kept weak, so the cached Toast can be collected once nothing else holds it; makeToast then
	 * builds a new one.
	 */
	private static WeakReference<Toast> toastWeakReference;

	@SuppressLint("ShowToast")
	private static Toast makeToast(Context context, String txt, int time) {
		Toast tempToast = null;
		if (toastWeakReference == null) {
			tempToast = makeDefaultText(context, txt, time);
			toastWeakReference = new WeakReference<Toast>(tempToast);
		} else {
			Toast temp = toastWeakReference.get();
			if (temp == null) {
				tempToast = makeDefaultText(context, txt, time);
				toastWeakReference = new WeakReference<Toast>(tempToast);
			} else {
				temp.setText(txt);
				tempToast = temp;
			}
		}
		return tempToast;
	}

	private static Toast makeDefaultText(Context context, CharSequence text,
			int duration) {
		return Toast.makeText(context, text, duration);
	}

	/**
	 * Bypasses the cache and uses the caller's context, so this toast is separate from the shared
	 * one.
	 */
	public static void showNetworkUnableToast(Context context) {
		Toast.makeText(context, R.string.toast_network_unavailable,
				Toast.LENGTH_SHORT).show();
	}
}
