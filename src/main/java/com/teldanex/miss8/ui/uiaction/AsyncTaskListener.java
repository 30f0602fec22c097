/*
 * Callback contract for a background task, reporting success, failure or cancellation with its
 * ResponseObject, an expired session, and progress as a percentage.
 */
package com.teldanex.miss8.ui.uiaction;

import com.teldanex.miss8.bean.ResponseObject;

public interface AsyncTaskListener <T> {
	/**
     *  任务执行成功
     */
	void onPostSuccess(ResponseObject<T> response);
	
	/**
	 *  任务执行失败
	 */
	void onPostError(ResponseObject<T> response);
	
	/**
	 *  提示会话过期
	 */
	void onPostSessionError();
	
	/**
	 *  任务取消
	 */
	void onCanceled(ResponseObject<T> response);
	
	/**
	 *  任务执行过程中用来更新进度
	 */
	void onPostProgressUpdate(int percent);
}
