/*
 * A news-feed list item that shows one News record's title, hit count, remaining money, column
 * name and cover image, and plays that record's video in place through a VideoPlayerViewWrapper.
 * The child views are looked up in onFinishInflate, so setContent and the player calls only work
 * on an instance inflated from a layout that has those ids. Tapping the cover or the description
 * opens DetailVideoAty. Tapping the center play button can first show a confirm dialog when not on
 * Wi-Fi, then goes through doStart, which hides the cover and starts playback. The
 * MediaPlayerControl methods forward to the wrapper, and an optional listener is told about both
 * kinds of tap.
 */
package com.teldanex.miss8.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.ui.activity.detail.DetailVideoAty;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.FBclickAgentHelper;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import java.math.BigDecimal;

public class NewsVideoItemView extends LinearLayout implements UniversalMediaController.MediaPlayerControl {
	
	private ViewGroup layout_video_item_description;
	
	private ViewGroup video_player_content;

	private TeldanexImageView img_cover;

	private View btn_center_play;

	/**
	 * Lets the host hear about taps on this item; onClickToPlay runs before playback starts, and
	 * this view does not read its return value.
	 */
	public interface OnNewsVideoItemClickLisenter {
		/**
		 * 
		 * @param view the item view
		 * @return if consume true, if not false
		 */
		boolean onClickToPlay(View view);
		
		void onClickLookVideoDetail(View view);
	}

	/**
	 * The player that does the real playback. It is set in onFinishInflate and used with no null
	 * check, so no player method may be called before inflation finishes.
	 */
	private VideoPlayerViewWrapper mWrapper;

	private UniversalVideoView.VideoViewCallback mCallback;

	private OnNewsVideoItemClickLisenter mOnNewsVideoItemClickLisenter;
	
	private TextView tv_title;
	private TextView tv_count;
	private TextView tv_money;
	private TextView tv_column;
	
	

	public NewsVideoItemView(Context context) {
		super(context);
		init();
	}
	public NewsVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewsVideoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		layout_video_item_description = (ViewGroup) findViewById(R.id.layout_video_item_description);
		video_player_content = (ViewGroup) findViewById(R.id.video_player_content);
		img_cover = (TeldanexImageView) findViewById(R.id.img_cover);
		btn_center_play = findViewById(R.id.btn_center_play);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_column = (TextView) findViewById(R.id.column);
		
