/*
 * Single callback that opens a news item identified by its id.
 */
package com.teldanex.miss8.ui.uiaction;

public interface NewsClickAction {

    void onLookNews(int newsId);
}
