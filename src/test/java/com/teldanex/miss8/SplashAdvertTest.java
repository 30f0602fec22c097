/*
 * Robolectric tests of the splash adverts a returning user sees. Setup launches the app once and
 * restarts it, so the next launch counts as a returning one. It then registers a local receiver
 * that appends the id of every splash advert the advert service sends to picked. The tests drive
 * AdvertDownloadIntentService by hand through runAdvertService and wait, without moving the looper
 * clock, until a pick arrives. Picked, the stored advert list and the played-advert record in the
 * preferences carry state from one step to the next.
 */
package com.teldanex.miss8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.bean.News;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.service.AdvertDownloadIntentService;
import com.teldanex.miss8.ui.activity.HuodongDetail;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.PostDetailActivity;
import com.teldanex.miss8.ui.activity.detail.DetailNewsAty;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Job 2: the splash adverts of a returning user (only returning users start the advert service). */
@RunWith(RobolectricTestRunner.class)
public class SplashAdvertTest {
    /**
     * The application as it stands after setup's last restart; preferences and intents in every
     * test go through it.
     */
    private Application app;
    /**
     * Ids of the adverts the service sent, in order; tests clear it before a run whose pick they
     * check.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void returningUser() throws Exception {
        Process.restart();
        // The first launch of a fresh install sets up the account; only after it does a later
        // launch start the advert service.
        AppStart.launchApp(false);
        Process.restart();
        app = RuntimeEnvironment.getApplication();
        // Registered after the last restart, so it listens in the application the tests then use;
        // each callback reads the Advert parcelled under "splashAdvert".
        LocalDataReceiverManager.registLocalDataReceiver(app, new LocalDataReceiverManager.LocalDataReceiver() {
            @Override
            public void onSendSplashAdvert(Bundle bundle) {
                picked.add(((Advert) bundle.getParcelable("splashAdvert")).id);
            }
        });
    }

    @Test
    public void keptAdvertPlaysWithItsCountdownOnceCachedAndItsTapOpensTheContent() throws Exception {
        // The mark limits Served.since to the requests of this launch.
        int from = Served.mark();
        Activity first = startSplash();
        assertTrue(Served.since(from).contains("POST bapi-api.example/api/op/contentNew/0"));
        // The service keeps the advert list response as JSON in the preferences; sp1 must be among
        // its entries.
        assertTrue(SharedPreferencesUtils.getLastSplashAdvert(app).contains("\"sp1\""));
        // The app asks the backend for sp1's image; the wait ends once the backend has served it.
        AppStart.pumpUntil(() -> Served.since(from).contains("GET img.example/splash/sp1.jpg") ? true : null, 10_000);
        // Its image is not in the disk cache yet: the splash skips it and does not count it as played.
        AppStart.pumpUntil(() -> Shadows.shadowOf(first).getNextStartedActivity(), 10_000);
        // The first time, the image is not cached, so the advert frame stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.advertFrame).getVisibility());
        assertNull(SharedPreferencesUtils.getPlayedSplashAdvertRecord(app));
        // Fresco 1.3.0 writes a download through native memory (libimagepipeline), which the JVM cannot load:
        // the prefetch above is asked for but never lands, so the test puts the image in Fresco's disk cache.
        cacheImage("http://img.example/splash/sp1.jpg");

        // A new process with the image now cached; picked is cleared so that only this launch's
        // pick is checked.
        Process.restart();
        picked.clear();
        Activity splash = startSplash();
        assertEquals(Arrays.asList("sp1"), picked);
        View frame = splash.findViewById(R.id.advertFrame);
        TextView counter = (TextView) splash.findViewById(R.id.counterText);
        // Once the frame is visible the counter reads "3s"; advancing the looper by one second
        // turns it to "2s".
        assertEquals("3s", AppStart.pumpUntil(() -> frame.getVisibility() == View.VISIBLE ? counter.getText().toString() : null, 10_000));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2s", counter.getText().toString());
        // Showing the advert adds sp1 to the played record.
        assertEquals(Arrays.asList("sp1"), SharedPreferencesUtils.getPlayedSplashAdvertRecord(app));

        // Tapping the image starts MainActivity, which in turn opens the news detail for id 103 by
        // itself.
        splash.findViewById(R.id.advertImage).performClick();
        Intent toMain = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        Activity main = AppStart.launch(toMain);
        Intent detail = AppStart.pumpUntil(() -> Shadows.shadowOf(main).getNextStartedActivity(), 10_000);
        assertEquals(DetailNewsAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", ((News) detail.getParcelableExtra("info")).id);
    }

    @Test
    public void advertIsPickedInItsTimeWindowNotYetPlayedElseTheRoundStartsOver() throws Exception {
        // The server also sends sp2, whose time window starts tomorrow: it is never picked.
        for (String expected : new String[]{"sp1", "sp4", "sp1"}) {
            // Each round runs the service and marks its pick as played. Round one picks sp1, round
            // two the next unplayed advert, sp4. Round three finds none left in its window, so the
            // round starts over with sp1 and the record holds only that id.
            picked.clear();
            runAdvertService(new Intent(AdvertDownloadIntentService.ACTION_DOWNLOAD_ADERT).setClass(app, AdvertDownloadIntentService.class));
            assertEquals(Arrays.asList(expected), picked);
            SharedPreferencesUtils.addPlayedSplashAdvertRecord(app, expected);
        }
        assertEquals(Arrays.asList("sp1"), SharedPreferencesUtils.getPlayedSplashAdvertRecord(app));
    }

    @Test
    public void splashAdvertsOfAPostOrAnEventOpenThemFromMain() throws Exception {
        // The service stores the list in the preferences; Gson reads it back as a generic type
        // through a TypeToken.
        runAdvertService(new Intent(AdvertDownloadIntentService.ACTION_DOWNLOAD_ADERT).setClass(app, AdvertDownloadIntentService.class));
        ResponseObject<List<Advert>> kept = new Gson().fromJson(SharedPreferencesUtils.getLastSplashAdvert(app),
                new TypeToken<ResponseObject<List<Advert>>>() {}.getType());
        for (Advert advert : kept.data) {
            // Type 1 adverts are skipped here; type 2 must open a post, and any other type an
            // event.
            if (advert.type == 1)
                continue;
            Intent intent = MainActivity.obtainIntentWithExtras(app);
            // These extras tell MainActivity that it was opened from a splash advert, and hand it
            // the advert as a parcel.
            intent.putExtra(MainActivity.EXTRA_FROM_TYPE, MainActivity.EXTRA_FROM_SPLASH_ADVERT);
            intent.putExtra(MainActivity.EXTRA_ADVERT, advert);
            Activity main = AppStart.launch(intent);
            // MainActivity starts the target screen by itself; the test reads the next intent it
            // started.
            Intent opened = AppStart.pumpUntil(() -> Shadows.shadowOf(main).getNextStartedActivity(), 10_000);
            if (advert.type == 2) {
                assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(1, opened.getIntExtra(PostDetailActivity.EXTRA_TID, 0));
            } else {
                assertEquals(HuodongDetail.class.getName(), opened.getComponent().getClassName());
                assertEquals(1, opened.getIntExtra("activityId", 0));
                assertEquals("签到赢红包", opened.getStringExtra("activityName"));
            }
        }
    }

    /** Launches the app; runs the advert service it starts and waits (the clock held) until the service picks an advert. */
    private Activity startSplash() throws Exception {
        // The launcher intent, as a tap on the app icon would send.
        Activity splash = AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent service = null;
        // The advert service's intent is found among all started services; if several match, the
        // last one is kept.
        for (Intent started : Shadows.shadowOf(app).getAllStartedServices())
            if (AdvertDownloadIntentService.class.getName().equals(started.getComponent().getClassName()))
                service = started;
        runAdvertService(service);
        return splash;
    }

