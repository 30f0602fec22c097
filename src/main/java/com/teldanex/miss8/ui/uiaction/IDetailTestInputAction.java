/*
 * Callbacks for a text answer: submit typed content with an image view, and react to taps on the
 * input field.
 */
package com.teldanex.miss8.ui.uiaction;

import android.view.View;

public interface IDetailTestInputAction {

    /**
     * 输入结果
     */
	void sendInputResult(View typeImageView, String content);
	
	
	void onClickInputEditText(View inputContantEt);
}
