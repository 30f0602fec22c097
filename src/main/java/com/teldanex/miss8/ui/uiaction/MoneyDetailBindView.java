/*
 * Callbacks for a send-then-bind flow: one success callback for each step, plus separate Volley
 * error callbacks tagged by type.
 */
package com.teldanex.miss8.ui.uiaction;

import com.android.volley.VolleyError;

public interface MoneyDetailBindView {
	
	void onSendSuccess();
	
	void onBindSuccess();
	
	void onSendErrorResponse(String type, VolleyError error);
	
	void onErrorResponse(String type, VolleyError error);

}
