/*
 * Shared base for fragments that edit posts. It launches image picking (request code 15) or camera
 * capture (request code 16) and turns file or media-store Uris into ImageInfo objects. It shows a
 * chooser dialog for those two sources, which createMediaDialog must build before showMediaDialog
 * can toggle it. It runs a verification-code round in which getAuthCode stores the caller's
 * listener, shows a progress dialog and requests a code. AuthListener then either shows the code
 * image or reports a pass, while submitting or tapping the image goes through the dialog built in
 * initAuthCodeDialog. Before upload, images are downscaled and re-saved on a background AsyncTask.
 */
package com.teldanex.miss8.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.AuthCode;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.ui.activity.BaseActivity;
import com.teldanex.miss8.ui.activity.ImageBrowserActivity;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.DialogOfAuthCode;
import com.teldanex.miss8.ui.view.TeldanexAlertDialog;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.SnapshotImageUtils;
import com.teldanex.miss8.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * fragment 基类，初始化 fragment 共有的一些行为和功能
 * 
 */
public abstract class PostEditBaseFragment extends BaseFragment {

	/**
	 * Listener for the current verification round; getAuthCode replaces it each call, and the
	 * submit button and both AuthCode listeners read it.
	 */
	private AuthCodeProcessListener mAuthCodeListener;
	/**
	 * Built lazily on the first getAuthCode call and reused; showAuthCodeDialog and
	 * dismissAuthCodeDialog assume it is already non-null.
	 */
	private DialogOfAuthCode mAuthCodeDialog;
	/**
	 * Assigned only by createMediaDialog; showMediaDialog dereferences it, so that method must run
	 * first.
	 */
	protected TeldanexAlertDialog mUploadDialog;

	public PostEditBaseFragment() {
	}

	/**
	 * onSubmitAuthCode receives the non-empty text the user typed; onAuthPass fires when the code
	 * request reports a pass.
	 */
	protected interface AuthCodeProcessListener {
		public void onSubmitAuthCode(String authCode);

		public void onAuthPass();
	}

	public abstract void onCancel();

