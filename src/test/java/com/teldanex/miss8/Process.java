package com.teldanex.miss8;

import com.teldanex.miss8.bean.CommonRequestParam;
import com.teldanex.miss8.ui.activity.BaseActivity;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new Application but keeps the app's static fields: this drops the ones that cache
 * per-process state and lets the request envelope read the stored user again, as a process restart does.
 */
public final class Process {

    public static void restart() throws Exception {
        reset(LoginStateDao.class, "loginState");
        reset(SharedPreferencesUtils.class, "sp");
        BaseActivity.mLastCookieTime = 0;
        LoadingProgressDialog.cancelDialog();
        CommonRequestParam.getCRP().userID = LoginStateDao.getUserId();
    }

    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
