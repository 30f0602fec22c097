/*
 * Reads and writes app settings in two private preference files: config for most keys and
 * public_config for the navigation version code. The generic get and save helpers reuse one static
 * SharedPreferences opened on their first call, while the named helpers open the file from their
 * context each time. Both routes reach the same config file, so values written by one are read by
 * the other. Read-article ids and played splash advert ids are kept as comma-terminated strings
 * capped at 500 and 50 entries. checkWord matches comment text against a stored regular
 * expression.
 */
package com.teldanex.miss8.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 缓存工具类
 */
public class SharedPreferencesUtils {
	public static final String SP_NAME = "config";

	public static final String PUBLIC_SP_NAME = "public_config";// 公共配置
	public static final String KEY_ARTICLE_READ = "ArticleRead"; // 已经浏览过的文章
	public static final String KEY_COOKIE = "cookie";
	public static final String KEY_NAV_CODE = "nav_code";
	public final static String KEY_OPEN_MESSAGE_SERVER = "key_open_message_server";
	public final static String KEY_REGEX_WORD = "regexWord";// 需要屏蔽的字
	public static final String KEY_LATITUDE_LONGITUDE = "latitude_longitude";// 定位信息缓存键值
	public static final String KEY_SAVE_DATEBASE_VERSION = "save_datebase_version";// 存储更新的数据库的版本号
	public static final String KEY_SAVE_DATEBASE_LOCATION = "save_datebase_location";// 存储更新的数据库的位置

	public static final String KEY_ADVERTSPLASH_JSON = "AdvertSplashJson";
	public static final String KEY_ADVERTSPLASH_RECORD_JSON = "AdvertSplashRecord";

	public static final String KEY_PLAY_VIDEO_IN_NO_WIFI_BOOLEAN = "key_play_video_in_no_wifi";
	public static final String KEY_REMIND_NEXT_TIME_ON_PLAY_VIDEO_BOOLEAN = "key_remind_next_time";
	public static final String KEY_SHOW_MEMORY_INFO = "key_show_memory_info";
	public static final String KEY_PLAY_REDENVELOPE_ANIM = "key_play_red_envelope_anim";
	public static final String KEY_MONEY_DETAIL_WITHDRAW_TYPE = "key_money_detail_withdraw_type";// 提现方式
	public static final String KEY_MONEY_DETAIL_WITHDRAW_ACCOUNT = "key_money_detail_withdraw_account";// 提现账号

	/**
	 * Opened lazily by whichever generic helper runs first and then kept for the process, so later
	 * calls ignore the Context they are given. The boolean helpers open it from the passed context
	 * rather than the application context.
	 */
	private static SharedPreferences sp;

	/**
	 * Empties every key in config, including the cookie, read-article list and splash records, but
	 * leaves public_config alone. Returns the blocking commit's result.
	 */
	public static boolean clear(Context context) {
		if (sp == null) {
			sp = context.getApplicationContext().getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}

		SharedPreferences.Editor editor = sp.edit();
		// editor.commit()方式，会立即写到硬件
		return editor.clear().commit();
	}

	public static boolean contains(Context context, String key) {
		if (sp == null) {
			sp = context.getApplicationContext().getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		return sp.contains(key);
	}

	public static void saveString(Context context, String key, String value) {
		if (sp == null) {
			sp = context.getApplicationContext().getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		// apply returns before the disk write; a later read through the same object already sees
		// the new value.
		sp.edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key,
			String defValue) {
		if (sp == null) {
			sp = context.getApplicationContext().getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		return sp.getString(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		if (sp == null) {
			sp = context.getApplicationContext().getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		sp.edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		if (sp == null) {
			sp = context.getApplicationContext().getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
		}
		return sp.getInt(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sp.getBoolean(key, defValue);
	}

	public static boolean isOpenMessageServer(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(
				KEY_OPEN_MESSAGE_SERVER, true);// 默认开启消息推送
	}

	/**
	 * Uses a blocking commit, while the generic saveBoolean uses apply on the same file.
	 */
	public static void saveOpenMessageServer(Context context, boolean open) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(
				KEY_OPEN_MESSAGE_SERVER, open).commit();
	}

	public static String getCookie(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_COOKIE, "");
	}

	public static void saveCookie(Context context, String cookie) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_COOKIE,
				cookie).commit();
	}

	/**
	 * 检查评论文字合法性
	 * 
	 * @param text
	 *            待检查的内容
	 * @return 不含屏蔽词时为 true
	 */
	public static boolean checkWord(Context context, String text) {

		// Starts true, so the text is accepted when no pattern is stored or nothing matches.
		boolean flag = true;

		// Reads the pattern through getString, sharing the static config handle. The pattern is
		// compiled again on every call, and a stored pattern that does not compile throws
		// PatternSyntaxException.
		String rengularText = getString(context, KEY_REGEX_WORD, "");

		if (!TextUtils.isEmpty(rengularText)) {

			Pattern pat = Pattern.compile(rengularText);

			Matcher mat = pat.matcher(text);

			// find accepts a match anywhere in the text, not only across the whole string. For a
			// stored pattern a|b, the text xbx is rejected and a toast is shown from the given
			// context.
			if (mat.find()) {
				flag = false;
				Toast.makeText(context, "很抱歉，您的内容包含敏感词汇或广告，请删除", Toast.LENGTH_LONG).show();
			}
		}

		return flag;
	}

	public static int getNavigationVersionCode(Context context) {
		return context.getSharedPreferences(PUBLIC_SP_NAME, Context.MODE_PRIVATE).getInt(
				KEY_NAV_CODE, 0);
	}

	/**
	 * Kept in public_config, so clear and getAllConfig do not touch it.
	 */
	public static void setNavigationVersionCode(Context context, int code) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PUBLIC_SP_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_NAV_CODE, code);
		editor.apply();
	}

