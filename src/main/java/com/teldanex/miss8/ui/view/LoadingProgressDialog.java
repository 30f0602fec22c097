/*
 * Keeps one shared loading dialog in a static field. showProgressDialog creates a new dialog only
 * when none is showing. cancelDialog cancels and forgets the dialog, then calls and clears the
 * static completion listener.
 */
package com.teldanex.miss8.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.teldanex.miss8.R;

public class LoadingProgressDialog extends AlertDialog {

	private static LoadingProgressDialog mDialog;
	private static OnLoadingCompleteListener mListener;

	private LoadingProgressDialog(Context context) {
		super(context);
	}

	private LoadingProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private LoadingProgressDialog(Context context, int theme) {
		// The custom_dialog style is always passed to the superclass, whatever theme value is
		// given.
		super(context, R.style.custom_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_process_dialog);
	}
	
	public static void showProgressDialog(Activity activity){
		showProgressDialog(activity, true);
	}
	
	public static void showProgressDialog(Activity activity,boolean cancelable) {
		if (activity!=null && !activity.isFinishing()) {
			// For an activity embedded in a parent activity, the dialog is built on the parent.
			if (activity.getParent() != null){
				activity = activity.getParent();
			}
			// If a dialog is already showing, the call does nothing, so repeated calls never stack
			// dialogs.
			if (mDialog == null || !mDialog.isShowing()) {
				mDialog = new LoadingProgressDialog(activity, R.style.custom_dialog);
				mDialog.setCancelable(cancelable);
				mDialog.show();
			}
		}
	}
	
	/**
	 * 判断dialog是否正在显示
	 */
	public static boolean isProgressDialogShowing() {
		return (mDialog != null && mDialog.isShowing());
	}
	
	/**
	 * 取消dialog
	 */
	public static void cancelDialog(){
		// Anything thrown while cancelling or in the listener is caught here and ignored, so
		// callers never see it.
		try {
			if (mDialog != null) {
				if (mDialog.isShowing()){
					mDialog.cancel();
				}
				// Clearing the field lets the next showProgressDialog create a fresh dialog.
				mDialog = null;
			}
			
			if(mListener!=null){
				mListener.onLoadingComplete();
				mListener = null;
			}
		} catch (Throwable t) {
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	public static interface OnLoadingCompleteListener{
		public void onLoadingComplete();
	}
	
}
