/*
 * Exercises playback of video item 201 both inline in the news feed and on the DetailVideoAty
 * page, with Robolectric's ShadowMediaPlayer serving the clip. Before each test Process.restart()
 * runs and the clip URL is registered as a 60-second video. Until onWifi makes a connected Wi-Fi
 * network the active one, the tests expect a mobile-data warning (DialogOfMessage) before
 * playback. ShadowDialog.reset is called before each step that must see only new dialogs, because
 * DetailScreens.dialog and getLatestDialog both look at the latest dialog.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.detail.DetailVideoAty;
import com.teldanex.miss8.ui.view.DialogOfMessage;
import com.teldanex.miss8.ui.view.UniversalVideoView;
import com.teldanex.miss8.ui.view.VideoPlayerViewWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DetailVideoTest {
    /**
     * The clip URL for item 201. Both the media info and the failure case are registered against
     * this exact data source.
     */
    private static final String VIDEO = "http://static.example/video/201.mp4";

    @Before
    public void freshInstall() throws Exception {
        Process.restart();
        // Registers a duration of 60 000 ms and a preparation delay of 200 ms, so playback can
        // start only after the looper is pumped past that delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60_000, 200));
    }

    @Test
    public void feedPlaysInlineAfterTheDataWarningThenTheVideoPagePlaysPausesAndGoesFullscreen() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        View item = DetailScreens.feedItem(main, "201");
        VideoPlayerViewWrapper inline = (VideoPlayerViewWrapper) item.findViewById(R.id.video_wrapper);

        item.findViewById(R.id.btn_center_play).performClick();
        Dialog warning = DetailScreens.dialog(DialogOfMessage.class);
        assertTrue(AppStart.texts(warning.getWindow().getDecorView()).contains(main.getString(R.string.play_video_content)));
        warning.findViewById(R.id.positiveButton).performClick();
        // Accepting the warning starts inline playback, and the lambda gives null until isPlaying
        // is true.
        assertEquals(true, AppStart.pumpUntil(() -> inline.isPlaying() ? true : null, 10_000));

        item.findViewById(R.id.layout_video_item_description).performClick();
        // Opening the description leaves the feed, and inline playback is expected to have stopped
        // by then.
        assertFalse(inline.isPlaying());
        Activity page = MeTab.follow(main);
        assertTrue(page instanceof DetailVideoAty);
        AppStart.pumpFor(1000);
        assertTrue(AppStart.texts(page).contains("作者：小美编辑"));
        UniversalVideoView video = find(page.findViewById(R.id.video_container));
        // Cleared so that the null check below sees only dialogs shown from now on.
        ShadowDialog.reset();
        page.findViewById(R.id.btn_center_play).performClick();
        assertEquals(true, AppStart.pumpUntil(() -> video.isPlaying() ? true : null, 10_000));
        // The warning was already accepted in the feed, so the page plays without asking again.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, page.findViewById(R.id.img_cover).getVisibility());
        AppStart.pumpFor(2000);
        // After two seconds of playback the reported position must have moved past 0.
        assertTrue(video.getCurrentPosition() > 0);

        page.findViewById(R.id.turn_button).performClick();
        assertFalse(video.isPlaying());
        int paused = video.getCurrentPosition();
        AppStart.pumpFor(1000);
        // The same position one second later shows the pause holds and playback has not gone on.
        assertEquals(paused, video.getCurrentPosition());

        // Zoom must turn the page to landscape and set the full-screen window flag.
        page.findViewById(R.id.btn_uvv_zoom).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Back in full screen only leaves full screen: the page returns to portrait and keeps
        // running.
        page.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aRemindedWarningAsksAgainCancelPlaysNothingAndWifiPlaysAtOnce() throws Exception {
        Activity page = DetailScreens.openFromFeed(AppStart.launchApp(false), "201");
        UniversalVideoView video = find(page.findViewById(R.id.video_container));
        View play = page.findViewById(R.id.btn_center_play);
        play.performClick();
        DialogOfMessage first = DetailScreens.dialog(DialogOfMessage.class);
        CompoundButton remind = first.findViewById(R.id.cb_remind_next_time);
        remind.setChecked(true);
        // Ticking and then unticking the box before cancelling must not count as asking to stop
        // the reminders.
        remind.setChecked(false);
        first.findViewById(R.id.negativeButton).performClick();
        ShadowDialog.reset();
        play.performClick();
        DialogOfMessage warning = DetailScreens.dialog(DialogOfMessage.class);
        ((CompoundButton) warning.findViewById(R.id.cb_remind_next_time)).setChecked(true);
        // The test expects that confirming this second warning, with the box ticked, still leaves
        // the video not playing half a second later.
        warning.findViewById(R.id.positiveButton).performClick();
        AppStart.pumpFor(500);
        assertFalse(video.isPlaying());
        ShadowDialog.reset();
        play.performClick();
        // The warning comes back on the next tap, and cancelling it plays nothing.
        DetailScreens.dialog(DialogOfMessage.class).findViewById(R.id.negativeButton).performClick();
        AppStart.pumpFor(500);
        assertFalse(video.isPlaying());

        ShadowDialog.reset();
        // On Wi-Fi the play tap starts the video at once, with no warning.
        onWifi(page);
        play.performClick();
        assertEquals(true, AppStart.pumpUntil(() -> video.isPlaying() ? true : null, 10_000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aVideoThePlayerCannotOpenShowsRetry() throws Exception {
        // Setting this clip as the data source now throws an IOException, so the page must report
        // the error and not play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(VIDEO), new IOException("unreadable"));
        Activity page = DetailScreens.openFromFeed(AppStart.launchApp(false), "201");
        // Wi-Fi skips the data warning, so the tap reaches the player directly.
        onWifi(page);
        page.findViewById(R.id.btn_center_play).performClick();
        assertEquals("无法播放视频，请点击重试", AppStart.pumpUntil(ShadowToast::getTextOfLatestToast, 10_000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_layout).getVisibility());
        assertFalse(find(page.findViewById(R.id.video_container)).isPlaying());
    }

    /**
     * Makes a connected Wi-Fi network the active one for the activity's ConnectivityManager.
     */
    private static void onWifi(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Searches only the container's direct children, and fails the test if none of them is a
     * UniversalVideoView.
     */
    private static UniversalVideoView find(View container) {
        ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < group.getChildCount(); i++)
            if (group.getChildAt(i) instanceof UniversalVideoView)
                return (UniversalVideoView) group.getChildAt(i);
        throw new AssertionError("no video view");
    }
}
