/*
 * Wraps an error view with an icon, text and a retry action. The load_error layout is inflated
 * once, at construction. Callers set its icon and text, take the view to place it themselves, and
 * receive onRetry whenever any part of the view is clicked.
 */
package com.teldanex.miss8.ui.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.teldanex.miss8.R;

public class LoadErrorViewController implements View.OnClickListener{
	private Activity mActivity;
	private OnLoadErrorListener mListener;
	private View mLoadErrorView;
	private TextView mLoadErrorText;

	public LoadErrorViewController(Activity activity){
		mActivity = activity;

		init();
	}

	private void init(){
		// The view is inflated with no parent, so the caller must add it to a container to show
		// it.
		mLoadErrorView = mActivity.getLayoutInflater().inflate(R.layout.load_error, null);
		mLoadErrorText = (TextView) mLoadErrorView.findViewById(R.id.load_error_text);
		mLoadErrorView.setOnClickListener(this);
	}
	
	public void setLoadErrorContent(Drawable imageDrawable,String text){
		// The drawable goes in the top slot, so the icon sits above the text.
		mLoadErrorText.setCompoundDrawablesWithIntrinsicBounds(null, imageDrawable, null, null);
		mLoadErrorText.setText(text);
	}

	public void setLoadErrorContent(int imageResId,int textId){
		// A 0 in the other slots leaves them without drawables.
		mLoadErrorText.setCompoundDrawablesWithIntrinsicBounds(0, imageResId, 0, 0);
		mLoadErrorText.setText(textId);
	}
	
	public View getLoadErrorView(){
		return mLoadErrorView;
	}
	
	public void setOnLoadErrorListener(OnLoadErrorListener listener){
		mListener = listener;
	}
	
	public OnLoadErrorListener getOnLoadErrorListener(){
		return mListener;
	}
	
	public  interface OnLoadErrorListener{
		public void onRetry();
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, clicks do nothing.
		if(mListener!=null){
			mListener.onRetry();
		}
	}
}
