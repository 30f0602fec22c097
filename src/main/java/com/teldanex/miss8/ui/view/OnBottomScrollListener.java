/*
 * Callback fired when a scrolled list reaches its last item.
 */
package com.teldanex.miss8.ui.view;

public interface OnBottomScrollListener {

	public void onBottom();
}
