package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that reports its size changes, for example when the soft keyboard shrinks the
 * window (the height drops) or is hidden again (the height grows).
 */
public class KeyboardLinearLayout extends LinearLayout {
	private List<OnResizeListener> mResizeListeners = new ArrayList<OnResizeListener>();

	public KeyboardLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnResizeListener(OnResizeListener listener) {
		mResizeListeners.add(listener);
	}

	public void removeAllOnResizeListener() {
		mResizeListeners.clear();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (OnResizeListener listener : mResizeListeners) {
			listener.onResizeChanged(w, h, oldw, oldh);
		}
	}

	public interface OnResizeListener {
		void onResizeChanged(int w, int h, int oldw, int oldh);
	}
}
