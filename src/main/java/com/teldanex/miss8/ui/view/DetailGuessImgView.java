/*
 * A LinearLayout subclass with only the three standard constructors and no added behavior, so it
 * can be used as a custom tag in layout XML.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DetailGuessImgView extends LinearLayout {

    public DetailGuessImgView(Context context) {
        super(context);
    }

    public DetailGuessImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailGuessImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
