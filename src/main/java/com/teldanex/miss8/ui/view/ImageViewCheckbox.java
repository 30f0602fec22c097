/*
 * An ImageView that acts as a two-state checkbox, showing one of two drawables depending on
 * mChecked; both drawables and the starting state are read from XML attributes. setChecked and
 * switchChecked refresh the image, while the drawable setters only store the new drawable until
 * changeDrawable runs.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teldanex.miss8.R;

public class ImageViewCheckbox extends ImageView {
    private Context mContext;
    // 图标
    private Drawable mCheckedDrawable;
    private Drawable mUnCheckedDrawable;

    // 标记当前选中状态
    private boolean mChecked;

    public ImageViewCheckbox(Context context) {
        // This constructor reads no attributes, so no state drawable appears until setChecked,
        // switchChecked or changeDrawable is called.
        super(context);
        mContext = context;
    }

    public ImageViewCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        parseAttrs(context, attrs);
        changeDrawable();
    }

    public ImageViewCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs , defStyle);
        mContext = context;
        parseAttrs(context, attrs);
        changeDrawable();
    }

    private void parseAttrs(Context context, AttributeSet attrs) {
        // Reads attributes by index: 0 is the checked drawable, 1 the unchecked one and 2 the
        // starting state, which defaults to false.
        TypedArray tArray = context.obtainStyledAttributes(attrs,R.styleable.ImageViewCheckbox);
        mCheckedDrawable = tArray.getDrawable(0);
        mUnCheckedDrawable = tArray.getDrawable(1);
        mChecked = tArray.getBoolean(2, false);
        tArray.recycle();
    }

    /**
     * 设置当前选中状态
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        changeDrawable();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void switchChecked() {
        mChecked = !mChecked;
        changeDrawable();
    }

    public void setCheckedDrawable(int resId) {
        mCheckedDrawable = mContext.getResources().getDrawable(resId);
    }

    public void setCheckedDrawable(Drawable drawable) {
        mCheckedDrawable = drawable;
    }

    public void setUnCheckedDrawable(int resId) {
        mUnCheckedDrawable = mContext.getResources().getDrawable(resId);
    }

    public void setUnCheckedDrawable(Drawable drawable) {
        mUnCheckedDrawable = drawable;
    }

    public void changeDrawable() {
        // If the drawable for the current state is missing, the image is cleared.
        setImageDrawable(mChecked ? mCheckedDrawable : mUnCheckedDrawable);
    }
}
