/*
 * Hooks a host forwards to a video controller: RecyclerView scroll deltas with the layout manager,
 * both refresh drags, and pause, resume and destroy.
 */
package com.teldanex.miss8.ui.uiaction;

import android.support.v7.widget.RecyclerView;


public interface OnVideoControlListener {
    void onRecyclerScroll(RecyclerView recyclerView, int dx, int dy, RecyclerView.LayoutManager layoutManager);

    void onDragUpRefresh();

    void onDragDownRefresh();

    void onPause();

    void onResume();

    void onDestroy();
}
