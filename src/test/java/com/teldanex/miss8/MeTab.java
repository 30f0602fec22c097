package com.teldanex.miss8;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.LoginStateDao;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test helpers for the Me tab jobs: the user's taps and a second client of the server. */
final class MeTab {

    /** The app from its launcher, switched to the Me tab as a user does. */
    static MainActivity open() throws Exception {
        MainActivity main = AppStart.launchApp(false);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        AppStart.pumpUntil(() -> main.findViewById(R.id.singInBtn), 10_000);
        AppStart.pumpFor(1_000);
        return main;
    }

    /** Taps a sign-in button (QQ, WeChat or Weibo) on the Me tab and waits for the profile. */
    static MainActivity login(int button) throws Exception {
        MainActivity main = open();
        tap(main.findViewById(button));
        AppStart.pumpUntil(() -> main.findViewById(R.id.userInfoFrame).getVisibility() == View.VISIBLE ? true : null, 15_000);
        AppStart.pumpFor(1_000);
        return main;
    }

    /** A tap, after the app's guard against double taps (500 ms) has passed. */
    static void tap(View view) throws Exception {
        AppStart.pumpFor(600);
        view.performClick();
    }

    /** The activity that an activity has started, launched as Android does. */
    static Activity follow(Activity from) throws Exception {
        Intent next = AppStart.pumpUntil(() -> Shadows.shadowOf(from).getNextStartedActivity(), 10_000);
        return AppStart.launch(next);
    }

    /** Back from a screen that the activity opened: it pauses and resumes, as Android does. */
    static void backTo(Activity activity) throws Exception {
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnResume(activity);
        AppStart.pumpFor(500);
    }

    /** The user's new post (through its session cookie) and a reply to it by the other session; returns the post's tid. */
    static int replyToNewPost(String cookie, String otherCookie) throws Exception {
        JSONObject post = post("/api/community/publish", cookie, new JSONObject()
                .put("customizedParams", new JSONObject().put("subject", "周末去哪儿").put("content", "求推荐好玩的地方"))).getJSONObject("data");
        int tid = post.getInt("tid"), fid = post.getInt("fid");
        post("/api/community/reply/" + fid + "/" + tid + "/3/" + tid, otherCookie, new JSONObject()
                .put("customizedParams", new JSONObject().put("content", "去爬山吧")));
        return tid;
    }

    /** The row of a list that shows the text, or -1. */
    static int find(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(text))
                return i;
        return -1;
    }

    /** A tap on the list row that shows the text. */
    static void pick(ListView list, String text) throws Exception {
        int row = find(list, text);
        AppStart.pumpFor(100);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view's private state that it only draws (e.g. the sign-in progress). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static String userId() {
        return LoginStateDao.getUserId();
    }

    /** A plain HTTP POST of a JSON body to the API, with a session cookie or none. */
    static JSONObject post(String path, String cookie, JSONObject body) throws Exception {
        HttpURLConnection c = connect(path, cookie);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return answer(c);
    }

    static JSONObject get(String path, String cookie) throws Exception {
        return answer(connect(path, cookie));
    }

    private static HttpURLConnection connect(String path, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:7808" + path).openConnection();
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        return c;
    }

    private static JSONObject answer(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    /** A second user signed in through the server's API (QQ account uid), as another phone would; returns its cookie. */
    static String otherUser(String uid) throws Exception {
        JSONObject body = new JSONObject().put("bindMessage", new JSONObject().put("uid", uid).put("screen_name", uid).toString());
        return post("/api/users/bind/1", null, body).getString("cookie");
    }
}
