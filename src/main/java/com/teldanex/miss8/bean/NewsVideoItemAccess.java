/*
 * Groups a video item's view, its video callback and its list position, which stays -1 until
 * assigned.
 */
package com.teldanex.miss8.bean;

import com.teldanex.miss8.ui.view.NewsVideoItemView;
import com.teldanex.miss8.ui.view.UniversalVideoView;

public class NewsVideoItemAccess {
	public UniversalVideoView.VideoViewCallback  callback;
	public NewsVideoItemView view;
	public int                                   position = -1;

}
