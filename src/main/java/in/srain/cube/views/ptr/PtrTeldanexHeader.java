/*
 * Pull-to-refresh header that shows a status text and a frame animation. The refresh layout drives
 * it through the PtrUIHandler callbacks. Prepare sets the pull hint, and position changes switch
 * between pull and release hints when the drag crosses the refresh offset. Begin starts the
 * animation, and complete restores the animation background. The hint text also depends on whether
 * the layout reports pull-to-refresh mode.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrTeldanexHeader extends FrameLayout implements PtrUIHandler {

    private ImageView img_ptr_teldanex_header_bapi;
    private TextView tv_ptr_teldanex_header_tip;

    private int bapiWidth = 0;
    private int bapiHeight = 0;

    public PtrTeldanexHeader(Context context) {
        super(context);
        init(context, null);
    }

    public PtrTeldanexHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PtrTeldanexHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The dip-to-pixel result is truncated to int: 45dp at density 1.5 gives 67.5, stored as
        // 67, and 65dp gives 97.
        bapiWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        bapiHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());

        // Inflated with this as the root, so the layout's views become children of this header and
        // can be found from the returned view.
        View header = LayoutInflater.from(context).inflate(R.layout.cube_ptr_teldanex_header, this);

        tv_ptr_teldanex_header_tip = (TextView) header.findViewById(R.id.tv_ptr_teldanex_header_tip);
        img_ptr_teldanex_header_bapi = (ImageView) header.findViewById(R.id.img_ptr_teldanex_header_bapi_logo);

        // Called here and on each refresh completion, so the image holds the animation background
        // before the first refresh and again after each one.
        resetView();
    }

    private void resetView() {
        // 先清空背景，再重新设置动画背景
        img_ptr_teldanex_header_bapi.setBackgroundDrawable(null);
        img_ptr_teldanex_header_bapi.setBackgroundResource(R.drawable.ptr_teldanex_anim);
    }

    /**
     * Nothing to restore here; text and animation are reset in onUIRefreshComplete.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (frame.isPullToRefresh()) {
            tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_pull_down_to_refresh);
        } else {
            tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_pull_down);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_refreshing);

        // 开始刷新播动画
        Drawable drawable = img_ptr_teldanex_header_bapi.getBackground();
        // The animation starts only if the background is an AnimationDrawable; any other
        // background is left as it is.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_refresh_complete);
        resetView();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
            PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        Log.d("PtrTeldanexHeader", "offsetToRefresh = " + mOffsetToRefresh + ", currentPos = " + currentPos + ", lastPos = " + lastPos);

        // Reacts only when the drag crosses the refresh offset between two updates. With offset
        // 100, a move from 105 to 95 takes the first branch, a move from 95 to 105 takes the
        // second, and a move from 100 to 100 matches neither.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // Hints change only while the finger is down and the status is still PREPARE, so moves
            // in any other status are ignored.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromTopUnderTouch(frame);
            }
        }
    }

    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        // In pull-to-refresh mode no release hint is shown, so the text stays as it was.
        if (!frame.isPullToRefresh()) {
            tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_release_to_refresh);
        }
    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        if (frame.isPullToRefresh()) {
            tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_pull_down_to_refresh);
        } else {
            tv_ptr_teldanex_header_tip.setText(R.string.cube_ptr_pull_down);
        }
    }
}
