/*
 * Lets the user pick local JPEG or PNG images from the media store, grouped by folder, and returns
 * their file paths as a "uris" string list in the result. onCreate sets up the grid and folder
 * popup. scanSDImages then queries the media store on a worker thread and builds one folder per
 * readable, visible parent directory, plus an all-pictures folder at index 0. It posts the outcome
 * to mHandler, which shows folder 0 and fills the popup. With a count limit of 1 or less, a tap
 * returns the image at once. Otherwise taps toggle selection in the adapter and the send button
 * returns the checked set.
 */
package com.teldanex.miss8.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.bean.BrowserFolder;
import com.teldanex.miss8.bean.BrowserImage;
import com.teldanex.miss8.ui.adapter.ImageBrowserGridAdapter;
import com.teldanex.miss8.ui.view.BrowserFolderPopWindow;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageBrowserActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int MSG_SCAN_SD_COMPLETED = 1;
	private static final int MSG_SCAN_SD_EMPTY = 2;
	private static final int MSG_SCAN_SD_STARTED = 0;
	private static final int MSG_SD_ERROR = 3;
	/**
	 * The Handler is built in a field initializer, so it is bound to the thread that constructs
	 * the activity. The scan thread's messages are therefore handled on the UI thread, where
	 * touching views is allowed.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SCAN_SD_COMPLETED:
				// Index 0 is the all-pictures folder the scan inserts in front, and this message
				// is only sent when at least one image was found.
				changeFolder(0); // 展示所有图片
				mPopWindow.setDatas(mFolderList, 0);
				LoadingProgressDialog.cancelDialog();
				break;
			case MSG_SCAN_SD_STARTED:
				LoadingProgressDialog.showProgressDialog(
						ImageBrowserActivity.this, true);
				break;
			case MSG_SCAN_SD_EMPTY:
				Toast.makeText(ImageBrowserActivity.this,
						R.string.sd_card_no_image, Toast.LENGTH_SHORT).show();
				LoadingProgressDialog.cancelDialog();
				break;
			case MSG_SD_ERROR:
				Toast.makeText(ImageBrowserActivity.this, R.string.sd_card_error, Toast.LENGTH_SHORT).show();
				LoadingProgressDialog.cancelDialog();
				break;
			}
			return false;
		}
	});

	private GridView mGridView;
	private TextView mFolderText;
	private TextView mPreviewText;
	private Button mSendButton;
	private ImageView mBackButton;
	private ImageBrowserGridAdapter mAdapter;
	private BrowserFolderPopWindow mPopWindow;
	private ArrayList<BrowserFolder> mFolderList;
	private View mPopWindowAnchor;

	/**
	 * Maximum number of selectable images, read with a default of 1. A value of 1 or less means
	 * single-pick mode with the send button hidden.
	 */
	public static final String EXTRA_COUNT_LIMIT = "count_limit";
	private int mCountLimit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFolderList = new ArrayList<BrowserFolder>();

		setContentView(R.layout.activity_image_browser);

		mCountLimit = getIntent().getIntExtra(EXTRA_COUNT_LIMIT, 1);

		mGridView = (GridView) findViewById(R.id.gridView);
		mBackButton = (ImageView) findViewById(R.id.title_left);
		mSendButton = (Button) findViewById(R.id.title_right);
		mBackButton.setOnClickListener(this);
		mSendButton.setOnClickListener(this);

		mFolderText = (TextView) findViewById(R.id.folderText);
		mPreviewText = (TextView) findViewById(R.id.previewText);
		mFolderText.setOnClickListener(this);
		mPreviewText.setOnClickListener(this);

		mPopWindowAnchor = findViewById(R.id.bottomBar);
		
		if (mCountLimit <= 1) {
			mSendButton.setVisibility(View.GONE);
		}

		mAdapter = new ImageBrowserGridAdapter(this, mCountLimit);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);

		// The send label is formatted with the checked count and the adapter's limit, e.g. 2 and
		// 9. It is reformatted whenever the adapter reports a new checked count.
		final String buttonTextFormat = getString(R.string.send_image_count);
		mSendButton.setText(String.format(buttonTextFormat, 0,
				mAdapter.getCountLimit()));
		mAdapter.setCheckedChangedListener(new ImageBrowserGridAdapter.OnCheckedChangedListener() {
			@Override
			public void onCheckedCountChanged(int checkedCount) {
				mSendButton.setText(String.format(buttonTextFormat,
						checkedCount, mAdapter.getCountLimit()));
			}
		});

		initPopWindow();
		scanSDImages();
	}

	private void initPopWindow() {
		DisplayMetrics outMetrics = getResources().getDisplayMetrics();
		View v = LayoutInflater.from(this).inflate(
				R.layout.browser_folder_pop_window, null);
		// The popup is full width and 80% of screen height, e.g. a 1920 px screen gives 1536 px.
		mPopWindow = new BrowserFolderPopWindow(this, WindowManager.LayoutParams.MATCH_PARENT,
				(int) (outMetrics.heightPixels * 0.8), null, v);
		// Restores the full window opacity that showPopWindow dims to 0.5.
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		mPopWindow.setFolderChangedListener(new BrowserFolderPopWindow.OnFolderChangedListener() {
			@Override
			public void onSelected(int index) {
				changeFolder(index);
			}
		});
		mPopWindow.setAnimationStyle(R.style.PopWindownAnimation);
	}

	private void showPopWindow() {
		// showAsDropDown places the popup below the anchor. The negative offset of the anchor's
		// height moves it up so it starts at the bottom bar's top edge.
		mPopWindow.showAsDropDown(mPopWindowAnchor, 0,
				-mPopWindowAnchor.getHeight());
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
	}

	/**
	 * The index points into mFolderList, where 0 is all pictures and the other folders follow in
	 * the order they were first met in the scan.
	 */
	private void changeFolder(int index) {
		BrowserFolder folder = mFolderList.get(index);
		mFolderText.setText(folder.getFolderName());
		mAdapter.notifyDataSetChanged(folder.getImages());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right: {
			List<BrowserImage> images = mAdapter.getCheckedImages();
			if (images.size() > 0) {
				ArrayList<String> strList = new ArrayList<String>();
				Iterator<BrowserImage> iterator = images.iterator();
				while (iterator.hasNext()) {
					BrowserImage image = iterator.next();
					strList.add(image.getUri());
				}
				setResult(strList);
			}
			break;
		}
		case R.id.folderText:
			showPopWindow();
			break;
		case R.id.previewText: {
			List<BrowserImage> images = mAdapter.getCheckedImages();
			if (images.size() > 0) {
				ArrayList<String> urlList = new ArrayList<String>();
				Iterator<BrowserImage> iterator = images.iterator();
				while (iterator.hasNext()) {
					BrowserImage image = iterator.next();
					urlList.add(image.getUrl());
				}
				Intent intent = ImageShowActivity.obtainIntentWithExtras(
						v.getContext(), urlList, 0, false);
				startActivity(intent);
			}
			break;
		}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In single-pick mode the tapped image's path is returned immediately and the activity
		// finishes.
		if (mCountLimit <= 1) {
			BrowserImage image = (BrowserImage) mGridView
					.getItemAtPosition(position);
			ArrayList<String> t = new ArrayList<String>();
			t.add(image.getUri());
			setResult(t);
		} else {
			mAdapter.selectImage(view, position);
		}

	}

	/**
	 * Returns RESULT_OK with the path list under "uris" and closes the screen. Both single pick
	 * and send use it.
	 */
	private void setResult(ArrayList<String> list) {
		Intent intent = new Intent();
		intent.putExtra("uris", list);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void scanSDImages() {
		// Without mounted external storage the scan is not started and only the error toast is
		// shown.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mHandler.sendEmptyMessage(MSG_SD_ERROR);
			return;
		}
		mHandler.sendEmptyMessage(MSG_SCAN_SD_STARTED);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver cr = getContentResolver();
				// Only jpeg and png rows are queried, highest id first. So each folder's first
				// image, and the all-pictures first image, is the highest id seen for it.
				Cursor cursor = cr
						.query(uri, null,
								MediaStore.Images.Media.MIME_TYPE + "=? or "
										+ MediaStore.Images.Media.MIME_TYPE
										+ "=?", new String[] {
										"image/jpeg", "image/png" },
								MediaStore.Images.Media._ID + " desc");
				Map<String, BrowserFolder> folderMap = new HashMap<String, BrowserFolder>();
				ArrayList<BrowserImage> allImageList = new ArrayList<BrowserImage>();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						BrowserImage image = convertCursor2Image(cursor);
						allImageList.add(image);

						File file = new File(image.getUri());
						File parentFile = file.getParentFile();

						// Images whose parent is unreadable, hidden or not a directory still
						// appear in all pictures but get no folder of their own.
						if (parentFile.canRead() && parentFile.isDirectory()
								&& !parentFile.isHidden()) {
							String key = parentFile.getAbsolutePath();
							// folderMap keys folders by absolute path so each directory gets
							// exactly one BrowserFolder, while mFolderList keeps them in
							// first-seen order.
							if (folderMap.containsKey(key)) {
								BrowserFolder folder = folderMap.get(key);
								folder.addImage(image);
							} else {
								BrowserFolder folder = new BrowserFolder();
								folder.setAbsolutePath(key);
								folder.setFolderName(parentFile.getName());
								folder.setFirstImage(image);
								// 用于获取文件夹内图片
								folder.addImage(image);
								mFolderList.add(folder);
								folderMap.put(key, folder);
							}
						}
					}
					cursor.close();
				}
				// The all-pictures folder uses "/" as its path and is put at index 0 only when at
				// least one image was found. Otherwise the empty message is sent.
				if (allImageList.size() > 0) {
					BrowserFolder folder = new BrowserFolder();
					folder.setAbsolutePath("/");
					folder.setFolderName(getString(R.string.all_pictures));
					folder.setFirstImage(allImageList.get(0));
					folder.setImages(allImageList);
					mFolderList.add(0, folder);
					mHandler.sendEmptyMessage(MSG_SCAN_SD_COMPLETED);
				} else {
					mHandler.sendEmptyMessage(MSG_SCAN_SD_EMPTY);
				}
			}
		}).start();
	}

	private BrowserImage convertCursor2Image(Cursor cursor) {
		int _ID = cursor.getInt(cursor
				.getColumnIndex(MediaStore.Images.Media._ID));
		String _DATA = cursor.getString(cursor
				.getColumnIndex(MediaStore.Images.Media.DATA));
		String _DISPLAYNAME = cursor.getString(cursor
				.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
		String _TITLE = cursor.getString(cursor
				.getColumnIndex(MediaStore.Images.Media.TITLE));
		long _DATAADD = cursor.getLong(cursor
				.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
		long _DATAMODIFY = cursor.getLong(cursor
				.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));

		BrowserImage image = new BrowserImage();
		image.setId(_ID);
		image.setUri(_DATA);
		image.setUrl("file://" + _DATA); // 本地文件需添加specifier
		image.setDisplayName(_DISPLAYNAME);
		image.setTitle(_TITLE);
		image.setDateAdded(_DATAADD);
		image.setDateModified(_DATAMODIFY);
		return image;
	}

}
