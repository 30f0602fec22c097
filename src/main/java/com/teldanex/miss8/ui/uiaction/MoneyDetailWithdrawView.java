/*
 * Reports the outcome of one request: success, or a Volley error tagged by a type string.
 */
package com.teldanex.miss8.ui.uiaction;

import com.android.volley.VolleyError;

public interface MoneyDetailWithdrawView {
	
	void onSuccess();
	
	void onErrorResponse(String type, VolleyError error);

}
