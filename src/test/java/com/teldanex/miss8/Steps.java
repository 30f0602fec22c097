package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldanex.miss8.bean.Post;
import com.teldanex.miss8.ui.adapter.PostDetailAdapter;
import com.teldanex.miss8.ui.adapter.PostListAdapter;

import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** What a user does on the screens of the community jobs, shared by their tests. */
final class Steps {
    static final String API = "http://service.example:7808/api/";

    private Steps() {
    }

    /** Waits (letting the looper and the app's threads run) until the call answers non-null. */
    static <T> T await(Callable<T> until) throws Exception {
        T value = AppStart.pumpUntil(until, 30_000);
        assertNotNull("timed out", value);
        return value;
    }

    static MainActivity tab(MainActivity main, int index) throws Exception {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildAt(index).performClick();
        AppStart.pumpFor(500);
        return main;
    }

    /** Lets a second go by, on the wall clock and the looper's (the app takes a second tap within one as a double tap). */
    static void pause() throws Exception {
        Thread.sleep(1100);
        AppStart.pumpFor(1100);
    }

    /** The activity the given one started last, created and resumed. */
    static Activity next(Activity from) throws Exception {
        Intent intent = await(() -> Shadows.shadowOf(from).getNextStartedActivity());
        return AppStart.launch(intent);
    }

    static Intent nextIntent(Activity from) throws Exception {
        return await(() -> Shadows.shadowOf(from).getNextStartedActivity());
    }

    /** Hands a finished activity's result back to the one that started it for a result, as Android does. */
    static void returnResult(Activity parent, Activity child) {
        ShadowActivity shadow = Shadows.shadowOf(child);
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Signs in with QQ from the community tab, as a guest who wants to post does. */
    static void login(MainActivity main) throws Exception {
        tab(main, 2);
        main.findViewById(R.id.im_title_right).performClick();
        Activity login = next(main);
        login.findViewById(R.id.qqLoginBtn).performClick();
        await(() -> login.isFinishing() ? true : null);
        assertFalse(LoginStateDao.isGuest());
    }

    /** The first visible TextView under root showing exactly the given text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE)
            return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The row of the list at the adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        return await(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** Pulls the list down to refresh, once it is at rest, and waits until the refresh has ended. */
    static void refresh(PtrFrameLayout ptr) throws Exception {
        await(() -> ptr.isRefreshing() ? null : true);
        await(() -> {
            ptr.autoRefresh();
            return ptr.isRefreshing() ? true : null;
        });
        await(() -> ptr.isRefreshing() ? null : true);
    }

    /** Scrolls the list to its last row (the loading row, when there is one), as a user reaching the end does. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.pumpFor(500);
    }

    /** The adapter position of the first post (thread or comment) of the list that matches, or -1. */
    static int indexOf(RecyclerView list, Predicate<Post> which) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter instanceof PostDetailAdapter ? ((PostDetailAdapter) adapter).getItemAtPosition(i)
                    : ((PostListAdapter) adapter).getItemAtPosition(i);
            if (item instanceof Post && which.test((Post) item))
                return i;
        }
        return -1;
    }

    /** The text of the last toast shown, plain or drawn from a layout. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null)
            return null;
        if (toast.getView() != null && toast.getView().findViewById(R.id.toast_text) != null)
            return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Closes the app and opens it again (a returning user: its login is kept, its screens start anew). */
    static MainActivity relaunch() throws Exception {
        Process.restart();
        return AppStart.launchApp(false);
    }

    /** Publishes a thread as the signed-in user straight through the server's API (typing the captcha when asked). */
    static JsonObject publish(String title, String content, String... pollOptions) throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("userName", LoginStateDao.obtainLoginState().nick_name);
        params.addProperty("subject", title);
        params.addProperty("content", content);
        HttpURLConnection c = (HttpURLConnection) new URL(API + "community/authcode").openConnection();
        c.setRequestProperty("Cookie", SharedPreferencesUtils.getCookie(RuntimeEnvironment.getApplication()));
        if (c.getResponseCode() == 200)
            params.addProperty("authcode", BackendServer.lastCaptcha());
        c.disconnect();
        if (pollOptions.length > 0) {
            JsonArray options = new JsonArray();
            for (String option : pollOptions) {
                JsonObject o = new JsonObject();
                o.addProperty("content", option);
                options.add(o);
            }
            params.add("options", options);
            params.addProperty("pollType", 0);
            params.addProperty("endTime", System.currentTimeMillis() / 1000 + 86400);
        }
        JsonObject body = new JsonObject();
        body.add("customizedParams", params);
        JsonObject answer = JsonParser.parseString(api("POST", pollOptions.length > 0 ? "community/publishPoll" : "community/publish",
                body.toString())).getAsJsonObject();
        assertEquals(answer.toString(), 1, answer.get("result").getAsInt());
        return answer.getAsJsonObject("data");
    }

    /** What the server holds about a thread, as the signed-in user sees it. */
    static JsonObject thread(int tid) throws Exception {
        JsonObject answer = JsonParser.parseString(api("GET", "community/threadDetailInfo/" + tid, null)).getAsJsonObject();
        return answer.get("result").getAsInt() == 1 ? answer.getAsJsonObject("data") : null;
    }

    /** Gives the device a camera, mounted storage and a media store to hold its pictures. */
    static void device() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Writes a JPEG picture of the given size into the Pictures folder named, as a camera or download would. */
    static File jpeg(File file, int width, int height) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Math.floorMod(file.getName().hashCode(), 0xffffff)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Puts a picture on the device: the file in Pictures/folder and its row in the media store. */
    static String picture(String folder, String name, int width, int height) throws Exception {
        File file = jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder + "/" + name),
                width, height);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.TITLE, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Images.Media.WIDTH, width);
        row.put(MediaStore.Images.Media.HEIGHT, height);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    /** Scrolls to the end of the list, page after page, until a post that matches is loaded; its position. */
    static int scrollTo(RecyclerView list, Predicate<Post> which) throws Exception {
        return await(() -> {
            int at = indexOf(list, which);
            if (at < 0)
                scrollToEnd(list);
            return at < 0 ? null : at;
        });
    }

    /** Calls the backend as the signed-in user of the app (to read what the server holds). */
    static String api(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", SharedPreferencesUtils.getCookie(RuntimeEnvironment.getApplication()));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(bytes);
        }
        return bytes.toString("UTF-8");
    }
}
