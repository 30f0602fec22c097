package com.teldanex.miss8;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host part: a Scroller animation ends at its first step. Under Robolectric the clock stands still while the main
 * looper runs its due messages, so a runnable that re-posts itself until its Scroller finishes (the pull-to-refresh
 * layout's ScrollChecker, once the layout has a height) would keep the looper busy for ever. Registered in
 * robolectric.properties.
 */
@Implements(Scroller.class)
public class InstantScroller {
    @RealObject
    private Scroller scroller;

    @Implementation
    protected boolean computeScrollOffset() {
        if (scroller.isFinished())
            return false;
        scroller.abortAnimation();
        return true;
    }
}
