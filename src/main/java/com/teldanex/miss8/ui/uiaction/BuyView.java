/*
 * Network view contract adding a success callback that carries a message.
 */
package com.teldanex.miss8.ui.uiaction;

public interface BuyView extends BaseNetView {

	void onSuccess(String msg);
}
