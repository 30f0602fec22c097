package com.teldanex.miss8;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.util.LoginStateDao;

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
     * app the first time a test needs it. Returns with the Me tab shown.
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
            Activity money = Steps.next(main);
            loaded(money);
            Activity info = withdrawInfo(money);
            tap(info.findViewById(R.id.btn_withdraw));
            Activity bind = Steps.next(info);
            bind(bind, RICH_PHONE, PASSWORD);
            Steps.returnResult(info, bind);
            Steps.returnResult(money, info);
            loaded(money);
            money.finish();
        }
        return main;
    }

    static void openMeTab(MainActivity main) throws Exception {
        Steps.tab(main, 3);
        // the tab asks the server for the user's info (users/info) when it shows
        Steps.await(() -> TextUtils.isEmpty(LoginStateDao.obtainLoginState().signMessage) ? null : true);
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

    /** Lets a list screen's (re)load run to its end. */
    static RecyclerView loaded(Activity screen) throws Exception {
        PtrFrameLayout ptr = screen.findViewById(R.id.ptr_main);
        AppStart.pumpFor(300);
        Steps.await(() -> ptr.isRefreshing() ? null : true);
        AppStart.pumpFor(300);
        return screen.findViewById(R.id.list);
    }

    /** A text on a list row, the row scrolled into view first. */
    static String row(RecyclerView list, int position, int id) throws Exception {
        return ((TextView) Steps.row(list, position).findViewById(id)).getText().toString();
    }

    /** On the money detail screen: the header's withdraw button, which opens the withdrawal notices. */
    static Activity withdrawInfo(Activity money) throws Exception {
        Steps.row(money.findViewById(R.id.list), 0).findViewById(R.id.btn_withdraw).performClick();
        return Steps.next(money);
    }

    /** On the bind screen: asks for a code for the phone (from=2: the bound phone), enters it and the password. */
    static void bind(Activity screen, String phone, String password) throws Exception {
        if (screen.findViewById(R.id.et_phone) != null)
            type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_code, sendCode(screen, phone));
        type(screen, R.id.et_password, password);
        tap(screen.findViewById(R.id.btn_bind));
        Steps.await(() -> screen.isFinishing() ? true : null);
    }

    /** Taps "get code" and returns the code the server sent to the phone. */
    static String sendCode(Activity screen, String phone) throws Exception {
        String before = BackendServer.smsCode(phone);
        screen.findViewById(R.id.tv_send_code).performClick();
        return Steps.await(() -> Objects.equals(BackendServer.smsCode(phone), before) ? null : BackendServer.smsCode(phone));
    }

    /** What the server holds about the signed-in user (users/info). */
    static JsonObject account() throws Exception {
        return JsonParser.parseString(Steps.api("POST", "users/info", "{}")).getAsJsonObject().getAsJsonObject("data");
    }
}
