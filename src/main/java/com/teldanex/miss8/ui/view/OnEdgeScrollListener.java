/*
 * Calls onBottom on each scroll event where the RecyclerView's last adapter item is visible and
 * its last attached child is a LoadFootView. Subclasses only implement onBottom, which may fire on
 * several scroll events in a row while the footer stays in view.
 */
package com.teldanex.miss8.ui.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public abstract class OnEdgeScrollListener extends RecyclerView.OnScrollListener implements OnBottomScrollListener {

	private int lastItemPosition;
	
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// The cast needs a LinearLayoutManager or one of its subclasses.
		LinearLayoutManager layoutMgr = (LinearLayoutManager) recyclerView.getLayoutManager();
		int childCount = layoutMgr.getChildCount();
		int itemCount = layoutMgr.getItemCount();
		int lastVisibleItemPosition = layoutMgr.findLastVisibleItemPosition();
		View v = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
		lastItemPosition = lastVisibleItemPosition;
		Log.d("OnEdgeScrollListener", "itemCount = " + itemCount + ", childCount = " + recyclerView.getChildCount());
		// With 20 items, last visible position 19 passes, and the footer check keeps this from
		// firing when the last row is an ordinary item.
		if (childCount > 0 && lastVisibleItemPosition >= itemCount - 1 && v instanceof LoadFootView) {
			Log.d("OnEdgeScrollListener", "invoke");
			onBottom();
		}
	}
}
