/*
 * Single no-argument callback requesting display of a test result.
 */
package com.teldanex.miss8.ui.uiaction;

public interface IDetailTestLookResultAction {

	void clickLookTestResult();

}
