/*
 * Holds a fixed array of tag data that getCount and getItem read by index, while a subclass builds
 * each tag's view in getView.
 */
package com.teldanex.miss8.ui.view.flowlayout;

import android.view.View;

/**
 * Supplies one view per tag to a TagFlowLayout.
 */
public abstract class TagAdapter<T> {
	private T[] mTagDatas;

	public TagAdapter(T[] datas) {
		mTagDatas = datas;
	}

	public int getCount() {
		return mTagDatas.length;
	}

	public T getItem(int position) {
		return mTagDatas[position];
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
