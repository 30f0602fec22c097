/*
 * Empty implementation of AsyncTaskListener, so callers override only the callbacks they need.
 */
package com.teldanex.miss8.ui.uiaction;

import com.android.volley.VolleyError;
import com.teldanex.miss8.bean.ResponseObject;

public class PostAsyncTaskListener<T> implements AsyncTaskListener<T> {

	@Override
	public void onPostSuccess(ResponseObject<T> response) {
		
	}
	
	/**
	 * 提交失败
	 */
	public void onPostError(VolleyError error){
		
	}

	/**
	 * This ResponseObject overload is the one the AsyncTaskListener contract requires; the
	 * VolleyError overload above is an extra hook.
	 */
	@Override
	public void onPostError(ResponseObject<T> response) {
		
	}

	@Override
	public void onPostSessionError() {
		
	}

	@Override
	public void onCanceled(ResponseObject<T> response) {
		
	}

	@Override
	public void onPostProgressUpdate(int percent) {
		
	}	
}