    private void runAdvertService(Intent service) throws Exception {
        // Robolectric does not run started services by itself, so the service is built with that
        // intent and given one start command (flags 0, start id 1).
        Robolectric.buildService(AdvertDownloadIntentService.class, service).create().startCommand(0, 1);
        // The service works on another thread; the wait ends when the receiver has a pick.
        holdingTheClock(() -> picked.isEmpty() ? null : true);
    }

    /** Runs the main looper's due messages, the clock held, while the app's threads work, until the call answers non-null. */
    private static <T> T holdingTheClock(Callable<T> until) throws Exception {
        T value;
        // At most 500 rounds of a 20 ms sleep, about 10 s, returning null when time runs out.
        // idle() runs only messages already due and never advances the clock, so the splash
        // countdown does not tick while waiting.
        for (int i = 0; (value = until.call()) == null && i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return value;
    }


    private static void cacheImage(String url) throws Exception {
        byte[] image;
        // The image is fetched over plain HTTP from the URL, outside Fresco's pipeline.
        try (InputStream in = new URL(url).openStream()) {
            image = in.readAllBytes();
        }
        // It is stored under the encoded cache key Fresco derives for a request of the same URI,
        // so the splash later finds it in the main disk cache.
        ImagePipelineFactory.getInstance().getMainFileCache().insert(
                DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null),
                out -> out.write(image));
    }
}
