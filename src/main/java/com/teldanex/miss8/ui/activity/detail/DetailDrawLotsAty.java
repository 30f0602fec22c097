/*
 * Turns a phone shake into a draw-lots request. While the activity is resumed, an accelerometer
 * listener watches for a jolt and posts MSG_SHAKING to a main-thread Handler. That handler
 * switches the first exam row to its shaking image and calls requestTestResult, whose Volley
 * callbacks post either MSG_GOT_RESULT, delayed so the shake lasts at least a second, or
 * MSG_FAILED back to the same handler. Both outcomes stop the shake with a vibration. A result is
 * shown in a single reused TestResultDialog whose share buttons may send guests to login first.
 */
package com.teldanex.miss8.ui.activity.detail;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.DetailInputResult;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.bean.ShareTarget;
import com.teldanex.miss8.ui.activity.LoginActivity;
import com.teldanex.miss8.ui.adapter.DetailBaseAdapter;
import com.teldanex.miss8.ui.adapter.DetailDrawLotsAdapter;
import com.teldanex.miss8.ui.view.TestResultDialog;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.ImageLoaderUtil;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.ShareUtil;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class DetailDrawLotsAty extends DetailBaseAty {
    /**
     * What codes understood by mShakeHandler; the sensor listener posts MSG_SHAKING and the
     * request callbacks post the other two.
     */
    private static final int MSG_SHAKING = 0;
    private static final int MSG_GOT_RESULT =1;
    private static final int MSG_FAILED = 3;

    private SensorManager mSensorManager;
    private Vibrator mVibrator;
    private DetailDrawLotsAdapter mAdapter;

    /**
     * Created on the first result and reused for every later one.
     */
    private TestResultDialog mDialog;
    /**
     * Latest result title; the share listener is built once, so it reads this field to share the
     * current result rather than the first one.
     */
    private String mResultTitle;

    @Override
    protected void onLoadDataSuccess(JSONObject dataJsonObj) {
        // Only content type 9 with at least one exam warms Fresco's bitmap cache with the first
        // exam's animated and static pictures before any shake happens.
        if (mInfo.contentType == 9 && mExamList != null && mExamList.size() > 0) {
            String gif_url = mExamList.get(0).img_gif_url;
            // When the GIF URL equals this fixed URL, the bundled draw_test_def_gif_picture
            // drawable is prefetched instead; a null URL is turned into an empty string so
            // Uri.parse never receives null.
            if (!"http://img.example/large/G004_M00_00_2D_wKgghlbiPr7k3nPhAARvTKO86Kg752.gif".equals(gif_url)) {

                Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse((gif_url == null) ? "" : gif_url)).setProgressiveRenderingEnabled(true).build(), null);
            } else {

                Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageLoaderUtil.obtainResImageUri(R.drawable.draw_test_def_gif_picture))).setProgressiveRenderingEnabled(true).build(), null);
            }

            String static_url = mExamList.get(0).image_url;
            // Same rule for the still picture, with draw_test_def_static_picture as the bundled
            // substitute.
            if (!"http://img.example/large/G004_M00_00_2D_wKgghlbiPqCiJwRJAAF-voJCOGs895.jpg".equals(static_url)) {

                Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse((static_url == null) ? "" : static_url)).setProgressiveRenderingEnabled(true).build(), null);
            } else {

                Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageLoaderUtil.obtainResImageUri(R.drawable.draw_test_def_static_picture))).setProgressiveRenderingEnabled(true).build(), null);
            }
        }
    }

    @Override
    protected void init() {
        // The sensor manager is needed by onResume and onPause, and the vibrator by stopShaking;
        // both are fetched here before the base setup runs.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        super.init();
    }

    private void startShaking() {
        // The first position after the header rows holds the draw-lots item; if that row is not
        // currently bound to a holder, the shake is ignored and no request is sent.
        RecyclerView.ViewHolder holder = mRecyclerList.findViewHolderForAdapterPosition(mAdapter.getHeaderViewCount());

        if (holder != null && holder instanceof DetailDrawLotsAdapter.DrawLostsViewHolder) {
            ((DetailDrawLotsAdapter.DrawLostsViewHolder) holder).showImage(true);
            requestTestResult();
        }
    }

    private void stopShaking() {
        // Vibrates for 300 ms on both success and failure, then puts the row back to its still
        // image if it is still bound.
        mVibrator.vibrate(300);

        RecyclerView.ViewHolder holder = mRecyclerList.findViewHolderForAdapterPosition(mAdapter.getHeaderViewCount());

        if (holder != null && holder instanceof DetailDrawLotsAdapter.DrawLostsViewHolder) {
            ((DetailDrawLotsAdapter.DrawLostsViewHolder) holder).showImage(false);
        }
    }

    private void showTestResult(final String title, String content, String path) {
        // The dialog and its listener are created once; later calls only replace title, content
        // and image.
        if (mDialog == null) {
            mDialog = new TestResultDialog(this);

            mDialog.setOnShareItemClickListener(new TestResultDialog.OnShareItemClickListener() {
                @Override
                public void onItemClick(ShareTarget target) {
                    // A guest is sent to login when allMoney minus loseMoney is positive, e.g. 50
                    // and 20 leaves 30 so login opens; with 20 and 20 the result is shared
                    // directly.
                    if (LoginStateDao.isGuest() && mNews.allMoney - mNews.loseMoney > 0) {
                        startActivityForResult(LoginActivity.obtainIntent(getActivitySelf()), REQUEST_CODE_LOGIN);
                    } else {
                        ShareUtil.shareTestResult(getActivitySelf(), getUMService(), target, mNews, mResultTitle);
                    }
                }
            });
        }

        mResultTitle = title;
        mDialog.setResultTitle(title);
        mDialog.setResultContent(content);
        mDialog.setResultImageUri(path);

        mDialog.show();
    }

    private boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    SensorEventListener mListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Ignores readings while the adapter reports a shake, when it has no exams, or while
            // the result dialog is open.
            if (mAdapter.isShaking() || mAdapter.getExamCount() == 0 || isDialogShowing()) {
                return;
            }

            int sensorType = event.sensor.getType();
            float[] values = event.values;

            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // A shake is any axis exceeding the acceleration threshold.
                if (Math.abs(values[0]) > 13 || Math.abs(values[1]) > 13 || Math.abs(values[2]) > 13) {
                    // Readings are in m/s², and gravity alone gives about 9.8 on one axis, so a
                    // phone lying still stays under 13 and does not trigger this.
                    mShakeHandler.sendEmptyMessage(MSG_SHAKING);

                    // Reports event 10015 through FBclickAgent with the content id as its single
                    // entry.
                    HashMap<String, String> dataMap = new HashMap<>(1);
                    dataMap.put("id", mInfo.id);
                    FBclickAgent.onEventValue(10015, dataMap);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Created during activity construction on the main thread, so every message is handled there;
     * routing through it also lets a result be posted with a delay.
     */
    private Handler mShakeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHAKING:
                    startShaking();
                    break;
                case MSG_GOT_RESULT:
                    stopShaking();
                    DetailInputResult detailInputResult = (DetailInputResult) msg.obj;
                    showTestResult(detailInputResult.title, detailInputResult.content, detailInputResult.image_url);
                    break;
                case MSG_FAILED:
                    stopShaking();
                    Toast.makeText(DetailDrawLotsAty.this, R.string.serverexception, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    @Override
    protected DetailBaseAdapter newAdapter() {
        mAdapter = new DetailDrawLotsAdapter(this, mInfo, mExamList, mCommentList);
        return mAdapter;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The listener is registered only between onResume and onPause, so shakes are not picked
        // up while the activity is in the background.
        mSensorManager.unregisterListener(mListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages, including a delayed MSG_GOT_RESULT, so no dialog is built for a
        // destroyed activity; an open dialog is dismissed before the window goes away.
        mShakeHandler.removeCallbacksAndMessages(null);

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        super.onDestroy();
    }

    public void requestTestResult() {
        // Start time of the request, used to stretch short replies to a one-second shake.
        final long timeStart = System.currentTimeMillis();

        Response.Listener<JSONObject> sucL = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                ResponseObject<DetailInputResult> responseResult = gson.fromJson(response.toString(), new TypeToken<ResponseObject<DetailInputResult>>() {
                }.getType());

                Message msg;

                // A reply that Gson cannot map to a result, or one without data, is handled
                // exactly like a network error.
                if (responseResult == null || responseResult.data == null) {
                    mShakeHandler.sendEmptyMessage(DetailDrawLotsAty.MSG_FAILED);
                    return;
                }

                // Keep the shaking animation visible for at least one second.
                long timeEnd = System.currentTimeMillis();
                long delay = timeEnd - timeStart;
                // E.g. a reply after 350 ms is posted 650 ms later; a reply after 1200 ms gives a
                // negative difference, so the delay is clamped to 0 and it is posted at once.
                delay = (delay >= 1000) ? 0 : (1000 - delay);

                msg = mShakeHandler.obtainMessage(DetailDrawLotsAty.MSG_GOT_RESULT, responseResult.data);
                mShakeHandler.sendMessageDelayed(msg, delay);
            }
        };

        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mShakeHandler.sendEmptyMessage(DetailDrawLotsAty.MSG_FAILED);
            }
        };

        // POSTs the common request JSON from getCRPJson to the ballot result endpoint for this
        // content id, with the stored cookie attached and response caching turned off.
        String url = "http://api.example:7808//api/content/getBallotTestResult/" + mInfo.id;
        CookieJsonObjectRequest jRequest = new CookieJsonObjectRequest(Request.Method.POST, url, MainApplication.getApplication().getCRPJson(), sucL, errL);

        jRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        jRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(jRequest);
    }
}
