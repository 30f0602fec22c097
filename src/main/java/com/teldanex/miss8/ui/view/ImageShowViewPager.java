/*
 * A ViewPager that passes touch events to its own paging logic only when mCurrentView allows it.
 * handleMotionEvent records the touch-down point and reports the offset from it on move or
 * release. onTouchEvent and onInterceptTouchEvent combine that offset with mCurrentView's
 * pagerCanScroll, onLeftSide and onRightSide to decide. mCurrentView must be assigned before any
 * touch arrives.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {
    PointF last;
    public TouchImageView mCurrentView;

    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 预先处理
     * @param ev
     */
    private float[] handleMotionEvent(MotionEvent ev) {
        // last is set only on ACTION_DOWN, so offsets are measured from where the finger went down
        // rather than from the previous move; all other actions return null.
        int action = ev.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                last = new PointF(ev.getX(0), ev.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                PointF curr = new PointF(ev.getX(0), ev.getY(0));
                return new float[]{curr.x - last.x, curr.y - last.y};
        }

        return null;
    }

    /**
     * 处理触摸事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release always reaches the pager first, so the pager can end a drag even when the
        // checks below decline the event.
        if((event.getAction() & MotionEvent.ACTION_MASK)==event.ACTION_UP){
            super.onTouchEvent(event);
        }

        boolean flag = false;

        float[] difference = handleMotionEvent(event);
        if (mCurrentView.pagerCanScroll()) {
            flag = super.onTouchEvent(event);
        } else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
            flag = super.onTouchEvent(event);
        } else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
            flag = super.onTouchEvent(event);
        } else if (difference == null &&
                (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
            flag = super.onTouchEvent(event);
        }

        return flag;
    }

    /**
     * 处理是否拦截触屏事件
     * @param event
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean flag = false;
        try {

            if((event.getAction() & MotionEvent.ACTION_MASK)==event.ACTION_UP){
                super.onInterceptTouchEvent(event);
            }

            float[] difference = handleMotionEvent(event);
            if (mCurrentView.pagerCanScroll()) {
                flag = super.onInterceptTouchEvent(event);
            } else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
                flag = super.onInterceptTouchEvent(event);
            } else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
                flag = super.onInterceptTouchEvent(event);
            } else if (difference == null &&
                    (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
                flag = super.onInterceptTouchEvent(event);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return flag;
    }
}
