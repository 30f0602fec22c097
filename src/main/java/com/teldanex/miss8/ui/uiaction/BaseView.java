/*
 * Minimal view contract whose implementer displays a given message string.
 */
package com.teldanex.miss8.ui.uiaction;

public interface BaseView {
	
	void showMessage(String msg);

}
