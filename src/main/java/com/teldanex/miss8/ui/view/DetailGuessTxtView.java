/*
 * Like DetailGuessImgView, a plain LinearLayout subclass with the standard constructors and no
 * added behavior, usable as a custom tag in layout XML.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DetailGuessTxtView extends LinearLayout {

    public DetailGuessTxtView(Context context) {
        super(context);
    }

    public DetailGuessTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailGuessTxtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
