/*
 * Builds timestamped image locations under the public Pictures/TeldanexCamera folder and writes
 * bitmaps there off the main thread. Every path helper asks getDiyFileDir for the folder and
 * returns null when it is unavailable; otherwise it joins a prefix, a yyyyMMdd_HHmmss stamp and
 * ".png". The three save methods take a file from the matching helper, wrap it in an ImageSaveTask
 * and start it. The task calls onSaveStart on the UI thread, compresses the bitmap on a background
 * thread, then reports onSaveError or onSaveSuccessed back on the UI thread.
 */
package com.teldanex.miss8.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SnapshotImageUtils {

    private final static String DIY_IMAGE_FOLDER_NAME = "TeldanexCamera";
    private final static String IMAGE_IDENTIFY_PHOTO = "PHOTO_";
    private final static String IMAGE_IDENTIFY_SCREENSHOT = "SCREEN_SHOT_";
    private final static String IMAGE_IDENTIFY_RELATION = "RELATION_";
    private final static String IMAGE_IDENTIFY_CROPED = "CROPED_";

    /**
     * Returns the Pictures/TeldanexCamera folder, creating it if needed; null when external storage
     * is not mounted or the folder cannot be created.
     */
    private static File getDiyFileDir() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File result = new File(sdcard, DIY_IMAGE_FOLDER_NAME);

            // An existing folder is reused as is; if it is missing and mkdirs fails, callers get
            // null and must treat storage as unavailable.
            if (!result.exists() && !result.mkdirs()) {
                return null;
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Only a Uri is built here; the image file itself is not created, though getDiyFileDir may
     * already have created the folder.
     */
    public static Uri getPhotoSavedUri() {
        File tempPic = null;
        File file = getDiyFileDir();
        if (file == null) {
            return null;
        } else {
            // The stamp has one-second resolution, so two calls in the same second give the same
            // name, and a later write to it replaces the earlier file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String string = dateFormat.format(new Date());
            tempPic = new File(file.getPath() + File.separator + IMAGE_IDENTIFY_PHOTO + string + ".png");
            return Uri.fromFile(tempPic);
        }
    }

    /**
     * Uses the same name scheme as getCropedImageFile; each call takes a new stamp, so a Uri and a
     * File built in different seconds will not match.
     */
    public static Uri getCropedSavedUri() {
        File tempPic = null;
        File file = getDiyFileDir();
        if (file == null) {
            return null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String string = dateFormat.format(new Date());
            tempPic = new File(file.getPath() + File.separator + IMAGE_IDENTIFY_CROPED + string + ".png");
            return Uri.fromFile(tempPic);
        }
    }

    public static File getCropedImageFile() {
        File tempPic = null;
        File file = getDiyFileDir();
        if (file == null) {
            return null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String string = dateFormat.format(new Date());
            tempPic = new File(file.getPath() + File.separator + IMAGE_IDENTIFY_CROPED + string + ".png");
            return tempPic;
        }
    }

    /**
     * Names files with the RELATION_ prefix; within this class only saveSnapshotImage uses it.
     */
    private static File getSnapshotImageFile() {
        File tempPic = null;
        File file = getDiyFileDir();
        if (file == null) {
            return null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String string = dateFormat.format(new Date());
            tempPic = new File(file.getPath() + File.separator + IMAGE_IDENTIFY_RELATION + string + ".png");
            return tempPic;
        }
    }

    private static File getScreenshotImageFile() {
        File tempPic = null;
        File file = getDiyFileDir();
        if (file == null) {
            return null;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String string = dateFormat.format(new Date());
            tempPic = new File(file.getPath() + File.separator + IMAGE_IDENTIFY_SCREENSHOT + string + ".png");
            return tempPic;
        }
    }

    /**
     * Callbacks arrive on the UI thread through the AsyncTask: onSaveStart before the write, then
     * one of onSaveError or onSaveSuccessed with the absolute path.
     */
    public interface ImageSaveListener {
        public void onSaveStart();
        public void onSaveError();
        public void onSaveSuccessed(String path);
    }

    /**
     * One-shot task that holds the target file and listener and is executed with a single bitmap;
     * the listener is optional, and every callback is skipped when it is null.
     */
    private static class ImageSaveTask extends AsyncTask<Bitmap, Void, String> {

        private File mImageFile;
        private ImageSaveListener mListener;

        public ImageSaveTask(File imgFile) {
            this.mImageFile = imgFile;
        }

        public void setListener(ImageSaveListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onSaveStart();
            }
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            String ret = null;
            FileOutputStream outputStream = null;
            try {
                // Only the first bitmap is used; a null bitmap or a null target file leaves ret
                // null, which onPostExecute turns into onSaveError.
                Bitmap bitmap = params[0];
                if (bitmap != null && mImageFile != null) {
                    // The return value is ignored; FileOutputStream creates or truncates the file
                    // anyway, so an existing file with the same name is overwritten.
                    mImageFile.createNewFile();
                    outputStream = new FileOutputStream(mImageFile);
                    // The path is kept only when both the bitmap and the file are non-null,
                    // opening the file threw nothing and the encode succeeded; otherwise ret stays null.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                        ret = mImageFile.getAbsolutePath();
                    }
                }
            } catch (IOException e) {
                // An IOException from creating or opening the file is logged and swallowed, so the
                // caller sees it only as a null result.
                e.printStackTrace();
            } finally {
                // Flush and close run whether or not the encode succeeded; a failure here is
                // logged but does not clear an already set ret.
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return ret;
        }

        @Override
        protected void onPostExecute(String result) {
            // Empty and null results both count as failure, so a null path from doInBackground
            // becomes onSaveError.
            if (TextUtils.isEmpty(result)) {
                if (mListener != null) {
                    mListener.onSaveError();
                }
            } else {
                if (mListener != null) {
                    mListener.onSaveSuccessed(result);
                }
            }
        }
    }

    // 保存拍照获得的图片
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void saveCropedDiyImage(Bitmap bmp, ImageSaveListener listener) {
        // If storage is unavailable, tempPic is null; the task still runs and reports onSaveError
        // instead of throwing.
        File tempPic = getCropedImageFile();

        final ImageSaveTask task = new ImageSaveTask(tempPic);
        task.setListener(listener);
        // executeOnExecutor exists only from HONEYCOMB on, so newer versions send the save to the
        // thread pool explicitly and older ones fall back to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bmp);
        } else {
            task.execute(bmp);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void saveSnapshotImage(Bitmap bmp, ImageSaveListener listener) {
        // Follows the same flow as saveCropedDiyImage but targets a RELATION_ file.
        File tempPic = getSnapshotImageFile();

        final ImageSaveTask task = new ImageSaveTask(tempPic);
        task.setListener(listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bmp);
        } else {
            task.execute(bmp);
        }
    }

    // 保存截屏
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void saveScreenshotImage(Bitmap bmp, ImageSaveListener listener) {
        File tempPic = getScreenshotImageFile();

        final ImageSaveTask task = new ImageSaveTask(tempPic);
        task.setListener(listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bmp);
        } else {
            task.execute(bmp);
        }
    }
}
