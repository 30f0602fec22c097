package com.teldanex.miss8;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host shim: on a device a Scroller is asked for its offset once per frame, so time passes between calls. Under
 * Robolectric's paused looper a scroller that posts itself again (View.post) runs at one frozen instant and never
 * ends; here each call moves the scroll one frame (16 ms) on.
 */
@Implements(Scroller.class)
public class FrameScroller {
    @RealObject
    private Scroller scroller;

    @Implementation
    protected boolean computeScrollOffset() {
        long start = ReflectionHelpers.getField(scroller, "mStartTime");
        ReflectionHelpers.setField(scroller, "mStartTime", start - 16);
        return reflector(ScrollerReflector.class, scroller).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
