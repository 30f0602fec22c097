/*
 * Groups money arithmetic, hashing, a double-tap guard, device checks and an image upload task.
 * The money helpers go through BigDecimal built from Float.toString or Double.toString, so they
 * work on the short decimal text of a value instead of its binary expansion. isFastDoubleClick
 * keeps the time of the last accepted click in the static lastClickTime, which all callers share.
 * UploadAsyncTask posts one file in the background and reports progress and the outcome to an
 * AsyncTaskListener on the main thread.
 */
package com.teldanex.miss8.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;

public class Util {
	private static final long DOUBLE_CLICK_INTERVAL = 500;
	private static long lastClickTime;

	/**
	 * 金额保留两位小数
	 */
	public static String formatMoney(float money) {
		return formatMoney(new BigDecimal(Float.toString(money)));
	}

	public static String formatMoney(double money) {
		// Using the decimal string matters here: 2.675 becomes "2.675" and rounds HALF_UP to
		// "2.68". A BigDecimal built straight from the double would start just below 2.675.
		return formatMoney(new BigDecimal(Double.toString(money)));
	}

	private static String formatMoney(BigDecimal money) {
		return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 按十进制精确相加，避免float误差
	 */
	public static float floatAdd(float a, float b) {
		// The sum is computed on the decimal strings and only converted back to float at the end.
		return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
	}

	public static float floatSubtract(float a, float b) {
		return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
	}

	/**
	 * 剩余金额：a - b，保留两位小数
	 */
	public static String moneySubtract(float a, float b) {
		// Example: a = 10.0f and b = 3.33f gives the exact difference 6.67, which formats as
		// "6.67".
		return formatMoney(floatSubtract(a, b));
	}

	/**
	 * 32位小写MD5
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns each signed byte into 0..255, so every byte gives exactly two hex
				// digits, and the 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * MD5之后再做一次可逆转换（逐字符与't'异或）
	 */
	public static String convertPassword(String str) {
		// Each char is XORed with 't'. Applying the method twice gives back the input, and the
		// output has the same length as the input.
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ 't');
		}
		return new String(chars);
	}

	/**
	 * 两次点击间隔过短时返回true
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// lastClickTime only moves on an accepted click. Example: a click at 1000 ms is accepted,
		// one at 1300 is rejected, and one at 1600 is 600 after 1000, so it is accepted.
		if (time - lastClickTime < DOUBLE_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public static boolean isNetworkConnected(Context context) {
		return ConnectivityUtil.isNetworkConnected(context);
	}

	/**
	 * 以multipart/form-data上传一张本地图片（字段file），带会话cookie；返回服务器保存的图片信息
	 */
	public static class UploadAsyncTask extends AsyncTask<Void, Integer, ResponseObject<List<ImageInfo>>> {
		private final String mUrl;
		private final String mFilePath;
		private final AsyncTaskListener<List<ImageInfo>> mListener;
		private int mStatusCode;

		public UploadAsyncTask(String url, String filePath, AsyncTaskListener<List<ImageInfo>> listener) {
			mUrl = url;
			mFilePath = filePath;
			mListener = listener;
		}

		@Override
		protected ResponseObject<List<ImageInfo>> doInBackground(Void... params) {
			// The part header, the file bytes and the closing boundary are framed by hand, so the
			// total length is known in advance for fixed-length streaming. That mode requires
			// exactly total bytes to be written.
			String boundary = "----" + System.currentTimeMillis();
			HttpURLConnection conn = null;
			try {
				File file = new File(mFilePath);
				byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8");
				byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
				long total = head.length + file.length() + tail.length;

				conn = (HttpURLConnection) new URL(mUrl).openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cookie", SharedPreferencesUtils.getCookie(MainApplication.getApplication()));
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				conn.setFixedLengthStreamingMode((int) total);

				OutputStream out = conn.getOutputStream();
				out.write(head);
				InputStream in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				long sent = head.length;
				int len;
				try {
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						sent += len;
						// Progress counts the header as already sent, and the tail is not counted
						// until after the loop. With a 200-byte header, a 10000-byte file and a
						// 50-byte tail, the loop ends at 10200 * 100 / 10250 = 99.
						publishProgress((int) (sent * 100 / total));
					}
				} finally {
					in.close();
				}
				out.write(tail);
				out.close();

				mStatusCode = conn.getResponseCode();
				// A non-200 status returns null but keeps mStatusCode, so onPostExecute can tell a
				// 401 apart from other failures. An exception leaves the status at 0.
				if (mStatusCode != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream response = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				while ((len = response.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				response.close();
				return new Gson().fromJson(body.toString("UTF-8"),
						new TypeToken<ResponseObject<List<ImageInfo>>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mListener.onPostProgressUpdate(values[0]);
		}

		@Override
		protected void onPostExecute(ResponseObject<List<ImageInfo>> result) {
			// A 401 reports a session error before the result is looked at. Success also needs
			// result 1 and at least one image, and every other outcome, including a null result,
			// goes to onPostError.
			if (mStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
				mListener.onPostSessionError();
			} else if (result != null && result.result == 1 && result.data != null && !result.data.isEmpty()) {
				mListener.onPostSuccess(result);
			} else {
				mListener.onPostError(result);
			}
		}

		@Override
		protected void onCancelled(ResponseObject<List<ImageInfo>> result) {
			mListener.onCanceled(result);
		}
	}
}