	/**
	 * Each stored id ends in a comma, as in 12,345,. With a comma added in front, this becomes
	 * ,12,345,, so id 45 searches for ,45, and is not found, while 345 is.
	 */
	public static boolean isArticleRead(Context context, String id) {
		// 前置逗号，避免 ID 只匹配到另一个 ID 的后缀
		return ("," + context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ARTICLE_READ, "")).contains("," + id + ",");
	}

	public static void saveArticleRead(Context context, String id) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		String oldRead = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ARTICLE_READ, "");
		// The comma count equals the number of saved ids, because each id ends in one.
		int count = calulateCharNumbers(',', oldRead);
        // Only the oldest id is cut per call, so the list settles at 500: for a,b,c, the cut
        // through the first comma leaves b,c, before the new id is appended.
        if (count >= 500) {// 已读文章ID数达到500个时，去掉最早的
            int indexOfFirstColon = oldRead.indexOf(",");
            oldRead = oldRead.substring(indexOfFirstColon + 1);
        }
        StringBuffer buffer = new StringBuffer(oldRead);
		// There is no duplicate check, so saving an id already present appends it again and takes
		// another slot.
		buffer.append(id).append(",");
		editor.putString(KEY_ARTICLE_READ, buffer.toString());
        editor.apply();
	}
	
	/**
	 * Counts how often key occurs in str; an empty string gives 0.
	 */
	private static int calulateCharNumbers(char key, String str) {
		int nu = 0;
		for (int i = 0; i < str.length(); i++) {
			if(key == str.charAt(i))
				nu++;
		}
		return nu;
	}

	public static String getLastSplashAdvert(Context context) {
		// Returns null, not an empty string, when no advert has been saved.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ADVERTSPLASH_JSON, null);
	}

	public static void setLastSplashAdvert(Context context, String json) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_ADVERTSPLASH_JSON, json);
		editor.commit();
	}
	
	/**
	 * Splits the stored ids on commas; String.split drops trailing empty strings, so a,b, gives
	 * [a, b]. With no record saved the string is null, so split throws NullPointerException, which
	 * is caught and printed, and null is returned. After clearPlayedSplashAdvertRecord, the empty
	 * string yields a list holding one empty string. Arrays.asList gives a fixed-size list, so
	 * callers cannot add or remove entries.
	 */
	public static List<String> getPlayedSplashAdvertRecord(Context context) {
		String ids = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ADVERTSPLASH_RECORD_JSON, null);
		List<String> id = null;
		try {
			String[] recoId = ids.split(",");
			id = Arrays.asList(recoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public static void addPlayedSplashAdvertRecord(Context context, String id) {
		// Null or empty ids are ignored, so no empty entry is recorded.
		if(!TextUtils.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			String ids = sp.getString(KEY_ADVERTSPLASH_RECORD_JSON, "");
			// Same trimming as saveArticleRead with a cap of 50: each call drops at most the
			// oldest id before appending the new one.
			int count = calulateCharNumbers(',', ids);
	        if (count >= 50) {// 记录数达到50个时，去掉最早的
	            int indexOfFirstColon = ids.indexOf(",");
	            ids = ids.substring(indexOfFirstColon + 1);
	        }
	        StringBuffer buffer = new StringBuffer(ids);
			buffer.append(id).append(",");
			
			SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(KEY_ADVERTSPLASH_RECORD_JSON, buffer.toString());
			editor.apply();
		}
	}
	
	public static void clearPlayedSplashAdvertRecord(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		// Writes an empty string rather than removing the key, so a later read gets an empty
		// record instead of null.
		editor.putString(KEY_ADVERTSPLASH_RECORD_JSON, "");
		editor.commit();
	}

	/**
	 * 判断是否需要播放新的红包雨动画
	 */
	public static boolean isPlayRedEnvelopeAnim(Context context) {
		// Defaults to true, so the animation plays until false is saved.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(
				KEY_PLAY_REDENVELOPE_ANIM, true);
	}

	/**
	 * 保存是否需要播放新的红包雨动画
	 */
	public static void savePlayRedEnvelopeAnim(Context context, boolean isPlay) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(
				KEY_PLAY_REDENVELOPE_ANIM, isPlay).commit();
	}

	/**
	 * Returns the entries of config only; public_config has its own getter below.
	 */
	public static Map<String, ?> getAllConfig(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getAll();
	}

	public static Map<String, ?> getAllPublicConfig(Context context) {
		return context.getSharedPreferences(PUBLIC_SP_NAME, Context.MODE_PRIVATE).getAll();
	}
}
