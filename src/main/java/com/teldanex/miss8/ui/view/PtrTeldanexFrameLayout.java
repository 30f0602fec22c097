/*
 * A pull-to-refresh container whose constructors install a PtrTeldanexHeader both as the header
 * view and as a UI handler, so the header gets every refresh-state callback.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrTeldanexFrameLayout extends PtrFrameLayout {

	private PtrTeldanexHeader mPtrTeldanexHeader;

	public PtrTeldanexFrameLayout(Context context) {
		super(context);
		initViews();
	}

	public PtrTeldanexFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		mPtrTeldanexHeader = new PtrTeldanexHeader(getContext());
		setHeaderView(mPtrTeldanexHeader);
		addPtrUIHandler(mPtrTeldanexHeader);
	}

	/**
	 * Gives callers the header these constructors made.
	 */
	public PtrTeldanexHeader getHeader() {
		return mPtrTeldanexHeader;
	}
}
