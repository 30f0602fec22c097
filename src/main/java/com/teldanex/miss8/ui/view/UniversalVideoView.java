/*
 * Plays one video url on this SurfaceView and implements MediaPlayerControl, so a
 * UniversalMediaController can drive it. start(url) stores the url and opens a new player that
 * prepares asynchronously. mCurrentState tracks what the player is doing and mTargetState what was
 * asked for, so a start, pause or seek that arrives while the player prepares is applied in
 * onPrepared. Player events go to the controller's loading, error and completion views and to the
 * optional VideoViewCallback.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * SurfaceView that plays one video url through MediaPlayer. The player is prepared as soon as a url
 * is started and is attached to the surface whenever the surface exists, so pausing in the
 * background and resuming keeps the player and its position.
 */
public class UniversalVideoView extends SurfaceView implements UniversalMediaController.MediaPlayerControl,
		SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

	/**
	 * Receives the player, buffering, surface and fullscreen events this view sees; every call is
	 * skipped when no callback is set.
	 */
	public interface VideoViewCallback {
		void onScaleChange(boolean isFullscreen);

		void onPause(MediaPlayer mediaPlayer);

		void onStart(MediaPlayer mediaPlayer);

		void onBufferingStart(MediaPlayer mediaPlayer);

		void onBufferingEnd(MediaPlayer mediaPlayer);

		void onCompletion(MediaPlayer mp);

		void onPrepared(MediaPlayer mp);

		void onRenderingStart();

		void onVideoTrackLagging();

		void onInfoEvent(int what, int extra);

		void onSurfaceChanged(int format, int width, int height);

		void onSurfaceCreated();

		void onSurfaceDestroyed();
	}

	/**
	 * STATE_ERROR, STATE_IDLE and STATE_PREPARING are the states in which the player is neither
	 * queried nor controlled; see isInPlaybackState.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	private String mUri;
	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private int mCurrentState = STATE_IDLE;
	/**
	 * The state the caller asked for, applied when preparation ends; while the player prepares it
	 * can differ from mCurrentState.
	 */
	private int mTargetState = STATE_IDLE;
	/**
	 * Position in ms to seek to once the player is prepared; 0 means none.
	 */
	private int mSeekWhenPrepared;
	private int mCurrentBufferPercentage;
	private int mVideoWidth;
	private int mVideoHeight;

	private UniversalMediaController mMediaController;
	private VideoViewCallback mVideoViewCallback;
	private MediaPlayer.OnErrorListener mOnErrorListener;

	public UniversalVideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setMediaController(UniversalMediaController controller) {
		mMediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
		}
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
		mVideoViewCallback = callback;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fits the video into the given space keeping its aspect ratio.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// Cross-multiplying compares aspect ratios without division. A 1920x1080 video in a
			// 1080x1920 space gives 1920*1920 > 1080*1080, so the height shrinks to 1080*1080/1920
			// = 607.
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				width = height * mVideoWidth / mVideoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	private void openVideo() {
		if (mUri == null) {
			return;
		}
		// Any earlier player is released first, so this view holds at most one player.
		release();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mCurrentBufferPercentage = 0;
		try {
			mMediaPlayer.setDataSource(mUri);
			if (mSurfaceHolder != null) {
				// Without a surface yet, the display is attached later in surfaceCreated.
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
			if (mMediaController != null) {
				mMediaController.showLoading();
			}
		} catch (IOException | IllegalArgumentException e) {
			// A bad url or data source goes through the same path as a player error, so the
			// controller shows its error view.
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mCurrentState = STATE_IDLE;
	}

	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	@Override
	public void start(String videoUrl) {
		mUri = videoUrl;
		// A new url always starts from the beginning.
		mSeekWhenPrepared = 0;
		mTargetState = STATE_PLAYING;
		openVideo();
	}

	@Override
	public void start() {
		mTargetState = STATE_PLAYING;
		// Before preparation, only mTargetState is set here and onPrepared starts playback.
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
			if (mVideoViewCallback != null) {
				mVideoViewCallback.onStart(mMediaPlayer);
			}
			if (mMediaController != null) {
				mMediaController.show();
			}
		} else if (mMediaPlayer == null) {
			// stopped or closed before: the last url is opened again
			openVideo();
		}
	}

	@Override
	public void pause() {
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
			if (mVideoViewCallback != null) {
				mVideoViewCallback.onPause(mMediaPlayer);
			}
			if (mMediaController != null) {
				mMediaController.show(0);
			}
		}
		// Set even when nothing was playing, so a player that is still preparing stays paused when
		// it is ready.
		mTargetState = STATE_PAUSED;
	}

	public void stopPlayback() {
		release();
		// release leaves mUri in place, so a later start() opens the same url again.
		mTargetState = STATE_IDLE;
		if (mMediaController != null) {
			mMediaController.reset();
		}
	}

	@Override
	public int getDuration() {
		return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int pos) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(pos);
			mSeekWhenPrepared = 0;
		} else {
			// Before preparation the position is kept and applied in onPrepared.
			mSeekWhenPrepared = pos;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// The value comes from onBufferingUpdate and is reset to 0 each time a player is opened.
		return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
	}

	@Override
	public boolean canPause() {
		return isInPlaybackState();
	}

	@Override
	public boolean canSeekBackward() {
		// The duration reads 0 until the player is prepared, so seeking stays off until then.
		return getDuration() > 0;
	}

	@Override
	public boolean canSeekForward() {
		return getDuration() > 0;
	}

	@Override
	public void closePlayer() {
		stopPlayback();
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		// Only notifies: the controller swaps its zoom icon and the callback receives the new
		// mode. The view's size is not changed here.
		if (mMediaController != null) {
			mMediaController.updateScale(fullscreen);
		}
		if (mVideoViewCallback != null) {
			mVideoViewCallback.onScaleChange(fullscreen);
		}
	}

	@Override
	public void retryPlayOnError() {
		// Opens a fresh player for the stored url and plays it once prepared.
		mTargetState = STATE_PLAYING;
		openVideo();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mCurrentState = STATE_PREPARED;
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		// The video size is now known, so onMeasure can keep the aspect ratio.
		requestLayout();
		if (mMediaController != null) {
			mMediaController.hideLoading();
		}
		if (mVideoViewCallback != null) {
			mVideoViewCallback.onPrepared(mp);
		}
		if (mSeekWhenPrepared != 0) {
			// The state is now a playback state, so seekTo seeks directly and clears the pending
			// position.
			seekTo(mSeekWhenPrepared);
		}
		// Plays only if a start was asked for; otherwise the bars stay shown with the play icon.
		if (mTargetState == STATE_PLAYING) {
			start();
		} else if (mMediaController != null) {
			mMediaController.show(0);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mCurrentState = STATE_PLAYBACK_COMPLETED;
		// STATE_PLAYBACK_COMPLETED still counts as a playback state, so a later start() plays the
		// same player again.
		mTargetState = STATE_PLAYBACK_COMPLETED;
		if (mMediaController != null) {
			mMediaController.showComplete();
		}
		if (mVideoViewCallback != null) {
			mVideoViewCallback.onCompletion(mp);
		}
	}

	/**
	 * Returns what the outer listener returns; without one the error is handled here and no completion follows.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mCurrentState = STATE_ERROR;
		mTargetState = STATE_ERROR;
		if (mMediaController != null) {
			mMediaController.showError();
		}
		// With no outer listener the result is true, telling MediaPlayer the error was handled.
		return mOnErrorListener == null || mOnErrorListener.onError(mp, what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// The loading view follows buffering start and end whether or not a callback is set.
		if (mMediaController != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			mMediaController.showLoading();
		} else if (mMediaController != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			mMediaController.hideLoading();
		}
		if (mVideoViewCallback == null) {
			return true;
		}
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			mVideoViewCallback.onBufferingStart(mp);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			mVideoViewCallback.onBufferingEnd(mp);
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			mVideoViewCallback.onRenderingStart();
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			mVideoViewCallback.onVideoTrackLagging();
			break;
		default:
			mVideoViewCallback.onInfoEvent(what, extra);
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only stored here; the controller reads it through getBufferPercentage on its next
		// refresh.
		mCurrentBufferPercentage = percent;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		requestLayout();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Stored so that a player opened later gets this surface in openVideo.
		mSurfaceHolder = holder;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
		if (mVideoViewCallback != null) {
			mVideoViewCallback.onSurfaceCreated();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mVideoViewCallback != null) {
			mVideoViewCallback.onSurfaceChanged(format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player is kept; it only loses its display until the surface comes back.
		mSurfaceHolder = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(null);
		}
		if (mVideoViewCallback != null) {
			mVideoViewCallback.onSurfaceDestroyed();
		}
	}
}
