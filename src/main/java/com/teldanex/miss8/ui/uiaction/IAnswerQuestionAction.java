/*
 * Callbacks for a question flow: starting, choosing an option for a question index, and viewing
 * the result.
 */
package com.teldanex.miss8.ui.uiaction;

public interface IAnswerQuestionAction {

    void onStartAnswer();

    void onSelectOption(int questionIndex);
    
    void onToLookResult();
}
