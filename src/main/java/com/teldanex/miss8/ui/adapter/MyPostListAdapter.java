/*
 * Adds a stored paging id to the post list, returning "0" when none has been set or the id is
 * empty.
 */
package com.teldanex.miss8.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

public class MyPostListAdapter extends PostListAdapter{
	
	private String mBeginId;

	public MyPostListAdapter(Context context) {
		super(context);
	}

	public void setBeginId(String beginId)
	{
		mBeginId = beginId;
	}
	public String getBeginId()
	{
		return TextUtils.isEmpty(mBeginId)?"0":mBeginId;
	}
}
