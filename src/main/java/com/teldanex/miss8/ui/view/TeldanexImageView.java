/*
 * Extends SimpleDraweeView from the Fresco library and adds no behavior of its own. Each
 * constructor passes straight through, so the class can be used in layouts. ImgExamView casts its
 * image child to this type and passes it to TeldanexImageLoader.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class TeldanexImageView extends SimpleDraweeView{

	public TeldanexImageView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	public TeldanexImageView(Context context) {
		super(context);
	}

	public TeldanexImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TeldanexImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TeldanexImageView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
