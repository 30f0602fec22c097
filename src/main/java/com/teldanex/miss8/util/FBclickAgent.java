/*
 * Records user actions as JSON entries in a private log file and uploads them in batches to the
 * log server. Each onEventValue overload leads to the four-argument form, which queues the work on
 * one single-thread executor, so file appends and uploads run one at a time in call order. When
 * the file reaches 2000 bytes, or an app-duration event arrives, the whole file is read and
 * deleted. Its entries are then wrapped with device, version, channel and optional GPS fields,
 * gzipped and posted, and the worker waits for the reply. Failures are printed and reported to
 * Umeng.
 */
package com.teldanex.miss8.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.teldanex.miss8.app.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class FBclickAgent {
	/**
	 * Action IDs are grouped by leading digit to match the name prefixes: Look 1xxxx, Column
	 * 2xxxx, Community 3xxxx, Me 4xxxx, APP 5xxxx, Push 8xxxx, Ad 9xxxx. The ID is written as the
	 * AID field.
	 */
	public static final int FB_UserActionID_Look_Ad_Click = 10001;
	public static final int FB_UserActionID_Look_Item_Click = 10002;
	public static final int FB_UserActionID_Look_Video_Click = 10003;
	public static final int FB_UserActionID_Look_Detail_Share = 10004;
	public static final int FB_UserActionID_Look_Detail_Comment = 10005;
	public static final int FB_UserActionID_Look_Detail_End = 10009;
	public static final int FB_UserActionID_Look_Detail_Video = 10010;
	public static final int FB_UserActionID_Look_Quick_Buy = 10011;
	public static final int FB_UserActionID_Look_Detail_More_News = 10012;
	public static final int FB_UserActionID_Look_Input_Detail_Edit = 10013;
	public static final int FB_UserActionID_Look_Input_Detail_Button = 10014;
	public static final int FB_UserActionID_Look_Shake_Detail_Shake = 10015;
	public static final int FB_UserActionID_Look_Answer_Detail_Button = 10016;
	public static final int FB_UserActionID_Look_Detail_Result_Share = 10017;

	public static final int FB_UserActionID_Column_Item_Click = 20001;
	public static final int FB_UserActionID_Column_Item_Detail_Click = 20002;
	public static final int FB_UserActionID_Column_Compiler_Click = 20003;

	public static final int FB_UserActionID_Community_Item_Click = 30001;
	public static final int FB_UserActionID_Community_Send_Click = 30002;
	public static final int FB_UserActionID_Community_Share = 30003;
	public static final int FB_UserActionID_Community_Comment = 30004;
	public static final int FB_UserActionID_Community_Sort = 30005;
	public static final int FB_UserActionID_Community_Detail_End = 30006;

	public static final int FB_UserActionID_Me_Login_Wechat = 40001;
	public static final int FB_UserActionID_Me_Login_QQ = 40002;
	public static final int FB_UserActionID_Me_Login_Sina = 40003;
	public static final int FB_UserActionID_Me_Login_Mobile = 40004;
	public static final int FB_UserActionID_Me_Sign = 40005;
	public static final int FB_UserActionID_Me_Message = 40006;
	public static final int FB_UserActionID_Me_Money_Detail = 40007;
	public static final int FB_UserActionID_Me_Buy_List = 40008;
	public static final int FB_UserActionID_Me_Buy_Item = 40009;
	public static final int FB_UserActionID_Me_Buy_Quick_Item = 40017;
	public static final int FB_UserActionID_Me_Community = 40010;
	public static final int FB_UserActionID_Me_Set = 40011;
	public static final int FB_UserActionID_Me_Share_APP = 40012;
	public static final int FB_UserActionID_Me_Clear = 40013;
	public static final int FB_UserActionID_Me_Info_Money_Detail = 40014;
	public static final int FB_UserActionID_Me_Money_Detail_WithDraw = 40015;
	public static final int FB_UserActionID_Me_Money_Detail_Rank = 40016;

	public static final int FB_UserActionID_Ad_Show = 90002;
	public static final int FB_UserActionID_Ad_Click = 90003;

	/**
	 * Besides being logged, this ID forces an upload even when the cached log is under 2000 bytes.
	 */
	public static final int FB_UserActionID_APP_Duration = 50001;

	public static final int FB_UserActionID_Push_Show = 80001;
	public static final int FB_UserActionID_Push_Click = 80002;
	
	/**
	 * Share channel codes as strings; FBclickAgentHelper keeps the same numbers as ints.
	 */
	public static final String SHARE_TYPE_QQ = "1";
	public static final String SHARE_TYPE_WECHAT = "2";
	public static final String SHARE_TYPE_QZONE = "3";
	public static final String SHARE_TYPE_CIRCLE = "4";
	public static final String SHARE_TYPE_SINA = "5";

	/**
	 * With no custom data the entry gets no UD field.
	 */
	public static void onEventValue(int UserActionID) {
		onEventValue(UserActionID, null);
	}

	/**
	 * One clock reading is used for start and end, so instant events carry ST equal to ET.
	 */
	public static void onEventValue(int UserActionID, Map<String, String> udata) {
		long time = System.currentTimeMillis();
		onEventValue(UserActionID, time, time, udata);
	}

	/**
	 * A single worker thread handles every event, so appends to the log file and the blocking
	 * uploads never overlap and keep submission order.
	 */
	public static final Executor SERIAL_EXECUTOR =  Executors.newSingleThreadExecutor();
	// startTime:long 开始时间戳毫秒数
	// endTime:long 结束时间戳毫秒数
	// UserData:自定义数据
	public static void onEventValue(final int UserActionID, final long startTime,
			final long endTime, final Map<String, String> udata) {
		SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Starts as a lone quote that closes the SID string; with custom data it also
				// carries the UD object.
				String UserData = "\"";
				FileInputStream fileInput = null;
				FileOutputStream fileOut = null;
				Context context = MainApplication.getApplication();
				try {
					// When no location fix is stored, the location client is started so a later
					// upload can attach GPS.
					String latitude_longitude = SharedPreferencesUtils
							.getString(context, "latitude_longitude", null);
					if (TextUtils.isEmpty(latitude_longitude)) {
						MainApplication.getApplication().mLocationClient.start();
					}
					if (null != udata && !udata.isEmpty()) {
						JSONObject jsonObj = new JSONObject(udata);
						UserData = "\",\"UD\":" + jsonObj.toString();
					}
					// Each entry ends in a comma so entries can sit back to back, e.g. action
					// 10002 with start and end 1000 and data {id=7} gives
					// {"AID":10002,"ST":1000,"ET":1000,"UID":"<user
					// id>","SID":"<cookie>","UD":{"id":"7"}}, with the trailing comma.
					String str = "{\"AID\":"
							+ UserActionID
							+ ",\"ST\":"
							+ startTime
							+ ",\"ET\":"
							+ endTime
							+ ",\"UID\":\""
							+ MainApplication.getApplication().getSourceCrp().userID
							+ "\""
							+ ",\"SID\":\""
							+ SharedPreferencesUtils.getCookie(context)
							+ UserData + "},";
					// MODE_APPEND adds to entries left from earlier calls, which stay cached until
					// an upload.
					fileOut = context.openFileOutput("fansbook.log",
							Context.MODE_APPEND);
					fileOut.write(str.getBytes());
					// Opened for reading so available() reports the file size, including the entry
					// just written.
					fileInput = context.openFileInput("fansbook.log");
					// upload only when the cached log is large enough or the app duration event arrives
					if (fileInput.available() < 2000
							&& UserActionID != FB_UserActionID_APP_Duration) {
						return;
					}

					int lenthOfFile = fileInput.available();
					// drop the trailing comma of the last entry
					byte[] bytes = new byte[lenthOfFile - 1];
					fileInput.read(bytes);
					fileInput.close();
					fileInput = null;
					// The file is removed once read, so the next event starts a new batch.
					File deleteFile = new File(context.getFilesDir()
							+ "/fansbook.log");
					deleteFile.delete();
					String gps = "";
					latitude_longitude = SharedPreferencesUtils.getString(context, "latitude_longitude", null);
					// GPS is added only when a location string is stored, and it is sent as one
					// string field.
					if (TextUtils.isEmpty(latitude_longitude)) {
						gps = "";
					} else {
						gps = ",\"GPS\":\"" + latitude_longitude + "\"";
					}
					// Clearing the stored location makes the next event restart the location
					// client, so each batch asks for a fresh fix.
					SharedPreferencesUtils.saveString(context, "latitude_longitude", "");
					String encodedString = new String(bytes);
					// The entries become the ActionList array: cached text "{A},{B}," loses its
					// final comma and is sent as [{A},{B}]. OS is "Android" directly followed by
					// the release number.
					final String requestStr = "{\"ActionList\":["
							+ encodedString + "],\"MobileCode\":\""
							+ MainApplication.getApplication().getSourceCrp().mobileCode
							+ "\",\"APPVersion\":\""
							+ MainApplication.getApplication().getSourceCrp().appVersion
							+ "\",\"OS\":\"" + "Android"
							+ android.os.Build.VERSION.RELEASE
							+ "\",\"MobileType\":\"" + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL
							+ "\",\"Channel\":\"" + MainApplication.getApplication().getSourceCrp().market
							+ "\",\"Time\":" + endTime + gps + "}";
					
					LogUtils.d("log size:" + requestStr.length());
					// The future serves as both the success and the error listener, so get()
					// returns the reply text or throws into the outer catch.
					RequestFuture<String> future = RequestFuture.newFuture();
					StringRequest logReqeust = new StringRequest(Request.Method.POST, HttpConfig.DEF_SERVER_LOG,future ,future) {
						@Override
						public byte[] getBody() throws AuthFailureError {
							// The body is the request JSON gzipped; the uncompressed length only
							// sets the buffer's starting capacity.
							ByteArrayOutputStream bos = new ByteArrayOutputStream(requestStr.length());
							GZIPOutputStream gos = null;
							try {
								try {
									gos = new GZIPOutputStream(bos);
									gos.write(requestStr.getBytes());
									gos.close();
									gos = null;
									return bos.toByteArray();
								} catch (IOException e) {
									e.printStackTrace();
								}
							} finally {
								try {
									if (gos != null) gos.close();
									if (bos != null) bos.close();
								} catch (Throwable t) {
									t.printStackTrace();
								}
							}
							// Reached only when compression throws, and then falls back to the
							// base request's body.
							return super.getBody();
						}
					};
					logReqeust.setShouldCache(false);
					MainApplication.getApplication().getRequestQueue().add(logReqeust);
					// Blocks the worker thread until the server answers, so no later event is
					// written before this upload ends.
					String result=future.get().toString();
					LogUtils.d("log result:" + result);
				} catch (Throwable t) {
					// Any failure, including a network error surfaced by get(), is reported to
					// Umeng wrapped in FansBookException.
					t.printStackTrace();
					if (context != null) {
						MobclickAgent.reportError(context, new FansBookException(t));
					}
				} finally {
					// Closes whichever streams are still open; fileInput is nulled after its
					// earlier close so it is not closed twice.
					try {
						if (fileInput != null)
							fileInput.close();
						if (fileOut != null)
							fileOut.close();
					} catch (Throwable t) {
						t.printStackTrace();
						if (context != null) {
							MobclickAgent.reportError(context, new FansBookException(t));
						}
					}
				}
			}
		});
	}
}
