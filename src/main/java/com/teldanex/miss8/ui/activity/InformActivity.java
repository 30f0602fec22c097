/*
 * A screen for reporting a user: the reporter picks one of six reason options, may attach images
 * from the gallery or camera, and submits. Submitting shows a progress dialog, then, if images are
 * attached, shrinks them on a background task, uploads each one separately and, once every upload
 * has answered, sends the report with the uploaded images sorted back into their original order.
 * Network and task callbacks reach the UI only through mInformHandler, which shows the progress
 * dialog, toasts and closes the screen.
 */
package com.teldanex.miss8.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.ImageInfo;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.adapter.InformUploadImageAdapter;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.TeldanexAlertDialog;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.NewsToast;
import com.teldanex.miss8.util.CommunityLocation;
import com.teldanex.miss8.util.InformLocation;
import com.teldanex.miss8.util.SnapshotImageUtils;
import com.teldanex.miss8.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InformActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	/**
	 * Key of the reported user's id, written by obtainIntent and read back in onCreate.
	 */
	public static final String EXTRA_INFORM_USER = "informUserId";
	private static final int MSG_SUBMIT_START = 4;
	private static final int MSG_SUBMIT_END = 5;
	private static final int MSG_SUBMIT_ERROR = 6;

	private ImageView mBackButton;
	private TextView mSubmitButton;
	private TextView mOption1, mOption2, mOption3, mOption4, mOption5, mOption6;
	private Uri mPhotoUri;
	protected TeldanexAlertDialog mUploadDialog;
	private GridView mImageGridView;
	private InformUploadImageAdapter mAdapter;
	private TextView mCurrentSelectedOption;
	private String mInformUserId;
	private static final String STATE_PHOTO_URI = "photoUri";

	/**
	 * Built when the activity is constructed on the main thread, so every message runs there.
	 * MSG_SUBMIT_END closes the screen after the success toast. MSG_SUBMIT_ERROR shows msg.obj as
	 * the toast text, or a default failure text when obj is null or empty.
	 */
	private Handler mInformHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUBMIT_START:
				LoadingProgressDialog.showProgressDialog(InformActivity.this);
				break;
			case MSG_SUBMIT_END:
				LoadingProgressDialog.cancelDialog();
				NewsToast
						.makeAlertToast(InformActivity.this,
								getString(R.string.toast_inform_success),
								R.drawable.icon_toast_success).show();
				finish();
				break;
			case MSG_SUBMIT_ERROR:
				LoadingProgressDialog.cancelDialog();
				String message = (String) msg.obj;
				if (TextUtils.isEmpty(message)) {
					NewsToast.makeAlertToast(InformActivity.this,
							getString(R.string.toast_inform_failed),
							R.drawable.icon_toast_error).show();
				} else {
					NewsToast.makeAlertToast(InformActivity.this, message,
							R.drawable.icon_toast_error).show();
				}
			}
			return false;
		}
	});

	public static Intent obtainIntent(Context context, String informUserId) {
		Intent intent = new Intent(context, InformActivity.class);
		intent.putExtra(EXTRA_INFORM_USER, informUserId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);
		mInformUserId = getIntent().getStringExtra(EXTRA_INFORM_USER);
		// mPhotoUri is restored because the activity can be recreated while the camera app is
		// open, and the result for request 26 needs it to find the photo.
		if (savedInstanceState != null) {
			mPhotoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
		}

		mBackButton = (ImageView) findViewById(R.id.buttonBack);
		mBackButton.setOnClickListener(this);
		mSubmitButton = (TextView) findViewById(R.id.buttonSubmit);
		mSubmitButton.setOnClickListener(this);
		mOption1 = (TextView) findViewById(R.id.informOption1);
		mOption1.setOnClickListener(this);
		// Each option's tag is the report type that sendInform sends: option1 gives 1, up to
		// option6 giving 6.
		mOption1.setTag(1);

		mOption2 = (TextView) findViewById(R.id.informOption2);
		mOption2.setOnClickListener(this);
		mOption2.setTag(2);

		mOption3 = (TextView) findViewById(R.id.informOption3);
		mOption3.setOnClickListener(this);
		mOption3.setTag(3);

		mOption4 = (TextView) findViewById(R.id.informOption4);
		mOption4.setOnClickListener(this);
		mOption4.setTag(4);

		mOption5 = (TextView) findViewById(R.id.informOption5);
		mOption5.setOnClickListener(this);
		mOption5.setTag(5);

		mOption6 = (TextView) findViewById(R.id.informOption6);
		mOption6.setOnClickListener(this);
		mOption6.setTag(6);

		mAdapter = new InformUploadImageAdapter(this);
		mImageGridView = (GridView) findViewById(R.id.uploadImageGrid);
		mImageGridView.setAdapter(mAdapter);
		mImageGridView.setOnItemClickListener(this);

		// Option 1 is the default reason, so submitting always has a selected tag.
		mCurrentSelectedOption = mOption1;

		createMediaDialog();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE_PHOTO_URI, mPhotoUri);
	}

	/**
	 * Builds the media dialog once. Gallery asks for at most IMAGE_SIZE_LIMIT minus the images
	 * already attached. Camera stores the returned uri in mPhotoUri for onActivityResult. Each
	 * choice closes the dialog.
	 */
	protected void createMediaDialog() {
		OnClickListener uploadListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int countLimit = InformUploadImageAdapter.IMAGE_SIZE_LIMIT - mAdapter.getImageCount();
				startPickAndCropImage(countLimit);
				mUploadDialog.cancel();
			}
		};

		OnClickListener cameraListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhotoUri = startTakePhoto();
				mUploadDialog.cancel();
			}
		};

		OnClickListener cancelListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				mUploadDialog.cancel();
			}
		};

		View contentView = getLayoutInflater().inflate(
				R.layout.scrabble_diy_dialog, null);
		mUploadDialog = new TeldanexAlertDialog(this, contentView);
		Button cameraButton = (Button) contentView
				.findViewById(R.id.diy_camera_button);
		// Without a camera the button is hidden, so only gallery and cancel remain.
		if (Util.hasCamera(this)) {
			cameraButton.setOnClickListener(cameraListener);
		} else {
			cameraButton.setVisibility(View.GONE);
		}

		Button galleryButton = (Button) contentView
				.findViewById(R.id.diy_gallery_button);
		Button cancelButton = (Button) contentView
				.findViewById(R.id.diy_cancel);

		galleryButton.setOnClickListener(uploadListener);
		cancelButton.setOnClickListener(cancelListener);

	}

	/**
	 * Toggles the dialog: a second call while it is showing dismisses it.
	 */
	protected void showMediaDialog() {
		if (mUploadDialog.isShowing()) {
			mUploadDialog.dismiss();
		} else {
			mUploadDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonSubmit:
			sendInformWithImages();
			break;
		case R.id.informOption1:
		case R.id.informOption3:
		case R.id.informOption5:
		case R.id.informOption2:
		case R.id.informOption4:
		case R.id.informOption6:
			// Swaps the selected and normal indicators between the old and new option. Clicking
			// the option that is already selected changes nothing.
			if (v != mCurrentSelectedOption) {
				mCurrentSelectedOption
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.post_tab_normal_indicator, 0, 0, 0);
				mCurrentSelectedOption = (TextView) v;
				mCurrentSelectedOption
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.post_tab_selected_indicator, 0, 0,
								0);
			}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int type = mAdapter.getItemViewType(position);
		// Only cells whose adapter view type is 0 open the media dialog. Taps on other cells are
		// ignored.
		if (type == 0) {
			showMediaDialog();
		}
	}

	/**
	 * The progress dialog is requested before any work. Every path must later send MSG_SUBMIT_END
	 * or MSG_SUBMIT_ERROR to cancel it.
	 */
	public void sendInformWithImages() {
		mInformHandler.sendEmptyMessage(MSG_SUBMIT_START);
		if (mAdapter.hasImage()) {
			compressAndSaveImages();
		} else {
			sendInform(null);
		}
	}

	public void sendInform(List<ImageInfo> imageList) {
		// The tag set in onCreate is unboxed here. A null list means the report carries no images.
		int informType = (Integer) mCurrentSelectedOption.getTag();
		InformLocation.inform(imageList, informType, mInformUserId,
				new InformAsyncTaskListener(this));
	}

	protected void startPickAndCropImage(int countLimit) {
		Intent intent = new Intent(this, ImageBrowserActivity.class);
		// The picker returns its selection under "uris" for request code 25.
		intent.putExtra("count_limit", countLimit);
		startActivityForResult(intent, 25);
	}

	/**
	 * 启动图像的拍摄
	 */
	protected Uri startTakePhoto() {
		// When no save uri is available, nothing starts and null is returned. Otherwise the
		// capture result is written to photoUri, which is returned even if starting the camera
		// threw.
		Uri photoUri = SnapshotImageUtils.getPhotoSavedUri();
		if (photoUri != null) {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, 26);
			} catch (Throwable e) {
			}
		}
		return photoUri;
	}

	protected ImageInfo getImageInfoFormUri(String uri) {
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.url = "file://" + uri;
		imageInfo.uri = uri;
		return imageInfo;
	}

	/**
	 * The reverse of getImageInfoFormUri: url is the whole file uri string and uri is only its
	 * path part.
	 */
	protected ImageInfo getImageInfoFromFileUri(Uri fileUri) {
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.url = fileUri.toString();
		imageInfo.uri = fileUri.getPath();
		return imageInfo;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Cancelled results and any other request codes are ignored. Picked paths are appended
		// together.
		if (requestCode == 25 && resultCode == RESULT_OK) {
			final ArrayList<String> uris = intent.getStringArrayListExtra("uris");
			if (uris != null) {
				final ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
				for (final String uri : uris) {
					ImageInfo imageInfo = getImageInfoFormUri(uri);
					imageInfos.add(imageInfo);
				}

				mAdapter.addImages(imageInfos);
			}
		} else if (requestCode == 26 && resultCode == RESULT_OK) {
			// Request 26 returns no path, so the photo is located through the uri saved before the
			// camera started.
			if (mPhotoUri != null) {
				ImageInfo imageInfo = getImageInfoFromFileUri(mPhotoUri);
				mAdapter.addImage(imageInfo);
			}
		}
	}

	protected void compressAndSaveImages() {
		OnImageSaveListener listener = new OnImageSaveListener() {

			@Override
			public void onSaveSuccess(List<ImageInfo> imageList) {
				uploadCompressedImages(imageList);
			}

			@Override
			public void onSaveError() {
				mInformHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
			}
		};

		List<ImageInfo> imageList = mAdapter.getImages();
		ImageSaveTask asyncTask = new ImageSaveTask(this, listener);
		// On Honeycomb and later, execute() runs tasks one at a time. The thread pool lets this
		// task run without waiting behind other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new List[] { imageList });
		} else {
			asyncTask.execute(new List[] { imageList });
		}
	}

	protected interface OnImageSaveListener {
		public void onSaveSuccess(List<ImageInfo> imageList);

		public void onSaveError();
	}

	/**
	 * Runs resizeBitmapFile over the attached images off the main thread. Its listener is called
	 * from onPostExecute, on the main thread.
	 */
	private class ImageSaveTask extends
			AsyncTask<List<ImageInfo>, Void, List<ImageInfo>> {
		private Context mContext;
		private OnImageSaveListener mListener;

		public ImageSaveTask(Context context, OnImageSaveListener listener) {
			mContext = context;
			mListener = listener;
		}

		@Override
		protected List<ImageInfo> doInBackground(List<ImageInfo>... params) {
			List<ImageInfo> list = params[0];
			// The returned list is the same list object, with each uri replaced by the resized
			// file path. The first image that cannot be resized stops the loop, and null is
			// returned, which becomes onSaveError.
			List<ImageInfo> newList = list;
			int len = list.size();
			for (int i = 0; i < len; i++) {
				ImageInfo info = list.get(i);
				String path = resizeBitmapFile(info.uri, 500, mContext);
				if (TextUtils.isEmpty(path)) {
					newList = null;
					break;
				}
				info.uri = path;
			}
			return newList;
		}

		@Override
		protected void onPostExecute(List<ImageInfo> imageList) {
			if (mListener != null) {
				if (imageList == null) {
					mListener.onSaveError();
				} else {
					mListener.onSaveSuccess(imageList);
				}
			}
		}

	}

	/**
	 * Starts one upload per image at the same time. Every listener shares one result list, knows
	 * the total count and carries its index i as the order, so the report can be sent once the
	 * last response arrives.
	 */
	private void uploadCompressedImages(List<ImageInfo> imageInfoList) {
		ArrayList<ImageInfo> imageUris = new ArrayList<ImageInfo>();
		int size = imageInfoList.size();
		for (int i = 0; i < size; i++) {
			ImageInfo imageInfo = imageInfoList.get(i);
			CommunityLocation.uploadImages(imageInfo, new UploadTaskListener(
					this, imageUris, imageInfoList.size(), i));
		}
	}

	/**
	 * Responses arrive in any order. Sorting by the index stamped on each result restores the
	 * order the images had in the adapter.
	 */
	protected void sortOrderImages(List<ImageInfo> imageUris) {
		Collections.sort(imageUris, new Comparator<ImageInfo>() {

			@Override
			public int compare(ImageInfo lhs, ImageInfo rhs) {
				return Integer.valueOf(lhs.order).compareTo(
						Integer.valueOf(rhs.order));
			}
		});
	}

	/**
	 * Returns a path to upload: the original path if its bounds cannot be read or it is no wider
	 * than width, a new JPEG in the cache directory if it was shrunk, or null on failure.
	 */
	public static String resizeBitmapFile(String filePath, int width,
			Context context) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			if (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1
					|| opts.outWidth <= width) {
				return filePath;
			}

			// Integer division: a 1600 px wide image with width 500 gives inSampleSize 3. Decoding
			// then reduces the image by that sample factor instead of loading it at full size.
			opts.inSampleSize = opts.outWidth / width;
			opts.inJustDecodeBounds = false;
			// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which JPEG output does
			// not keep anyway.
			opts.inPreferredConfig = Config.RGB_565;

			Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
			if (bitmap != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(CompressFormat.JPEG, 80, bos);
				byte[] bitmapData = bos.toByteArray();

				String cacheDirectory = context.getCacheDir().getAbsolutePath();
				File saveDirectory = new File(cacheDirectory);
				if (!saveDirectory.exists()) {
					saveDirectory.mkdirs();
				}

				// The current time in milliseconds is prefixed to the name so each resized image
				// gets its own cache file.
				File file = new File(saveDirectory, System
						.currentTimeMillis() + "upload.jpg");
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(bitmapData);
					fos.flush();
				} finally {
					fos.close();
				}
				return file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
			System.gc();
		}
		return null;
	}

	/**
	 * Carries the index of one upload so its response can be put back in order.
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
	 * Holds the activity weakly so pending uploads do not keep a closed screen in memory. If the
	 * activity is gone, the results are dropped.
	 */
	private static class UploadTaskListener extends
			OrderAsyncTaskListener<List<ImageInfo>> {
		ArrayList<ImageInfo> imageUris;
		WeakReference<InformActivity> activityReference;
		int limitSize;

		public UploadTaskListener(InformActivity activity,
				ArrayList<ImageInfo> imageUris, int limitSize, int order) {
			super(order);
			activityReference = new WeakReference<InformActivity>(activity);
			this.imageUris = imageUris;
			this.limitSize = limitSize;
		}

		@Override
		public void onPostSuccess(ResponseObject<List<ImageInfo>> object) {
			InformActivity activity = activityReference.get();
			if (activity != null) {
				// Only the first entry of the response data is used. It is stamped with this
				// upload's index before being collected.
				ImageInfo imageUri = object.data.get(0);
				imageUri.order = getOrder();
				imageUris.add(imageUri);
				// Upload responses can arrive in any order, so the list shared by all listeners
				// of one submission collects the successes. Once it reaches limitSize (the number
				// of images), the collected list is sorted and the report is sent exactly once.
				if (imageUris.size() >= limitSize) {
					activity.sortOrderImages(imageUris);
					activity.sendInform(imageUris);
				}
			}
		}

		@Override
		public void onPostError(ResponseObject<List<ImageInfo>> object) {
			InformActivity activity = activityReference.get();
			if (activity != null) {
				activity.mInformHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
				// A retry starts from zero with a fresh imageUris list.
			}
		}
	}

	/**
	 * Receives the final report result. Success closes the screen through MSG_SUBMIT_END. An error
	 * passes on the server's message, if there is one, as the toast text.
	 */
	public static class InformAsyncTaskListener extends
			SimpleAsyncTaskListener<Object> {
		WeakReference<InformActivity> activityReference;

		public InformAsyncTaskListener(InformActivity activity) {
			activityReference = new WeakReference<InformActivity>(activity);
		}

		@Override
		public void onPostSuccess(ResponseObject<Object> object) {
			InformActivity activity = activityReference.get();
			if (activity != null) {
				activity.mInformHandler.sendEmptyMessage(MSG_SUBMIT_END);
			}
		}

		@Override
		public void onPostError(ResponseObject<Object> object) {
			InformActivity activity = activityReference.get();
			if (activity != null) {
				if (object != null && object.message != null) {
					activity.mInformHandler.sendMessage(activity.mInformHandler
							.obtainMessage(MSG_SUBMIT_ERROR, object.message));
				} else {
					activity.mInformHandler.sendEmptyMessage(MSG_SUBMIT_ERROR);
				}
			}
		}
	}
}
