package com.teldanex.miss8.ui.uiaction;

import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * Raw ArrayList elements are unchecked; type and page are passed through with each list.
 */
public interface SetListDataView {
	/**
	 * 显示列表
	 * @param type
	 * @param page
	 * @param list
	 */
	public void setListData(String type, int page, ArrayList list);
	
	void onErrorResponse(String type, VolleyError error);
}
