package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldanex.miss8.R;

/**
 * The feed's inline player: a UniversalVideoView added beneath the inflated flicker layer and
 * UniversalMediaController. Every player method passes through to the video view.
 */
public class VideoPlayerViewWrapper extends FrameLayout implements UniversalMediaController.MediaPlayerControl {

	private UniversalVideoView mVideoView;

	private View mFlikerHide;

	public VideoPlayerViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFlikerHide = findViewById(R.id.fliker_hide);
		mVideoView = new UniversalVideoView(getContext());
		mVideoView.setMediaController((UniversalMediaController) findViewById(R.id.media_controller));
		// Index 0 keeps the video beneath the flicker layer and the controller.
		addView(mVideoView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	public void setVideoCallback(UniversalVideoView.VideoViewCallback callback) {
		mVideoView.setVideoViewCallback(callback);
	}

	/**
	 * The flicker layer covers the video while the surface and the first frame are not ready.
	 */
	public void showHideFliker(boolean isShow) {
		mFlikerHide.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	public void stopPlayback() {
		mVideoView.stopPlayback();
	}

	@Override
	public void start(String videoUrl) {
		mVideoView.start(videoUrl);
	}

	@Override
	public void start() {
		mVideoView.start();
	}

	@Override
	public void pause() {
		mVideoView.pause();
	}

	@Override
	public int getDuration() {
		return mVideoView.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		mVideoView.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mVideoView.getBufferPercentage();
	}

	@Override
	public boolean canPause() {
		return mVideoView.canPause();
	}

	@Override
	public boolean canSeekBackward() {
		return mVideoView.canSeekBackward();
	}

	@Override
	public boolean canSeekForward() {
		return mVideoView.canSeekForward();
	}

	@Override
	public void closePlayer() {
		mVideoView.closePlayer();
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		mVideoView.setFullscreen(fullscreen);
	}

	@Override
	public void retryPlayOnError() {
		mVideoView.retryPlayOnError();
	}
}
