/*
 * Pull-to-refresh layout that uses a PtrTeldanexHeader: both constructors create it, install it as
 * the header view and register it as a UI handler, so it receives refresh and position callbacks.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrTeldanexFrameLayout extends PtrFrameLayout {

    private PtrTeldanexHeader mPtrTeldanexHeader;

    public PtrTeldanexFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrTeldanexFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        mPtrTeldanexHeader = new PtrTeldanexHeader(getContext());
        setHeaderView(mPtrTeldanexHeader);
        addPtrUIHandler(mPtrTeldanexHeader);
    }

    public PtrTeldanexHeader getHeader() {
        return mPtrTeldanexHeader;
    }
}
