package com.teldanex.miss8;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

/**
 * Host setting: the pull-to-refresh header (in.srain PtrFrameLayout) scrolls by a runnable that re-posts itself until
 * its Scroller is done; a device's clock moves between two runs, the paused main looper's clock does not while it runs
 * what is due, so the scroll never ends and the looper never idles. Here each step of a Scroller takes one frame.
 */
@Implements(Scroller.class)
public class FrameScroller {

    @RealObject
    private Scroller realScroller;

    @Implementation
    protected boolean computeScrollOffset() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        return reflector(ScrollerReflector.class, realScroller).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
