/*
 * Shows a video news item: a cover image with a play button sits over a video container whose
 * height follows the screen width, and tapping play starts the stream, after a confirmation dialog
 * when off Wi-Fi. The base class drives setup through setContentView, findViews, setListeners and
 * init, and the later steps use views that findViews assigns. init validates the video URL, lays
 * out the author and date row and stores the portrait height in cacheHeight, which onScaleChange
 * restores on leaving fullscreen. Pausing the activity saves the playback position and resuming
 * seeks back to it paused, while player callbacks show and hide a layer over the video surface.
 */
package com.teldanex.miss8.ui.activity.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.ui.adapter.DetailBaseAdapter;
import com.teldanex.miss8.ui.adapter.DetailVideoAdapter;
import com.teldanex.miss8.ui.uiaction.IDetailCommentAction;
import com.teldanex.miss8.ui.view.DialogOfMessage;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.UniversalMediaController;
import com.teldanex.miss8.ui.view.UniversalVideoView;
import com.teldanex.miss8.util.CalendarUtil;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.DensityUtil;
import com.teldanex.miss8.util.FBclickAgentHelper;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LogUtils;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.ToastUtil;

/**
 * 新闻详情
 */
public class DetailVideoAty extends DetailBaseAty implements View.OnClickListener, UniversalVideoView.VideoViewCallback, IDetailCommentAction, MediaPlayer.OnErrorListener {

    private TeldanexImageView img_cover = null;
    private UniversalVideoView mVideoView;
    private UniversalMediaController mUniversalMediaController;
    private ViewGroup video_container;
    /**
     * Set from mInfo.videoUrl in init only after it is checked to be non-blank, and passed to the
     * player by doStart.
     */
    private String mVideoUri;
    private View btn_center_play;
    private View layout_author_date_view;

    @Override
    protected void setContentView() {
        // A translucent window pixel format is requested before the layout is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video_detail);
    }

    @Override
    protected void findViews() {
        super.findViews();
        video_container = (ViewGroup) findViewById(R.id.video_container);
        img_cover = (TeldanexImageView) findViewById(R.id.img_cover);
        mUniversalMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        // Created in code with the application context rather than inflated, then inserted at
        // child index 0 so the container's other children, such as the cover and play button, are
        // drawn above it.
        mVideoView = new UniversalVideoView(MainApplication.getApplication());
        flikerHideLayer = findViewById(R.id.fliker_hide);
        btn_center_play = findViewById(R.id.btn_center_play);

        mVideoView.setVideoViewCallback(this);
        mVideoView.setMediaController(mUniversalMediaController);
        video_container.addView(mVideoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        layout_author_date_view = findViewById(R.id.layout_author_date_view);


    }

    @Override
    protected boolean isShrinkOnScroll() {
        return false;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        mVideoView.setOnErrorListener(this);
        btn_center_play.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_center_play:
                doPlay();
                break;

            default:
                break;
        }

    }

