package com.teldanex.miss8.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldanex.miss8.ui.activity.BaseActivity;
import com.teldanex.miss8.umeng.share.UMShareService;
import com.teldanex.miss8.util.ToastUtil;

/**
 * Base of the app's fragments. Every host is a BaseActivity: sharing and error handling go through
 * it, so its onActivityResult reaches the share service and a 401 starts its re-login.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The root takes the touches its children leave, so they do not reach a fragment below.
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	public UMShareService getUMService() {
		return ((BaseActivity) getActivity()).getUMService();
	}

	public void onErrorResponse(String error_message, VolleyError error) {
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			activity.onErrorResponse(error_message, error);
		}
	}

	public void showMessage(String msg) {
		ToastUtil.showShortToast(msg);
	}
}