	public abstract void onPostSend();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed so normal event handling continues.
		return false;
	}

	protected void startPickAndCropImage(int countLimit) {
		Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
		intent.putExtra("count_limit", countLimit);
		startActivityForResult(intent, 15);
	}

	/**
	 * If no save Uri can be obtained, no camera is launched and null is returned; otherwise the
	 * caller keeps the returned Uri because the capture is written there.
	 */
	protected Uri startTakePhoto() {
		Uri photoUri = SnapshotImageUtils.getPhotoSavedUri();
		if (photoUri != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 16);
		}
		return photoUri;
	}

	protected ImageInfo getImageInfoFormUri(String uriStr) {
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.url = "file://" + uriStr;
		imageInfo.uri = uriStr;
		return imageInfo;
	}

	/**
	 * url keeps the whole Uri string while uri keeps only its path part.
	 */
	protected ImageInfo getImageInfoFromFileUri(Uri uri) {
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.url = uri.toString();
		imageInfo.uri = uri.getPath();
		return imageInfo;
	}

	/**
	 * Returns null when the Uri is null, the query gives no cursor, or the cursor has no rows;
	 * only the first row is read.
	 */
	protected ImageInfo getImageInfoFormContentUri(Uri uri) {
		ImageInfo imageInfo = null;
		if (uri != null) {
			ContentResolver cr = getActivity().getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					int width = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Images.Media.WIDTH));
					int height = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Images.Media.HEIGHT));

					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));

					imageInfo = new ImageInfo();
					imageInfo.width = width;
					imageInfo.height = height;
					imageInfo.url = "file://" + path;
					imageInfo.uri = path;

				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return imageInfo;
	}

	protected void createMediaDialog(View.OnClickListener onEssayMediaListener,
			View.OnClickListener onTakePictureClickListener,
			View.OnClickListener onCancelListener) {
		View dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.scrabble_diy_dialog, null);
		mUploadDialog = new TeldanexAlertDialog(getActivity(), dialogView);
		Button cameraButton = (Button) dialogView
				.findViewById(R.id.diy_camera_button);
		// On devices without a camera the button is hidden and never receives its listener.
		if (Util.hasCamera(getActivity())) {
			cameraButton.setOnClickListener(onTakePictureClickListener);
		} else {
			cameraButton.setVisibility(View.GONE);
		}

		Button galleryButton = (Button) dialogView
				.findViewById(R.id.diy_gallery_button);
		Button cancelButton = (Button) dialogView.findViewById(R.id.diy_cancel);

		galleryButton.setOnClickListener(onEssayMediaListener);
		cancelButton.setOnClickListener(onCancelListener);
	}

	protected void showMediaDialog() {
		// Acts as a toggle: a second call while showing closes the dialog.
		if (mUploadDialog.isShowing()) {
			mUploadDialog.dismiss();
		} else {
			mUploadDialog.show();
		}
	}

	/**
	 * Cancel just closes; submit rejects empty input with a toast, otherwise closes and hands the
	 * text to the current listener; tapping the image fetches a new code.
	 */
	private void initAuthCodeDialog() {
		mAuthCodeDialog = new DialogOfAuthCode(getActivity());
		mAuthCodeDialog.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAuthCodeDialog.dismiss();
			}
		}).setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mAuthCodeDialog.getAuthCodeText())) {
					Toast.makeText(getActivity(),
							R.string.toast_input_auth,
							Toast.LENGTH_SHORT).show();
				} else {
					String authCode = mAuthCodeDialog.getAuthCodeText()
							.toString();
					mAuthCodeDialog.dismiss();
					if (mAuthCodeListener != null) {
						mAuthCodeListener.onSubmitAuthCode(authCode);
					}
				}
			}
		}).setOnAuthImageChangeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshAuthCode();
			}
		});
	}

	/**
	 * Used for both first display and refresh, so old input is cleared before the new image is
	 * set.
	 */
	private void showAuthCodeDialog(AuthCode authCode) {
		if (!mAuthCodeDialog.isShowing()) {
			mAuthCodeDialog.show();
		}
		mAuthCodeDialog.clearAuthCodeText();
		mAuthCodeDialog.setAuthCodeImage(authCode.getData());
	}

	private void dismissAuthCodeDialog() {
		if (mAuthCodeDialog.isShowing()) {
			mAuthCodeDialog.dismiss();
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param listener
	 *            验证码处理结果的回调
	 */
	protected void getAuthCode(AuthCodeProcessListener listener) {
		// Stored before the request starts so the asynchronous callbacks see this round's
		// listener.
		this.mAuthCodeListener = listener;
		if (mAuthCodeDialog == null) {
			initAuthCodeDialog();
		}
		// AuthListener cancels this progress dialog in onVerify, onError and onSessionError.
		LoadingProgressDialog.showProgressDialog(getActivity(), false);
		CommunityLocation.getAuthCode(new AuthListener(this));
	}

	/**
	 * 刷新验证码，主要是对点击验证码图片的响应
	 */
	private void refreshAuthCode() {
		// Skips the progress dialog because the code dialog is already on screen.
		CommunityLocation.getAuthCode(new RefreshAuthCodeListener(this));
	}

	protected void sortOrderImages(List<ImageInfo> images) {
		// Sorts the list in place by ascending order field, comparing boxed values rather than
		// subtracting.
		Collections.sort(images, new Comparator<ImageInfo>() {

			@Override
			public int compare(ImageInfo lhs, ImageInfo rhs) {
				return Integer.valueOf(lhs.order).compareTo(
						Integer.valueOf(rhs.order));

			}

		});
	}

	protected void uploadImage(ImageInfo migImageInfo, AsyncTaskListener<List<ImageInfo>> uiaction) {
		CommunityLocation.uploadPostImages(migImageInfo,uiaction);
	}

	protected void compressAndSaveImages(List<ImageInfo> imageLists,
			OnImageSaveListener listener) {
		ImageSaveTask asyncTask = new ImageSaveTask(getActivity(), listener);
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool is requested
		// explicitly to allow parallel work.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					imageLists);
		} else {
			asyncTask.execute(imageLists);
		}
	}

	private class ImageSaveTask extends AsyncTask<List<ImageInfo>, Void, List<ImageInfo>> {
		private Context mContext;
		private OnImageSaveListener mListener;

		public ImageSaveTask(Context context, OnImageSaveListener listener) {
			mContext = context;
			mListener = listener;
		}

		@Override
		protected List<ImageInfo> doInBackground(List<ImageInfo>... contents) {
			// Each image's uri is replaced in place by its resized path; on the first failure the
			// loop stops, earlier items keep their new paths, and null is returned.
			List<ImageInfo> imageList = contents[0];
			int len = imageList.size();
			String path;
			int maxSize = 500;
			ImageInfo info;
			boolean hasError = false;
			for (int i = 0; i < len; i++) {
				info = imageList.get(i);
				path = resizeBitmapFile(info.uri, maxSize, mContext);
				if (TextUtils.isEmpty(path)) {
					hasError = true;
					break;
				} else {
					info.uri = path;
				}
			}

			return hasError ? null : imageList;
		}

		@Override
		protected void onPostExecute(List<ImageInfo> result) {
			if (mListener != null) {
				if (result == null) {
					mListener.onSaveError();
				} else {
					mListener.onSaveSuccess(result);
				}
			}
		}
	}

	protected interface OnImageSaveListener {
		public void onSaveSuccess(List<ImageInfo> result);

		public void onSaveError();
	}

	/**
	 * Adds an order number to a SimpleAsyncTaskListener, readable through getOrder.
	 */
	protected static class OrderAsyncTaskListener<T> extends
			SimpleAsyncTaskListener<T> {
		Integer order;

		public OrderAsyncTaskListener(int order) {
			this.order = order;
		}

		public Integer getOrder() {
			return order;
		}
	}

	/**
	 * Holds the fragment weakly so a pending request does not keep it alive; each callback does
	 * nothing once the fragment is gone.
	 */
	private static class AuthListener implements
			AuthCode.AuthCodeListener {

		private WeakReference<PostEditBaseFragment> fragmentReference;

		public AuthListener(PostEditBaseFragment fragment) {
			fragmentReference = new WeakReference<PostEditBaseFragment>(fragment);
		}

		@Override
		public void onVerify(AuthCode result) {
			PostEditBaseFragment fragment = fragmentReference.get();
			if(fragment != null) {
				LoadingProgressDialog.cancelDialog();
				fragment.showAuthCodeDialog(result);
			}
		}

		@Override
		public void onPass() {
			PostEditBaseFragment fragment = fragmentReference.get();
			if(fragment != null) {
				if(fragment.mAuthCodeListener != null) {
					fragment.mAuthCodeListener.onAuthPass();
				}
			}
		}

		@Override
		public void onError() {
			PostEditBaseFragment fragment = fragmentReference.get();
			if(fragment != null) {
				LoadingProgressDialog.cancelDialog();
			}
		}

		@Override
		public void onSessionError() {
			PostEditBaseFragment fragment = fragmentReference.get();
			if(fragment != null) {
				LoadingProgressDialog.cancelDialog();
				((BaseActivity) fragment.getActivity()).loginForCookie();
			}
		}
	}

	/**
	 * Refresh variant: no progress dialog is involved, and on a pass the already-open code dialog
	 * is closed before notifying the listener.
	 */
	private static class RefreshAuthCodeListener implements
			AuthCode.AuthCodeListener {
		
		private WeakReference<PostEditBaseFragment> fragmentReference;
		
		public RefreshAuthCodeListener(PostEditBaseFragment fragment) {
			fragmentReference = new WeakReference<PostEditBaseFragment>(fragment);
		}

		@Override
		public void onVerify(AuthCode result) {
			PostEditBaseFragment fragment = fragmentReference.get();
			if(fragment != null) {
				fragment.showAuthCodeDialog(result);
			}
		}

		@Override
		public void onPass() {
			PostEditBaseFragment fragment = fragmentReference.get();
			if(fragment != null) {
				fragment.dismissAuthCodeDialog();
				if (fragment.mAuthCodeListener != null) {
					fragment.mAuthCodeListener.onAuthPass();
				}
			}
		}

		@Override
		public void onError() {
			PostEditBaseFragment fragment = fragmentReference.get();
		}

		@Override
		public void onSessionError() {
			PostEditBaseFragment fragment = fragmentReference.get();
			if(fragment != null) {
				((BaseActivity) fragment.getActivity()).loginForCookie();
			}
		}
	}

	/**
	 * Returns the original path when bounds cannot be read or width is at most maxSize, a new
	 * cache-file path after downscaling, or null on decode failure, exception or OutOfMemoryError.
	 * Example: width 1600 with maxSize 500 gives inSampleSize 3, which the decoder rounds down to
	 * 2, yielding an 800-pixel-wide image.
	 */
	public static String resizeBitmapFile(String path, int maxSize,
			Context context) {
		String result = path;
		try {
			BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
			factoryOptions.inSampleSize = 1;
			// Bounds-only decode reads dimensions without allocating pixels; failure leaves
			// outWidth and outHeight at -1.
			factoryOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, factoryOptions);
			if (!factoryOptions.mCancel && factoryOptions.outWidth != -1
					&& factoryOptions.outHeight != -1) {
				if (factoryOptions.outWidth > maxSize) {
					factoryOptions.inSampleSize = factoryOptions.outWidth
							/ maxSize;
					factoryOptions.inJustDecodeBounds = false;
					// RGB_565 uses two bytes per pixel instead of four, lowering memory for the
					// full decode.
					factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

					Bitmap bm = BitmapFactory.decodeFile(path, factoryOptions);
					if (bm != null) {

						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// Re-encoded as JPEG at quality 80 before writing, whatever the source
						// format was.
						bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);

						byte[] bitmapdata = bos.toByteArray();

						String fileCacheItem = context.getCacheDir()
								.getAbsolutePath();
						File saveFilePath = new File(fileCacheItem);
						if (!saveFilePath.exists()) {
							saveFilePath.mkdirs();
						}

						// The file name is prefixed with the current time in milliseconds, inside
						// the app cache directory.
						File file = new File(saveFilePath,
								System.currentTimeMillis() + "upload.jpg");
						if (!file.exists()) {
							file.createNewFile();
						}

						FileOutputStream fos = new FileOutputStream(file);
						try {
							fos.write(bitmapdata);
							fos.flush();
						} finally {
							fos.close();
						}
						result = file.getAbsolutePath();
					} else {
						result = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// After running out of memory a collection is requested before returning null.
			System.gc();
			result = null;
		}
		return result;
	}

}
