package com.teldanex.miss8;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host setting: the paused main looper keeps its clock still while it runs the queued messages, so a Scroller that
 * is polled from View.post (ultra-ptr's pull-to-refresh header) would never finish and the looper would spin. Here
 * each poll of a running Scroller sees one frame (16 ms) more, as on a device.
 */
@Implements(Scroller.class)
public class FrameScroller {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        ScrollerReflector scroller = reflector(ScrollerReflector.class, real);
        scroller.setStartTime(scroller.getStartTime() - 16);
        return scroller.computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();

        @Accessor("mStartTime")
        long getStartTime();

        @Accessor("mStartTime")
        void setStartTime(long time);
    }
}
