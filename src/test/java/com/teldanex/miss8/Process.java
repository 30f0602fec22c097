package com.teldanex.miss8;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new Application but keeps the app's static fields: this drops the ones that cache
 * per-process state, then runs the Application's onCreate again, as a process restart does.
 */
public final class Process {

    public static void restart() throws Exception {
        reset("com.teldanex.miss8.util.LoginStateDao", "loginState", null);
        reset("com.teldanex.miss8.util.SharedPreferencesUtils", "sp", null);
        reset("com.teldanex.miss8.bean.CommonRequestParam", "uniqueInstance", null);
        reset("com.teldanex.miss8.ui.activity.BaseActivity", "mLastCookieTime", 0L);
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void reset(String type, String name, Object value) throws Exception {
        Class<?> owner;
        try {
            owner = Class.forName(type);
        } catch (ClassNotFoundException e) {
            return; // not in the build yet
        }
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
