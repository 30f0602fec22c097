/*
 * Overlay that drives a MediaPlayerControl: its buttons and seek bar call into the player, and the
 * player reports back through showLoading, hideLoading, showError, showComplete, reset and
 * updateScale. show makes the bars visible, starts mShowProgress, which refreshes the seek bar and
 * times while playing, and may schedule mFadeOut; hide cancels both runnables. show, the button
 * clicks and taps do nothing until setMediaPlayer has supplied a player. mDragging keeps the
 * refresh from overwriting the seek bar while the user drags it.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldanex.miss8.R;

import java.util.Locale;

/**
 * 视频控制器: play/pause, seek bar, played/total time, fullscreen toggle, loading and error states.
 * The bar fades out after a few seconds of playback; a tap shows or hides it.
 */
public class UniversalMediaController extends FrameLayout {

	/**
	 * Operations the controller needs from a player; positions and durations are in milliseconds,
	 * as the time labels assume.
	 */
	public interface MediaPlayerControl {
		void start(String videoUrl);

		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		void closePlayer();

		void setFullscreen(boolean fullscreen);

		void retryPlayOnError();
	}

	/**
	 * Milliseconds the bars stay after show() while the player is playing.
	 */
	private static final int DEFAULT_TIMEOUT = 3000;

	private MediaPlayerControl mPlayer;
	private boolean mScalable;
	private boolean mShowing;
	private boolean mDragging;
	private boolean mIsFullScreen;

	private View mTitleLayout;
	private View mControlLayout;
	private View mLoadingLayout;
	private View mErrorLayout;
	private View mCenterPlayButton;
	private ImageButton mTurnButton;
	private ImageButton mScaleButton;
	private SeekBar mProgress;
	private TextView mCurrentTime;
	private TextView mEndTime;

