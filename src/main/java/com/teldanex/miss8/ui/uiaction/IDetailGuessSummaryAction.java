/*
 * Single callback asking the host to show a result, given the container view.
 */
package com.teldanex.miss8.ui.uiaction;

import android.view.View;

public interface IDetailGuessSummaryAction {

    /**
     * 查看结果
     */
    void lookResult(View container);
}
