package com.teldanex.miss8;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldanex.miss8.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The start: Robolectric is the app's host. This class does the host's part only: it starts the backend stand-in,
 * launches the manifest's launcher activity as Android would, lets the main looper run (time and the app's network
 * threads), swipes through the onboarding pages that a first start shows, follows each activity the app starts and
 * prints what each screen shows, until MainActivity's tabs are up.
 * Run it with the README's start command; the tests reuse its looper pump.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        launchApp(true);
    }

    /** Launches the app as Android does and follows the activities it starts until MainActivity is up. */
    public static MainActivity launchApp(boolean print) throws Exception {
        BackendServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launch);
        while (!(activity instanceof MainActivity)) {
            Activity current = activity;
            swipeOnboarding(current);
            Intent next = pumpUntil(() -> Shadows.shadowOf(current).getNextStartedActivity(), 30_000);
            if (print)
                show(current);
            if (next == null)
                throw new IllegalStateException(current.getClass().getSimpleName() + " started no activity");
            activity = launch(next);
        }
        pumpFor(3_000);
        if (print)
            show(activity);
        return (MainActivity) activity;
    }

    /** On a first start the splash shows the onboarding pages first: a user swipes to the last one, which goes on. */
    static void swipeOnboarding(Activity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.navigation_viewpager);
        for (int page = 1; pager != null && page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            pumpFor(300);
        }
    }

    /** Creates, starts and resumes the activity an intent names, as Android does. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run (its clock moving on) and the app's threads work until the call answers non-null. */
    public static <T> T pumpUntil(Callable<T> until, long timeoutMillis) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            T value = until.call();
            if (value != null || System.currentTimeMillis() > deadline)
                return value;
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static void pumpFor(long millis) throws Exception {
        pumpUntil(() -> null, millis);
    }

    /** The texts a user sees on the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown under a view (a row, a dialog's window), in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts(activity))
            System.out.println("   " + text);
    }
}
