package com.teldanex.miss8;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.LoginStateDao;

import org.robolectric.Shadows;

import java.util.Objects;

import backend.BackendServer;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** Steps a user takes on the Me tab's money and store screens, shared by the money tests. */
final class MoneyScreens {

    /** The seeded account with a balance and a money log (stubs/backend/data.json, user 6), its phone and password. */
    static final String RICH_USER = "6", RICH_PHONE = "13800138000", PASSWORD = "123456";

    private MoneyScreens() {
    }

    /**
     * A returning user on this device: the stored login names the seeded account, so the app's start signs it in
     * again (loginForCookie) as it does for anyone who logged in before. Its money password is bound through the
     * app the first time a test needs it.
     */
    static MainActivity startAsRichUser() throws Exception {
        LoginState state = new LoginState();
        state.user_id = RICH_USER;
        LoginStateDao.commitLoginState(state);
        Process.restart();
        MainActivity main = AppStart.launchApp(false);
        openMeTab(main);
        if (LoginStateDao.obtainLoginState().isSetAuthPass != 1) {
            tap(main.findViewById(R.id.myChangePocketBtn));
            Activity money = next(main);
            loaded(money);
            Activity info = withdrawInfo(money);
            tap(info.findViewById(R.id.btn_withdraw));
            Activity bind = next(info);
            bind(bind, RICH_PHONE, PASSWORD);
            back(bind, info);
            back(info, money);
            loaded(money);
            money.finish();
        }
        return main;
    }

    static void openMeTab(MainActivity main) throws Exception {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        // the tab asks the server for the user's info (users/info) when it shows
        AppStart.pumpUntil(() -> TextUtils.isEmpty(LoginStateDao.obtainLoginState().signMessage) ? null : true, 10_000);
        AppStart.pumpFor(500);
    }

    /** A tap as a user makes it: the app ignores a second tap within 500 ms (Util.isFastDoubleClick). */
    static void tap(View view) throws Exception {
        Thread.sleep(520);
        view.performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The activity the screen starts next, created and shown. */
    static Activity next(Activity from) throws Exception {
        Intent intent = AppStart.pumpUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity(), 10_000);
        if (intent == null)
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        return AppStart.launch(Shadows.shadowOf(from).getNextStartedActivity());
    }

    /** Lets a list screen's (re)load run to its end. */
    static RecyclerView loaded(Activity screen) throws Exception {
        PtrFrameLayout ptr = screen.findViewById(R.id.ptr_main);
        AppStart.pumpFor(300);
        AppStart.pumpUntil(() -> ptr.isRefreshing() ? null : true, 10_000);
        AppStart.pumpFor(300);
        return screen.findViewById(R.id.list);
    }

    /** A text on a list row, the row scrolled into view first. */
    static String row(RecyclerView list, int position, int id) throws Exception {
        list.scrollToPosition(position);
        AppStart.pumpFor(200);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** On the money detail screen: the header's withdraw button, which opens the withdrawal notices. */
    static Activity withdrawInfo(Activity money) throws Exception {
        RecyclerView list = money.findViewById(R.id.list);
        list.scrollToPosition(0);
        AppStart.pumpFor(200);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_withdraw).performClick();
        return next(money);
    }

    /** Gives the caller what a finished screen returned, as Android does when it comes back. */
    static void back(Activity finished, Activity caller) {
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    /** On the bind screen: asks for a code for the phone (from=2: the bound phone), enters it and the password. */
    static void bind(Activity screen, String phone, String password) throws Exception {
        if (screen.findViewById(R.id.et_phone) != null)
            type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_code, sendCode(screen, phone));
        type(screen, R.id.et_password, password);
        tap(screen.findViewById(R.id.btn_bind));
        AppStart.pumpUntil(() -> screen.isFinishing() ? true : null, 10_000);
    }

    /** Taps "get code" and returns the code the server sent to the phone. */
    static String sendCode(Activity screen, String phone) throws Exception {
        String before = BackendServer.smsCode(phone);
        screen.findViewById(R.id.tv_send_code).performClick();
        return AppStart.pumpUntil(() -> Objects.equals(BackendServer.smsCode(phone), before) ? null
                : BackendServer.smsCode(phone), 10_000);
    }

    /** Drags the list down past the pull header and lets go; returns when the reload is done and the header is home. */
    static void pull(Activity screen) throws Exception {
        PtrFrameLayout ptr = screen.findViewById(R.id.ptr_main);
        ((RecyclerView) screen.findViewById(R.id.list)).scrollToPosition(0);
        AppStart.pumpFor(200);
        int to = 20 + 3 * ptr.getHeaderHeight();
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= to; y += 20)
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + to, MotionEvent.ACTION_UP, 100, to, 0));
        AppStart.pumpUntil(() -> ptr.isRefreshing() || ptr.getContentView().getTop() != 0 ? null : true, 10_000);
    }
}
