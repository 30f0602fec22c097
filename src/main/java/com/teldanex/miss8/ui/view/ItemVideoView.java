/*
 * Declares a LinearLayout for a video item, with fields for a cover image, a player frame, a media
 * controller and a view named fliker_hide. Its constructors only pass through to LinearLayout.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 视频布局的控件
 */
public class ItemVideoView extends LinearLayout{
	
	public ItemVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ItemVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemVideoView(Context context) {
		super(context);
	}

	private DynamicHeightImageView img_cover;
	private FrameLayout layout_video_player;
	//视频控制器
	private UniversalMediaController media_controller;
	
	private View fliker_hide;
}