		mWrapper = (VideoPlayerViewWrapper) findViewById(R.id.video_wrapper);
	}

	public void stopPlayback() {
		mWrapper.stopPlayback();
	}
	
	/**
	 * The play button copies the cover's visibility, so the two always show or hide together;
	 * INVISIBLE keeps their space in the layout.
	 */
	public void showCover(boolean isCover) {
		img_cover.setVisibility(isCover ? View.VISIBLE : View.INVISIBLE);
		btn_center_play.setVisibility(img_cover.getVisibility());
	}

	/**
	 * Binding a new record sets the cover and play button visible again and replaces both click
	 * listeners, which undoes any earlier doStart on this view.
	 */
	public void setContent(News obj) {
		String title = obj.title;
		// A null or blank title hides the text view but keeps its space, because it uses INVISIBLE
		// rather than GONE.
		if (title == null || title.trim().equals("")) {
			tv_title.setVisibility(View.INVISIBLE);
		}else {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(obj.title);
		}
		tv_count.setText(String.valueOf(obj.hits));
		// The money line shows only when allMoney is above zero; otherwise it is removed from the
		// layout with GONE.
		if (Float.compare(obj.allMoney, 0) <= 0) {
			tv_money.setVisibility(View.GONE);
		}else {
			tv_money.setVisibility(View.VISIBLE);
			// The remaining amount is allMoney minus loseMoney, worked out on BigDecimals built
			// from each float's decimal string so float rounding does not show: allMoney 10.3 and
			// loseMoney 0.1 give "10.2", drawn in yellow between the prefix and the unit text.
			tv_money.setText(Html.fromHtml("剩" + "<font color=\"#FED23A\">" + 
					(new BigDecimal(Float.toString(obj.allMoney)).subtract(new BigDecimal(Float.toString(obj.loseMoney))).floatValue()) + 
					"</font>元"));
		}
		if (TextUtils.isEmpty(obj.specialColumnName)) {
			tv_column.setText("");
		}else {
			// A column name gets a trailing slash, so "Sports" shows as "Sports/"; an empty or
			// null name clears the text.
			tv_column.setText(obj.specialColumnName + "/");
		}
		img_cover.setVisibility(View.VISIBLE);
		btn_center_play.setVisibility(View.VISIBLE);
		// One listener that holds this record serves both the cover and the description area, so
		// either tap opens the same detail screen.
		DetailEntryOnClickListener listener = new DetailEntryOnClickListener(obj);
		img_cover.setOnClickListener(listener);
		layout_video_item_description.setOnClickListener(listener);
		// doStart reads the video URL and id back from the clicked view's tag, so the record must
		// be stored here.
		btn_center_play.setTag(obj);
		btn_center_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// On Wi-Fi the video plays at once. Otherwise, if "key_remind_next_time" is set, or
				// "key_play_video_in_no_wifi" was never stored, a dialog asks first. Else the video
				// plays.
				if (!ConnectivityUtil.isWifiConnected(getContext())) {
					boolean isRemindNextTime = SharedPreferencesUtils.getBoolean(getContext(), "key_remind_next_time", false);
					boolean playForNoWifi = SharedPreferencesUtils.getBoolean(getContext(), "key_play_video_in_no_wifi", false);
					if (isRemindNextTime || !playForNoWifi) {
						final DialogOfMessage dialog = new DialogOfMessage(getContext());
						Resources res = getResources();
						dialog.setContentText(res.getString(R.string.play_video_content));
						dialog.setTitleText(res.getString(R.string.play_video_title));
						dialog.setPositiveButtonTextColor(res.getColor(R.color.dialog_msg_negative_btn));
						dialog.setNegativeButtonTextColor(res.getColor(R.color.dialog_msg_positive_btn));
						dialog.setOnNegativeListener(R.string.cancel, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
						dialog.setOnPositiveListener(R.string.ok, new View.OnClickListener() {
							
							@Override
							public void onClick(View vv) {
								// The remind flag follows the dialog's checkbox, and the no-Wi-Fi
								// flag becomes true. With the box left unchecked, later taps off
								// Wi-Fi skip the dialog; with it checked, the dialog shows again.
								SharedPreferencesUtils.saveBoolean(getContext(), "key_remind_next_time", dialog.isChecked());
								SharedPreferencesUtils.saveBoolean(getContext(), "key_play_video_in_no_wifi", true);
								dialog.cancel();
								// This passes v, the play button from the outer click, and not the
								// dialog button vv, so doStart hides the right view and finds the
								// tag.
								doStart(v);
							}
						});
						dialog.show();
						
					} else {
						doStart(v);
					}
				}else {
					doStart(v);
				}
			}
		});
		
		TeldanexImageLoader.displayImage(obj.image_url, img_cover);
	}
	
	/**
	 * Tells the listener first, then hides the play button and the cover so the player shows
	 * through, starts the wrapper on the record's video_url at position 0, and reports the record
	 * id through FBclickAgentHelper.
	 */
	private void doStart(View v) {
		if (mOnNewsVideoItemClickLisenter != null) {
			mOnNewsVideoItemClickLisenter.onClickToPlay(this);
		}
		v.setVisibility(View.INVISIBLE);
		img_cover.setVisibility(View.INVISIBLE);
		News obj = (News) v.getTag();
		String url = obj.video_url;
		mWrapper.showHideFliker(true);
		mWrapper.requestFocus();
		mWrapper.start(url);
		mWrapper.seekTo(0);
		FBclickAgentHelper.fbVideoofHomePageEvent(obj.id);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		Log.d("NewsVideoItemView", "onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	/**
	 * Takes the player out of video_player_content; the mWrapper field still points to it.
	 */
	public void remove() {
		video_player_content.removeView(mWrapper);
	}

	public void setVideoCallback(UniversalVideoView.VideoViewCallback callback) {
		mCallback = callback;
		mWrapper.setVideoCallback(mCallback);
	}

	public void showHideFliker(boolean isShow) {
		mWrapper.showHideFliker(isShow);
	}
	
	public void setOnNewsVideoItemClickLisenter(OnNewsVideoItemClickLisenter listener) {
		mOnNewsVideoItemClickLisenter = listener;
	}

	/**
	 * This method and the ones below pass each call straight to mWrapper, so this item can be
	 * driven as a MediaPlayerControl.
	 */
	@Override
	public void start(String videoUrl) {
		mWrapper.start(videoUrl);
	}

	@Override
	public void start() {
		mWrapper.start();
	}

	@Override
	public void pause() {
		mWrapper.pause();
	}

	@Override
	public int getDuration() {
		return mWrapper.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mWrapper.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		mWrapper.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		return mWrapper.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mWrapper.getBufferPercentage();
	}

	@Override
	public boolean canPause() {
		return mWrapper.canPause();
	}

	@Override
	public boolean canSeekBackward() {
		return mWrapper.canSeekBackward();
	}

	@Override
	public boolean canSeekForward() {
		return mWrapper.canSeekForward();
	}
	
	@Override
	public void closePlayer() {
		mWrapper.closePlayer();
	}
	
	@Override
	public void setFullscreen(boolean fullscreen) {
		mWrapper.setFullscreen(fullscreen);
	}
	
	@Override
	public void retryPlayOnError() {
		mWrapper.retryPlayOnError();
	}
	
	/**
	 * Opens the detail screen for one record. It tells the listener first, then sends the record's
	 * targetUrl as the intent data and the whole record as the "info" extra, which needs News to
	 * be Serializable or Parcelable.
	 */
	private class DetailEntryOnClickListener implements View.OnClickListener {
		
		private News obj;
		
		public DetailEntryOnClickListener(News obj) {
			this.obj = obj;
		}

		@Override
		public void onClick(View v) {
			if (mOnNewsVideoItemClickLisenter != null) {
				mOnNewsVideoItemClickLisenter.onClickLookVideoDetail(NewsVideoItemView.this);
			}
			Intent intent = new Intent(getContext(), DetailVideoAty.class);
			
			intent.setData(Uri.parse(obj.targetUrl));
			intent.putExtra("info", obj);
			getContext().startActivity(intent);
		}
	}
}
