/*
 * Keeps the signed-in user's profile in the login_state_config preference file and mirrors it in
 * one static LoginState cache, so reads come from memory after the first load. obtainLoginState
 * fills the cache lazily from the file. Each save method writes its own subset of keys to the file
 * and then copies the same fields into the cache, loading the cache first if it is still null. The
 * commit methods block until the disk write finishes, while the apply methods return at once.
 * clearLoginState empties both the file and the cache, so the next read rebuilds a blank state.
 */
package com.teldanex.miss8.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.LoginState;

import java.util.Map;

public class LoginStateDao {
    /**
     * Shared in-memory copy handed out by obtainLoginState; every caller gets this same object, so
     * changes made to it are seen by later readers until clearLoginState drops it. Fields that a
     * save method does not write keep whatever the cache already held.
     */
    private static LoginState loginState;

    /**
     * Name of the private preference file holding every key below; clearLoginState wipes this
     * whole file.
     */
    public static final String LOGIN_SP_NAME = "login_state_config";
    public static final String KEY_PERSONAL_NICK_NAME = "personal_nick_name";
    public static final String KEY_PERSONAL_USER_LEVEL = "personal_user_level";
    public static final String KEY_PERSONAL_IMAGE_URL = "personal_image_url";
    public static final String KEY_PERSONAL_USER_ID = "personal_user_id";
    public static final String KEY_PERSONAL_IS_GUEST = "personal_is_guest";
    public static final String KEY_PERSONAL_USER_MONEY = "personal_user_money";
    public static final String KEY_PERSONAL_BIND_PHONE = "personal_bind_phone";
    public static final String KEY_PERSONAL_AGE = "personal_age";
    public static final String KEY_PERSONAL_SEX = "personal_sex";
    public static final String KEY_PERSONAL_YEAR = "personal_year";
    public static final String KEY_PERSONAL_MONTH = "personal_month";
    public static final String KEY_PERSONAL_DAY = "personal_day";
    public static final String KEY_PERSONAL_ADDRESS_ID = "personal_address_id";
    public static final String KEY_PERSONAL_IS_SIGN_IN = "personal_is_sign_in";
    public static final String KEY_PERSONAL_SIGN_IN_DAYS = "personal_sign_in_days";
    public static final String KEY_PERSONAL_SIGN_MESSAGE = "personal_sign_message";
    public static final String KEY_PERSONAL_SET_AUTH_PASS = "personal_set_auth_pass";
    public static final String KEY_PERSONAL_ACTIVITY_ADD_MONEY = "key_personal_activity_add_money";
    public static final String KEY_PERSONAL_ACTIVITY_ADD_MONEY_DESC = "key_personal_activity_add_money_desc";

    /**
     * 用户登录成功后，调用此方法保存资料，请注意该方法会阻塞当前调用线程
     */
    public static boolean commitLoginState(LoginState tmp) {
        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);
        // All ten values go into one editor with a blocking commit. The cache is touched only when
        // commit returns true; on false this method leaves the static copy as it was and returns
        // false.
        if (sp.edit().putString(KEY_PERSONAL_NICK_NAME, tmp.nick_name)
                .putInt(KEY_PERSONAL_USER_LEVEL, tmp.user_level)
                .putString(KEY_PERSONAL_USER_ID, tmp.user_id)
                .putString(KEY_PERSONAL_IMAGE_URL, tmp.image_url)
                .putBoolean(KEY_PERSONAL_IS_GUEST, tmp.isGuest)
                .putFloat(KEY_PERSONAL_USER_MONEY, tmp.user_money)
                .putInt(KEY_PERSONAL_AGE, tmp.age)
                .putInt(KEY_PERSONAL_SEX, tmp.sex)
                .putFloat(KEY_PERSONAL_ACTIVITY_ADD_MONEY, tmp.activityAddMoney)
                .putString(KEY_PERSONAL_ACTIVITY_ADD_MONEY_DESC, tmp.activityAddMoneyDesc)
                .commit()) {

            // When nothing is cached yet, the file is read after the commit, so the load already
            // sees the new user id and fills every field; the copies below then restate the same
            // ten values.
            if (loginState == null) {
                loginState = obtainLoginState();
            }

            // Only these ten fields are copied; bind phone, birth date, address and sign-in data
            // in the cache keep their earlier values.
            loginState.nick_name = tmp.nick_name;
            loginState.user_level = tmp.user_level;
            loginState.user_id = tmp.user_id;
            loginState.image_url = tmp.image_url;
            loginState.isGuest = tmp.isGuest;
            loginState.user_money = tmp.user_money;
            loginState.age = tmp.age;
            loginState.sex = tmp.sex;
            loginState.activityAddMoney = tmp.activityAddMoney;
            loginState.activityAddMoneyDesc = tmp.activityAddMoneyDesc;

            return true;
        }

