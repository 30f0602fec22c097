package com.teldanex.miss8;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.adapter.NewsAdapter;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** What a user does on the detail screens: open a feed item, find a row, tap an option, log in. */
final class DetailScreens {

    private DetailScreens() {
    }

    /** Scrolls the news feed (loading pages as a user does) to the item with this id and taps it. */
    static Activity openFromFeed(MainActivity main, String id) throws Exception {
        View item = feedItem(main, id);
        View cover = item.findViewById(R.id.img_cover);
        (cover != null ? cover : item).performClick();
        return MeTab.follow(main);
    }

    /** The news feed's row of the item with this id, scrolled (page by page) into view. */
    static View feedItem(MainActivity main, String id) throws Exception {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.list);
        NewsAdapter adapter = (NewsAdapter) feed.getAdapter();
        int[] shown = {0};
        Integer pos = AppStart.pumpUntil(() -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Object item = adapter.getItemAtPostion(i);
                if (item instanceof News && id.equals(((News) item).id))
                    return i;
            }
            feed.scrollToPosition(shown[0] = Math.min(shown[0] + 1, adapter.getItemCount() - 1));
            return null;
        }, 30_000);
        return holderAt(feed, pos).itemView;
    }

    /** Scrolls the list to the row and returns it once laid out. */
    static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        return AppStart.pumpUntil(() -> list.findViewHolderForAdapterPosition(position), 5_000);
    }

    /** The first row holding a view with this id, scrolling down the list. */
    @SuppressWarnings("unchecked")
    static <T extends View> T rowView(RecyclerView list, int id) throws Exception {
        return (T) AppStart.pumpUntil(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = holderAt(list, i);
                if (row != null && row.itemView.findViewById(id) != null)
                    return row.itemView.findViewById(id);
            }
            return null;
        }, 10_000);
    }

    /** The first row of this view type, scrolled into view. */
    static View rowOfType(RecyclerView list, int type) throws Exception {
        Integer pos = AppStart.pumpUntil(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++)
                if (list.getAdapter().getItemViewType(i) == type)
                    return i;
            return null;
        }, 10_000);
        return holderAt(list, pos).itemView;
    }

    /** A finger tap on option i of a TxtExamView/ImgExamView (option i is child i + 2). */
    static void tapOption(ViewGroup exam, int option) throws Exception {
        View child = exam.getChildAt(option + 2);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        exam.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        exam.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.pumpFor(300);
    }

    /** The dialog of this type showing now, once one is. */
    static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        return AppStart.pumpUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
        }, 10_000);
    }

    /** What the API answers the app's user now (the test looks at the server's state, with the app's cookie). */
    static JSONObject server(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://backend.example:7808/api/" + path).openConnection();
        c.setRequestProperty("Cookie", SharedPreferencesUtils.getCookie(RuntimeEnvironment.getApplication()));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The screen has sent the guest to LoginActivity: signs in with QQ there (the sign-in stand-in) and hands
     * LoginActivity's result back to the screen, as Android does.
     */
    static void logInFrom(Activity screen) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent loginIntent = AppStart.pumpUntil(shadow::getNextStartedActivity, 10_000);
        LoginActivity login = (LoginActivity) AppStart.launch(loginIntent);
        login.findViewById(R.id.qqLoginBtn).performClick();
        AppStart.pumpUntil(() -> login.isFinishing() ? true : null, 30_000);
        ShadowActivity loginShadow = Shadows.shadowOf(login);
        shadow.receiveResult(loginIntent, loginShadow.getResultCode(), loginShadow.getResultIntent());
    }
}
