/*
 * Crops an image to a fixed aspect ratio and returns the saved crop. The caller passes the source
 * URI as intent data, with a width and height, through obtainIntentWidthExtras. onCreate sets the
 * crop frame's height-to-width ratio, and parseExtras loads the image into the ClipImageLayout.
 * Submitting clips a bitmap and saves it through SnapshotImageUtils. The activity then finishes
 * with the saved file's URI on success, or with RESULT_CANCELED on failure.
 */
package com.teldanex.miss8.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.teldanex.miss8.R;
import com.teldanex.miss8.ui.view.ClipImageLayout;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.util.SnapshotImageUtils;

import java.io.File;

@SuppressLint("NewApi")
public class ImageCropActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String EXTRA_IMAGE_HEIGHT = "image_height";
	private static final String EXTRA_IMAGE_WIDTH = "image_width";

	private ClipImageLayout mDiyImageLayout;

	private int mReqWidth;
	private int mReqHeight;
	private Uri mDiyImageUri;

	private Button mCancelButton;
	private Button mSubmitButton;

	public static Intent obtainIntentWidthExtras(Context packageContext,
			Uri img_src, int img_width, int img_height) {
		Intent intent = new Intent(packageContext, ImageCropActivity.class);
		intent.setData(img_src);
		intent.putExtra(EXTRA_IMAGE_WIDTH, img_width);
		intent.putExtra(EXTRA_IMAGE_HEIGHT, img_height);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_crop);
		
		// Missing extras fall back to 100 by 100, which gives a square frame.
		int width = getIntent().getIntExtra(EXTRA_IMAGE_WIDTH, 100);
		int height = getIntent().getIntExtra(EXTRA_IMAGE_HEIGHT, 100);
		mDiyImageLayout = (ClipImageLayout) findViewById(R.id.diy_image);
		mDiyImageLayout.setHorizontalPadding(20);
		// Adding 0f makes the division floating point: width 200 and height 100 give 0.5, where
		// integer division would give 0.
		mDiyImageLayout.setHeightWidthRatio(height / (width + 0f));

		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mCancelButton.setOnClickListener(this);

		mSubmitButton = (Button) findViewById(R.id.submit_button);
		mSubmitButton.setOnClickListener(this);
		
		// This later call replaces the padding of 20 set above, so 45 is the value in effect.
		mDiyImageLayout.setHorizontalPadding(45);
		parseExtras();
	}

	

	/**
	 * Reads the same size keys as onCreate into fields, this time with a default of 0, and loads
	 * the intent's data URI into the crop layout.
	 */
	private void parseExtras() {
		Bundle extras = getIntent().getExtras();
		mReqWidth = extras.getInt(EXTRA_IMAGE_WIDTH);
		mReqHeight = extras.getInt(EXTRA_IMAGE_HEIGHT);
		mDiyImageUri = getIntent().getData();
		mDiyImageLayout.setImageURI(mDiyImageUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			finish();
			break;
		case R.id.submit_button:
			Bitmap b = mDiyImageLayout.clip();
			submitCropImage(b);
			break;
		}
	}


	/**
	 * A progress dialog shows while saving. On success the result intent carries a file URI built
	 * from the saved path. Both outcomes close the dialog before finishing.
	 */
	private void submitCropImage(Bitmap b) {
		SnapshotImageUtils.saveCropedDiyImage(b,
				new SnapshotImageUtils.ImageSaveListener() {

					@Override
					public void onSaveStart() {
						LoadingProgressDialog
								.showProgressDialog(ImageCropActivity.this);
					}

					@Override
					public void onSaveSuccessed(String path) {
						LoadingProgressDialog.cancelDialog();

						Intent intent = new Intent();
						intent.setData(Uri.fromFile(new File(path)));
						setResult(RESULT_OK, intent);
						finish();
					}

					@Override
					public void onSaveError() {
						LoadingProgressDialog.cancelDialog();
						setResult(RESULT_CANCELED);
						finish();
					}
				});
	}

}