    /**
     * 播放视频
     */
    private void doPlay() {
        // On Wi-Fi playback starts at once with no prompt.
        if (ConnectivityUtil.isWifiConnected(this)) {
            doStart();
        } else {
            boolean isRemindNextTime = SharedPreferencesUtils.getBoolean(this, "key_remind_next_time", false);
            boolean playVideoInNoWifi = SharedPreferencesUtils.getBoolean(this, "key_play_video_in_no_wifi", false);
            // When reminding is on, or playback off Wi-Fi was never confirmed, only the dialog is
            // shown. Confirming stores the flags, and playback starts on the next tap.
            if (isRemindNextTime || !playVideoInNoWifi) {
                Resources res = getResources();
                final DialogOfMessage dialog = new DialogOfMessage(this);
                dialog.setContentText(getString(R.string.play_video_content));
                dialog.setTitleText(getString(R.string.play_video_title));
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
                    public void onClick(View v) {
                        // The checkbox state becomes the remind flag, and the second flag records
                        // that playback off Wi-Fi was accepted; together they let doPlay skip the
                        // dialog later.
                        SharedPreferencesUtils.saveBoolean(DetailVideoAty.this, "key_remind_next_time", dialog.isChecked());
                        // 记录允许在非WIFI环境下播放
                        SharedPreferencesUtils.saveBoolean(DetailVideoAty.this, "key_play_video_in_no_wifi", true);
                        dialog.cancel();
                    }
                });

                // The checkbox, labelled "下次提醒" and unchecked at first, saves each toggle at once,
                // so its state is kept even if the dialog is then cancelled.
                dialog.setRemindViewVisible(true).setOnCheckedChangeListener("下次提醒", false, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SharedPreferencesUtils.saveBoolean(DetailVideoAty.this, "key_remind_next_time", isChecked);
                    }
                });

                dialog.show();
            } else {
                // Reminding is off and playback off Wi-Fi was confirmed earlier.
                doStart();
            }
        }
    }

    /**
     * @return void
     * @Description: 开始播放视频
     */
    private void doStart() {
        // Hides the cover, the play button and the author and date row together.
        showCover(false);
        mVideoView.start(mVideoUri);
        // FB统计
        FBclickAgentHelper.fbVideoofDetailEvent(mInfo.id);
    }

    @Override
    protected DetailBaseAdapter newAdapter() {
        DetailVideoAdapter adapter = new DetailVideoAdapter(this, mInfo, mCommentList);
        return adapter;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, "无法播放视频，请点击重试", Toast.LENGTH_SHORT).show();
        // Returning true tells MediaPlayer the error was handled, so it does not go on to report
        // completion; the toast is the only feedback.
        return true;
    }

    @Override
    protected boolean isPullToZoomEnabled() {
        return false;
    }

    @Override
    protected void init() {
        super.init();

        int width = DensityUtil.getWidthInPx(this);
        // The height is the screen width times a ratio stored as a string resource; if the width
        // were 1080 and the ratio 0.5625, 607.5 would be cut to 607.
        cacheHeight = (int) (width * Float.parseFloat(getResources().getString(R.string.detail_video_ratio)));
        ViewGroup.LayoutParams lp = video_container.getLayoutParams();
        lp.height = cacheHeight;
        video_container.setLayoutParams(lp);

        String uri = mInfo.videoUrl;
        // Null, empty or blank URLs close the screen; the return skips the remaining layout work,
        // so mVideoUri stays unset.
        if (uri == null || uri.trim().equals("")) {
            ToastUtil.showShortToast("视频地址非法");
            finish();
            return;
        }
        mVideoUri = uri;

        TextView tv_public_date_time = (TextView) findViewById(R.id.tv_public_date_time);
        tv_public_date_time.setText(CalendarUtil.getMM_dd_HH_mm(mInfo.publicTime));
        TextView tv_public_author = (TextView) findViewById(R.id.tv_public_author);
        // Fallback author label used when the name is null or blank.
        String authorName = "佚名";
        if (mInfo.publicAuthorName != null && !mInfo.publicAuthorName.trim().equals("")) {
            authorName = mInfo.publicAuthorName;
        }
        tv_public_author.setText(String.format(getResources().getString(R.string.detail_tv_author), authorName));


        ViewGroup tv_author_parent = (ViewGroup) tv_public_author.getParent();

        // The date view is fixed to its measured text width plus padding, and the author view may
        // take only what remains of the screen width after the parent's padding; with a 1080
        // screen, a 300 date width and 30 padding on each side the author gets at most 720.
        float textWidth = tv_public_date_time.getPaint().measureText(tv_public_date_time.getText().toString());
        int tv_public_date_time_width = Math.round(tv_public_date_time.getPaddingLeft() + textWidth + tv_public_date_time.getPaddingRight());
        ViewGroup.LayoutParams tv_date_lp = tv_public_date_time.getLayoutParams();
        tv_date_lp.width = tv_public_date_time_width;
        tv_public_date_time.setLayoutParams(tv_date_lp);

        int tv_author_max_width = DensityUtil.getWidthInPx(this)
                - (tv_public_date_time.getLayoutParams().width + tv_author_parent.getPaddingRight() + tv_author_parent.getPaddingLeft());
        tv_public_author.setMaxWidth(tv_author_max_width);
        TeldanexImageLoader.displayImage(mInfo.coverUri, img_cover);
    }

    private void showCover(boolean isShow) {
        int visibility = View.GONE;
        if (isShow) {
            visibility = View.VISIBLE;
        }
        img_cover.setVisibility(visibility);
        btn_center_play.setVisibility(visibility);
        layout_author_date_view.setVisibility(visibility);
    }

    @Override
    protected void onGoback() {
        // In fullscreen the back action only leaves fullscreen, and the screen stays open.
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onGoback();
        }
    }

    /**
     * Playback position in milliseconds saved by onPause; zero means nothing had played yet.
     */
    private int currentPosition;

    @Override
    protected void onResume() {
        super.onResume();
        // The player is paused before seeking, so returning to the screen shows the saved frame
        // without resuming playback.
        if (currentPosition > 0) {
            LogUtils.d("NewsVideoItem", "stopPlaybcak, onResume");
            mVideoView.pause();
            mVideoView.seekTo(currentPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("NewsVideoItem", "stopPlaybcak, onPause");
        // Read on every pause; a position of zero skips pausing the player.
        currentPosition = mVideoView.getCurrentPosition();
        if (currentPosition > 0) {
            mVideoView.pause();
        }
    }

    /**
     * Layer over the video that becomes visible when the surface is created or the player is
     * prepared, and hidden once buffering ends, rendering starts, the track lags or any info event
     * arrives.
     */
    private View flikerHideLayer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player after the base class has torn down, and drops scroll listeners on the
        // base class's comment list.
        mVideoView.stopPlayback();
        mRecyclerList.clearOnScrollListeners();
    }

    /**
     * Portrait height of the video container computed in init; onScaleChange restores it after
     * fullscreen.
     */
    private int cacheHeight;
    private boolean isFullscreen;

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // Read by onGoback and onBackPressed to decide whether back leaves fullscreen or the
        // screen.
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            // 全屏，隐藏状态栏
            ViewGroup.LayoutParams layoutParams = video_container.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Fullscreen fills the window, hides the status bar and forces landscape; the other
            // branch reverses each step and forces portrait.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // 非全屏，显示状态栏
            ViewGroup.LayoutParams layoutParams = video_container.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cacheHeight;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// steam start loading

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// steam end loading
        flikerHideLayer.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onCompletion(MediaPlayer mp) {// Video end reach
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        flikerHideLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRenderingStart() {
        flikerHideLayer.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onVideoTrackLagging() {
        flikerHideLayer.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onInfoEvent(int what, int extra) {
        flikerHideLayer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSurfaceChanged(int format, int width, int height) {
    }

    @Override
    public void onSurfaceCreated() {
        flikerHideLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onBackPressed() {
        // Same rule as onGoback: in fullscreen the first back press only shrinks the video.
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }


}
