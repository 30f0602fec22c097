/*
 * Empty implementation of every AsyncTaskListener callback, letting a subclass or anonymous class
 * override only the ones it needs.
 */
package com.teldanex.miss8.ui.uiaction;

import com.teldanex.miss8.bean.ResponseObject;

public class SimpleAsyncTaskListener<T> implements AsyncTaskListener<T> {

	@Override
	public void onPostSuccess(ResponseObject<T> response) {
		
	}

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
