package com.teldanex.miss8;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Host setting: Robolectric's clock stands still while the main looper runs what is due, so a Scroller driven by
 * View.post (the pull-to-refresh header's ScrollChecker re-posts itself until the scroll ends) would never see time
 * pass and would loop for ever. On a device time moves between two messages; here each look at the animation clock
 * that finds the looper's clock unmoved counts as one frame (16 ms) later.
 */
@Implements(AnimationUtils.class)
public class FrameClock {
    private static long last;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        long now = SystemClock.uptimeMillis();
        last = now > last ? now : last + 16;
        return last;
    }

    @Resetter
    public static void reset() {
        last = 0;
    }
}