	public UniversalMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UniversalMediaController);
		mScalable = a.getBoolean(R.styleable.UniversalMediaController_uvv_scalable, true);
		a.recycle();
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.uvv_player_controller, this);
		mTitleLayout = findViewById(R.id.title_part);
		mControlLayout = findViewById(R.id.control_layout);
		mLoadingLayout = findViewById(R.id.loading_layout);
		mErrorLayout = findViewById(R.id.error_layout);
		mCenterPlayButton = findViewById(R.id.center_play_btn);
		mTurnButton = (ImageButton) findViewById(R.id.turn_button);
		mScaleButton = (ImageButton) findViewById(R.id.btn_uvv_zoom);
		mProgress = (SeekBar) findViewById(R.id.seekbar);
		mCurrentTime = (TextView) findViewById(R.id.has_played);
		mEndTime = (TextView) findViewById(R.id.duration);

		mScaleButton.setVisibility(mScalable ? View.VISIBLE : View.GONE);
		// The seek bar works in tenths of a percent, 0 to 1000, so a position maps to 1000 *
		// position / duration and back.
		mProgress.setMax(1000);
		mProgress.setOnSeekBarChangeListener(mSeekListener);

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer == null) {
					return;
				}
				int id = v.getId();
				if (id == R.id.turn_button || id == R.id.center_play_btn) {
					doPauseResume();
					// Restarts the fade timer, so the bars stay for DEFAULT_TIMEOUT after the tap.
					show(DEFAULT_TIMEOUT);
				} else if (id == R.id.btn_uvv_zoom) {
					mPlayer.setFullscreen(!mIsFullScreen);
				} else if (id == R.id.back_btn) {
					// Back first leaves fullscreen; only at normal size does it close the player.
					if (mIsFullScreen) {
						mPlayer.setFullscreen(false);
					} else {
						mPlayer.closePlayer();
					}
				} else if (id == R.id.tv_click_retry) {
					mErrorLayout.setVisibility(View.GONE);
					mPlayer.retryPlayOnError();
				}
			}
		};
		mTurnButton.setOnClickListener(listener);
		mCenterPlayButton.setOnClickListener(listener);
		mScaleButton.setOnClickListener(listener);
		findViewById(R.id.back_btn).setOnClickListener(listener);
		findViewById(R.id.tv_click_retry).setOnClickListener(listener);
		// Starts from the idle look: bars hidden, both times at 00:00 and the play icon shown.
		reset();
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Shows the bars; they hide after timeout ms while playing, a timeout of 0 keeps them shown.
	 */
	public void show(int timeout) {
		if (mPlayer == null) {
			return;
		}
		mShowing = true;
		setProgress();
		// Dragging is disabled when the player can seek neither way.
		mProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
		mControlLayout.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(mIsFullScreen ? View.VISIBLE : View.GONE);
		updatePausePlay();
		// Removing before posting keeps a single refresh loop running, however often show is
		// called.
		removeCallbacks(mShowProgress);
		post(mShowProgress);
		removeCallbacks(mFadeOut);
		// When paused, no fade is scheduled, so the bars stay until a tap or the next show.
		if (timeout != 0 && mPlayer.isPlaying()) {
			postDelayed(mFadeOut, timeout);
		}
	}

	public void hide() {
		mShowing = false;
		removeCallbacks(mShowProgress);
		removeCallbacks(mFadeOut);
		mControlLayout.setVisibility(View.GONE);
		mTitleLayout.setVisibility(View.GONE);
	}

	public void showLoading() {
		mErrorLayout.setVisibility(View.GONE);
		mCenterPlayButton.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		mLoadingLayout.setVisibility(View.GONE);
	}

	public void showError() {
		hide();
		mLoadingLayout.setVisibility(View.GONE);
		mCenterPlayButton.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Playback reached the end: the big play button and the bars stay until the user acts.
	 */
	public void showComplete() {
		mLoadingLayout.setVisibility(View.GONE);
		mCenterPlayButton.setVisibility(View.VISIBLE);
		// A timeout of 0 keeps the bars up, and show also sets the icon to play because the player
		// is no longer playing.
		show(0);
	}

	/**
	 * Back to the idle look after the player was stopped.
	 */
	public void reset() {
		hide();
		mLoadingLayout.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.GONE);
		mCenterPlayButton.setVisibility(View.GONE);
		mProgress.setProgress(0);
		mProgress.setSecondaryProgress(0);
		mCurrentTime.setText(stringForTime(0));
		mEndTime.setText(stringForTime(0));
		updatePausePlay();
	}

	/**
	 * Called by the video view when it enters or leaves fullscreen.
	 */
	public void updateScale(boolean fullscreen) {
		mIsFullScreen = fullscreen;
		mScaleButton.setImageResource(fullscreen ? R.drawable.uvv_player_zoom_out : R.drawable.uvv_player_zoom_in);
		if (mShowing) {
			mTitleLayout.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only when the finger lifts, so one tap toggles once. Returning true keeps the rest
		// of the gesture coming here.
		if (event.getAction() == MotionEvent.ACTION_UP && mPlayer != null) {
			if (mShowing) {
				hide();
			} else {
				show();
			}
		}
		return true;
	}

	private void doPauseResume() {
		if (mPlayer.isPlaying()) {
			// A player that cannot pause keeps playing, and updatePausePlay still shows its real
			// state.
			if (mPlayer.canPause()) {
				mPlayer.pause();
			}
		} else {
			mCenterPlayButton.setVisibility(View.GONE);
			mPlayer.start();
		}
		updatePausePlay();
	}

	private void updatePausePlay() {
		boolean playing = mPlayer != null && mPlayer.isPlaying();
		mTurnButton.setImageResource(playing ? R.drawable.uvv_player_pause : R.drawable.uvv_player_play);
	}

	private int setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (duration > 0) {
			// Position 30000 of 120000 ms gives 250. A zero duration leaves the bar as it was
			// instead of dividing by zero. The long keeps 1000 * position from overflowing int.
			mProgress.setProgress((int) (1000L * position / duration));
		}
		// A buffer percentage of 40 becomes 400 on the 0 to 1000 scale.
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
		mEndTime.setText(stringForTime(duration));
		mCurrentTime.setText(stringForTime(position));
		return position;
	}

	private static String stringForTime(int timeMs) {
		int totalSeconds = Math.max(timeMs, 0) / 1000;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			// 3725000 ms reads 1:02:05; below an hour, 65000 ms reads 01:05. Negative times are
			// clamped to 0.
			return String.format(Locale.US, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
	}

	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			int pos = setProgress();
			updatePausePlay();
			if (!mDragging && mShowing && mPlayer.isPlaying()) {
				// Waits until the next whole second of playback: at 12345 ms the next refresh
				// comes 655 ms later. The loop stops while dragging, hidden or not playing, and
				// show starts it again.
				postDelayed(this, 1000 - (pos % 1000));
			}
		}
	};

	private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// show(0) keeps the bars from fading mid-drag. mDragging then makes setProgress leave
			// the bar alone.
			show(0);
			mDragging = true;
			removeCallbacks(mShowProgress);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			// Changes made by setProgress itself arrive with fromUser false and must not seek.
			if (!fromUser || mPlayer == null) {
				return;
			}
			// Progress 250 of a 120000 ms video seeks to 30000 ms. The long product avoids int
			// overflow.
			int newPosition = (int) ((long) mPlayer.getDuration() * progress / 1000L);
			mPlayer.seekTo(newPosition);
			mCurrentTime.setText(stringForTime(newPosition));
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			// Ending the drag brings back the timed fade and, through show, restarts the refresh
			// loop.
			show(DEFAULT_TIMEOUT);
		}
	};
}
