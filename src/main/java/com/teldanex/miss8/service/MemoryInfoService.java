/*
 * Runs a started service that adds a small window on top of other screens. On the main thread, it
 * fills the window's text views with the process's Java and native heap figures once a second.
 * onCreate inflates the view, adds it to the WindowManager and starts a self-reposting refresh
 * task; onDestroy stops that task and removes the window. Binding is not supported.
 */
package com.teldanex.miss8.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.MemoryInfo;

/**
 * Shows the process's memory use in a small window over every screen, refreshed each second,
 * from start until stop.
 */
public class MemoryInfoService extends Service {
	private static final long REFRESH_INTERVAL = 1000;

	private WindowManager mWindowManager;
	private View mMemoryView;
	private TextView tv_max_memory, tv_total_memory, tv_used_memory, tv_free_memory, tv_native_memory;
	/**
	 * Created while the service is built on the main thread, so refreshes run there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRefreshTask = new Runnable() {
		@Override
		public void run() {
			showMemoryInfo(obtainMemoryInfo());
			// Reposting itself keeps the loop going until onDestroy removes the callback.
			mHandler.postDelayed(this, REFRESH_INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mMemoryView = LayoutInflater.from(this).inflate(R.layout.memory_info_view, null);
		tv_max_memory = (TextView) mMemoryView.findViewById(R.id.tv_max_memory);
		tv_total_memory = (TextView) mMemoryView.findViewById(R.id.tv_total_memory);
		tv_used_memory = (TextView) mMemoryView.findViewById(R.id.tv_used_memory);
		tv_free_memory = (TextView) mMemoryView.findViewById(R.id.tv_free_memory);
		tv_native_memory = (TextView) mMemoryView.findViewById(R.id.tv_native_memory);
		// TYPE_APPLICATION_OVERLAY is the overlay type from Android 8.0 on, and TYPE_PHONE before
		// it; being neither focusable nor touchable, the window lets taps and keys pass to the app
		// below.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mWindowManager.addView(mMemoryView, lp);
		mHandler.post(mRefreshTask);
	}

	@Override
	public void onDestroy() {
		// Stop the loop first so no refresh runs after the view is detached.
		mHandler.removeCallbacks(mRefreshTask);
		mWindowManager.removeView(mMemoryView);
		super.onDestroy();
	}

	private static MemoryInfo obtainMemoryInfo() {
		MemoryInfo info = new MemoryInfo();
		Runtime runtime = Runtime.getRuntime();
		info.maxSize = runtime.maxMemory();
		info.totalSize = runtime.totalMemory();
		info.freeSize = runtime.freeMemory();
		info.nativeHeapSize = Debug.getNativeHeapSize();
		info.nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
		info.nativeHeapFressSize = Debug.getNativeHeapFreeSize();
		return info;
	}

	private void showMemoryInfo(MemoryInfo info) {
		tv_max_memory.setText("maxMemory:" + Formatter.formatFileSize(this, info.maxSize));
		tv_total_memory.setText("totalMemory:" + Formatter.formatFileSize(this, info.totalSize));
		// Used Java heap is what the runtime has reserved minus its free part: with totalMemory 64
		// MB and freeMemory 16 MB this shows use:48 MB.
		tv_used_memory.setText("use:" + Formatter.formatFileSize(this, info.totalSize - info.freeSize));
		tv_free_memory.setText("freeMemory:" + Formatter.formatFileSize(this, info.freeSize));
		tv_native_memory.setText("native:" + Formatter.formatFileSize(this, info.nativeHeapAllocatedSize)
				+ "/" + Formatter.formatFileSize(this, info.nativeHeapSize)
				+ ",free:" + Formatter.formatFileSize(this, info.nativeHeapFressSize));
	}
}
