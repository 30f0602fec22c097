/*
 * Callbacks for picking an option, passing the option and question indexes with their views, and
 * for checking whether guessing is finished.
 */
package com.teldanex.miss8.ui.uiaction;

import android.view.View;
import android.view.ViewGroup;

public interface IDetailSingleSelectAction {

	void select(int optionIndex, int questionIndex, View optionView, ViewGroup selectView);

    boolean checkFinishedGuess();
}