        return false;
    }

    /**
     * 异步保存昵称、等级、头像、金额、年龄和性别
     */
    public static void applyLoginState(LoginState tmp) {
        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);
        // Writes six of the fields commitLoginState writes, leaving user id, guest flag and the
        // activity reward keys as stored. apply returns before the disk write and reports no
        // result, so the cache below is updated without waiting on it.
        sp.edit().putString(KEY_PERSONAL_NICK_NAME, tmp.nick_name)
                .putInt(KEY_PERSONAL_USER_LEVEL, tmp.user_level)
                .putString(KEY_PERSONAL_IMAGE_URL, tmp.image_url)
                .putFloat(KEY_PERSONAL_USER_MONEY, tmp.user_money)
                .putInt(KEY_PERSONAL_AGE, tmp.age)
                .putInt(KEY_PERSONAL_SEX, tmp.sex)
                .apply();

        if (loginState == null) {
            loginState = obtainLoginState();
        }

        loginState.nick_name = tmp.nick_name;
        loginState.user_level = tmp.user_level;
        loginState.image_url = tmp.image_url;
        loginState.user_money = tmp.user_money;
        loginState.age = tmp.age;
        loginState.sex = tmp.sex;

    }

    /**
     * 保存个人信息资料的方法
     */
    public static void applyPersonProfile(LoginState tmp) {
        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);
        // Stores the editable profile: name, avatar, birth year, month and day, age, sex and
        // address id. The same eight fields are then copied into the cache.
        sp.edit().putString(KEY_PERSONAL_NICK_NAME, tmp.nick_name)
                .putString(KEY_PERSONAL_IMAGE_URL, tmp.image_url)
                .putInt(KEY_PERSONAL_YEAR, tmp.year)
                .putInt(KEY_PERSONAL_MONTH, tmp.month)
                .putInt(KEY_PERSONAL_DAY, tmp.day)
                .putInt(KEY_PERSONAL_AGE, tmp.age)
                .putInt(KEY_PERSONAL_SEX, tmp.sex)
                .putString(KEY_PERSONAL_ADDRESS_ID, tmp.addressId)
                .apply();

        if (loginState == null) {
            loginState = obtainLoginState();
        }

        loginState.nick_name = tmp.nick_name;
        loginState.image_url = tmp.image_url;
        loginState.year = tmp.year;
        loginState.month = tmp.month;
        loginState.day = tmp.day;
        loginState.age = tmp.age;
        loginState.sex = tmp.sex;
        loginState.addressId = tmp.addressId;
    }

    /**
     * 保存用户信息的方法，请勿多线程调用
     */
    public static void applyUserInfo(LoginState tmp) {
        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);
        // Writes the account data together with the nested personProfile values. tmp.personProfile
        // must be non-null, or building this chain throws NullPointerException before apply runs,
        // leaving both file and cache unchanged.
        sp.edit().putString(KEY_PERSONAL_NICK_NAME, tmp.nick_name)
                .putString(KEY_PERSONAL_IMAGE_URL, tmp.image_url)
                .putInt(KEY_PERSONAL_USER_LEVEL, tmp.user_level)
                .putInt(KEY_PERSONAL_IS_SIGN_IN, tmp.isSignIn)
                .putInt(KEY_PERSONAL_SIGN_IN_DAYS, tmp.signInDays)
                .putString(KEY_PERSONAL_SIGN_MESSAGE, tmp.signMessage)
                .putInt(KEY_PERSONAL_SET_AUTH_PASS, tmp.isSetAuthPass)
                .putFloat(KEY_PERSONAL_USER_MONEY, tmp.user_money)
                .putString(KEY_PERSONAL_BIND_PHONE, tmp.bindPhone)

                .putInt(KEY_PERSONAL_YEAR, tmp.personProfile.year)
                .putInt(KEY_PERSONAL_MONTH, tmp.personProfile.month)
                .putInt(KEY_PERSONAL_DAY, tmp.personProfile.day)
                .putInt(KEY_PERSONAL_AGE, tmp.personProfile.age)
                .putInt(KEY_PERSONAL_SEX, tmp.personProfile.sex)
                .putString(KEY_PERSONAL_ADDRESS_ID, tmp.personProfile.county)

                .apply();

        if (loginState == null) {
            loginState = obtainLoginState();
        }

        loginState.nick_name = tmp.nick_name;
        loginState.image_url = tmp.image_url;
        loginState.user_level = tmp.user_level;
        loginState.isSignIn = tmp.isSignIn;
        loginState.signInDays = tmp.signInDays;
        loginState.signMessage = tmp.signMessage;
        loginState.isSetAuthPass = tmp.isSetAuthPass;
        loginState.bindPhone = tmp.bindPhone;
        loginState.user_money = tmp.user_money;
        loginState.year = tmp.personProfile.year;
        loginState.month = tmp.personProfile.month;
        loginState.day = tmp.personProfile.day;
        loginState.age = tmp.personProfile.age;
        loginState.sex = tmp.personProfile.sex;
        // The cached addressId takes the profile's county value, matching what was written under
        // the address id key above, so obtainLoginState later reads it back as addressId.
        loginState.addressId = tmp.personProfile.county;
    }

    /**
     * Records a completed sign-in: the reward is added to the balance stored in the file, not to
     * the cached balance. The sign-in flag is set to 0 along with the new day count and message.
     */
    public static void commitSignInInfo(float getMoney, String signMessage, int signInDays) {
        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);

        // 金额支持小数，累加签到所得
        float oldFloat = sp.getFloat(KEY_PERSONAL_USER_MONEY, 0);
        // A missing balance key reads as 0 before Util.floatAdd combines it with getMoney; the
        // combined value is what goes to both the file and the cache.
        oldFloat = Util.floatAdd(oldFloat, getMoney);

        // commit blocks the calling thread, and the cache below is updated after it whatever its
        // return value.
        sp.edit().putInt(KEY_PERSONAL_IS_SIGN_IN, 0)
                .putInt(KEY_PERSONAL_SIGN_IN_DAYS, signInDays)
                .putString(KEY_PERSONAL_SIGN_MESSAGE, signMessage)
                .putFloat(KEY_PERSONAL_USER_MONEY, oldFloat)
                .commit();

        if (loginState == null) {
            loginState = obtainLoginState();
        }

        loginState.isSignIn = 0;
        loginState.signInDays = signInDays;
        loginState.signMessage = signMessage;
        loginState.user_money = oldFloat;
    }

    /**
     * Updates the auth-password flag and bound phone with a blocking commit, then sets the same
     * two fields on the cache, which obtainLoginState loads from the file if it was not loaded
     * yet.
     */
    public static void commitIsSetAuthPassAndBindPhone(int isSetAuthPass, String bindPhone) {
        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_PERSONAL_SET_AUTH_PASS, isSetAuthPass)
                .putString(KEY_PERSONAL_BIND_PHONE, bindPhone)
                .commit();

        obtainLoginState().isSetAuthPass = isSetAuthPass;
        obtainLoginState().bindPhone = bindPhone;
    }

    /**
     * 清除掉活动奖励金额的缓存
     */
    public static void clearActivityAddMoney() {
        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);
        // Resets the reward to 0 and its description to an empty string rather than removing the
        // keys; obtainLoginState reads the same values either way, since those are also its
        // defaults.
        sp.edit()
                .putFloat(KEY_PERSONAL_ACTIVITY_ADD_MONEY, 0)
                .putString(KEY_PERSONAL_ACTIVITY_ADD_MONEY_DESC, "")
                .apply();

        obtainLoginState().activityAddMoney = 0;
        obtainLoginState().activityAddMoneyDesc = "";
    }

    /**
     * Returns the cached state, building it from the file only on the first call after start-up or
     * after clearLoginState. It never returns null.
     */
    public static LoginState obtainLoginState() {
        if (loginState != null) {
            return loginState;
        }

        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);

        // The new object is stored in the cache before any key is read. When no user id is saved,
        // the method returns that bare LoginState, and later calls reuse the same object instead
        // of rereading the file.
        loginState = new LoginState();
        String id = sp.getString(KEY_PERSONAL_USER_ID, null);
        // An absent or empty user id counts as no stored login; the other keys are not read in
        // that case, even if present.
        if (TextUtils.isEmpty(id)) {
            return loginState;
        }

        loginState.nick_name = sp.getString(KEY_PERSONAL_NICK_NAME, "");
        loginState.user_level = sp.getInt(KEY_PERSONAL_USER_LEVEL, 0);
        loginState.user_id = sp.getString(KEY_PERSONAL_USER_ID, "");
        loginState.image_url = sp.getString(KEY_PERSONAL_IMAGE_URL, "");
        loginState.user_money = sp.getFloat(KEY_PERSONAL_USER_MONEY, 0f);
        // A login stored without the guest key counts as a guest.
        loginState.isGuest = sp.getBoolean(KEY_PERSONAL_IS_GUEST, true);
        loginState.bindPhone = sp.getString(KEY_PERSONAL_BIND_PHONE, "");

        loginState.age = sp.getInt(KEY_PERSONAL_AGE, 0);
        loginState.sex = sp.getInt(KEY_PERSONAL_SEX, 0);
        loginState.year = sp.getInt(KEY_PERSONAL_YEAR, 0);
        // Missing month and day read as 1, while a missing year reads as 0.
        loginState.month = sp.getInt(KEY_PERSONAL_MONTH, 1);
        loginState.day = sp.getInt(KEY_PERSONAL_DAY, 1);
        loginState.addressId = sp.getString(KEY_PERSONAL_ADDRESS_ID, "");

        // An absent sign-in value reads as 2, which differs from the 0 that commitSignInInfo
        // writes.
        loginState.isSignIn = sp.getInt(KEY_PERSONAL_IS_SIGN_IN, 2);
        loginState.signInDays = sp.getInt(KEY_PERSONAL_SIGN_IN_DAYS, 0);
        loginState.signMessage = sp.getString(KEY_PERSONAL_SIGN_MESSAGE, "");

        loginState.isSetAuthPass = sp.getInt(KEY_PERSONAL_SET_AUTH_PASS, 0);

        loginState.activityAddMoney = sp.getFloat(KEY_PERSONAL_ACTIVITY_ADD_MONEY, 0);
        loginState.activityAddMoneyDesc = sp.getString(KEY_PERSONAL_ACTIVITY_ADD_MONEY_DESC, "");
        return loginState;
    }

    /**
     * Goes through obtainLoginState so the cache is loaded first. When no user id is stored, the
     * result is whatever user_id a new LoginState holds.
     */
    public static String getUserId() {
        if (obtainLoginState() == null) {
            return null;
        }
        return loginState.user_id;
    }

    /**
     * Takes the same path as getUserId and returns the cached guest flag.
     */
    public static boolean isGuest() {
        if (obtainLoginState() == null) {
            return true;
        }
        return loginState.isGuest;
    }

    /**
     * 清除掉登录所有的信息
     */
    public static boolean clearLoginState() {
        // The cache is dropped first so that the next obtainLoginState call rebuilds from the
        // file. The file is empty after this commit, so that rebuild yields a blank state. The
        // return value is the result of the blocking commit.
        loginState = null;
        SharedPreferences sp = MainApplication.getApplication().getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        return editor.clear().commit();
    }

    /**
     * 获取登录配置内容
     */
    public static Map<String, ?> getAll(Context context) {
        // Uses the passed context instead of the application object but opens the same file,
        // returning every stored key with its value.
        return context.getSharedPreferences(LOGIN_SP_NAME, Context.MODE_PRIVATE).getAll();
    }
}
