/*
 * View contract that adds Volley error reporting, tagged by a request type string, to BaseView.
 */
package com.teldanex.miss8.ui.uiaction;

import com.android.volley.VolleyError;

public interface BaseNetView extends BaseView {
	
	void onErrorResponse(String type, VolleyError error);
}
