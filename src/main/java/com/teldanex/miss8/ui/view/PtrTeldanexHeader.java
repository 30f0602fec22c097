/*
 * The header for the pull-to-refresh layout. It inflates a tip text and a logo image into itself
 * and updates them from the PtrUIHandler callbacks. Prepare sets a pull prompt. Crossing the
 * refresh offset while touched switches between the pull and release prompts. Begin shows the
 * refreshing text and starts the logo animation. Complete shows the done text and reloads the logo
 * background. The prompt text depends on frame.isPullToRefresh().
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrTeldanexHeader extends FrameLayout implements PtrUIHandler {

	private ImageView img_ptr_teldanex_header_bapi_logo;

	private TextView tv_ptr_teldanex_header_tip;

	public PtrTeldanexHeader(Context context) {
		super(context);
		init(context, null);
	}

	public PtrTeldanexHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PtrTeldanexHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View header = LayoutInflater.from(context).inflate(R.layout.cube_ptr_teldanex_header, this);
		tv_ptr_teldanex_header_tip = (TextView) header.findViewById(R.id.tv_ptr_teldanex_header_tip);
		img_ptr_teldanex_header_bapi_logo = (ImageView) header.findViewById(R.id.img_ptr_teldanex_header_bapi_logo);

		resetView();
	}

	/**
	 * Clearing first matters because View.setBackgroundResource does nothing when given the
	 * resource id it already holds. After clearing, a new drawable replaces the one that was
	 * animated during the refresh.
	 */
	private void resetView() {
		img_ptr_teldanex_header_bapi_logo.setBackgroundDrawable(null);
		img_ptr_teldanex_header_bapi_logo.setBackgroundResource(R.drawable.ptr_teldanex_anim);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		// 不需要任何处理动作
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		if (frame.isPullToRefresh()) {
			tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_pull_down_to_refresh);
		} else {
			tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_pull_down);
		}
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_refreshing);
		Drawable d = img_ptr_teldanex_header_bapi_logo.getBackground();
		// Any other kind of background is left as it is.
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).start();
		}
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_refresh_complete);
		resetView();
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		final int offsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();

		// update view
		if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				crossRotateLineFromBottomUnderTouch(frame);
			}
		} else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				crossRotateLineFromTopUnderTouch(frame);
			}
		}
	}

	private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
		// In pull-to-refresh mode no release prompt is shown, so the text set in prepare stays.
		if (!frame.isPullToRefresh()) {
			tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_release_to_refresh);
		}
	}

	private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
		if (frame.isPullToRefresh()) {
			tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_pull_down_to_refresh);
		}else {
			tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_pull_down);
		}
	}
}
