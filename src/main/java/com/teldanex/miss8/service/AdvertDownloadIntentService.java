/*
 * Chooses a splash advert to show and keeps the advert list and its images cached. On a download
 * intent, the worker thread first reads the list saved in preferences, keeps the adverts whose
 * time window contains now and picks one not yet played. It posts that advert to mHandler, which
 * broadcasts it. Next it fetches the list from the server with a blocking request and saves the
 * raw response. It broadcasts a network advert only if none was found locally, then prefetches the
 * valid adverts' images through Fresco. Later starts only rebroadcast the advert already chosen.
 */
package com.teldanex.miss8.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.LocalDataReceiverManager;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 */
public class AdvertDownloadIntentService extends IntentService {

    private static final String TAG = "AdvertService";

    public static final String ACTION_DOWNLOAD_ADERT = "com.teldanex.bapi.service.action.DOWNLOAD_ADVERT";

    /**
     * Set on the first download intent and never reset, so later download intents to the same
     * instance return at once.
     */
    private boolean mAdvertHandled;
    /**
     * Written on the worker thread and read in onStartCommand, so later starts can rebroadcast the
     * advert without repeating the work.
     */
    private Advert mCurrentPlayAdvert;
    private ServiceBindler mBinder = new ServiceBindler();

    /**
     * Created during construction, so it uses the looper of the thread that constructs the
     * service. Adverts found on the worker thread are therefore broadcast from that thread. The
     * message's what code is ignored and only obj is read.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            notifyFindCurrentPlayAdvert((Advert) msg.obj);
            return false;
        }
    });

    public AdvertDownloadIntentService() {
        super("AdvertDownloadIntentService");
    }

    public AdvertDownloadIntentService getService() {
        return this;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If an earlier start already chose an advert, it is broadcast again right away. This
        // matters because the queued intent will return early once mAdvertHandled is set.
        if (mCurrentPlayAdvert != null) {
            notifyFindCurrentPlayAdvert(mCurrentPlayAdvert);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_DOWNLOAD_ADERT.equals(action)) {
            if (mAdvertHandled) {
                //已处理过，则表示已经启动多次了。不必再启动广告下载信息；
                return;
            }
            mAdvertHandled = true;

            try {
                // 本地的存在的广告，用于直接展示；
                List<Advert> fromPreferencesList = getSplashAdvertOnPreferences();
                // The saved list is used first, so an advert can be broadcast before the network
                // answers. An empty or unparsable saved list goes straight to the network step.
                if (fromPreferencesList != null && !fromPreferencesList.isEmpty()) {
                    ArrayList<Advert> availbleList = getAvailableAdvertList(fromPreferencesList);
                    mCurrentPlayAdvert = getCurrentPlayAdvert(availbleList);
                    if (mCurrentPlayAdvert != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(0x00, mCurrentPlayAdvert));
                    }
                }

                // 网络抓取广告，用于更新广告信息；
                List<Advert> fromNetworkList = getSplashAdvertOnNetwork();
                // The network step runs even when a local advert was found: it always refreshes
                // the saved list and images, but broadcasts only if nothing local was chosen.
                if (fromNetworkList != null && !fromNetworkList.isEmpty()) {
                    ArrayList<Advert> availbleList = getAvailableAdvertList(fromNetworkList);
                    if (mCurrentPlayAdvert == null) {
                        mCurrentPlayAdvert = getCurrentPlayAdvert(availbleList);
                        if (mCurrentPlayAdvert != null) {
                            mHandler.sendMessage(mHandler.obtainMessage(0x00, mCurrentPlayAdvert));
                        }
                    }
                    // 将所有要展示的广告缓存在本地；
                    for (Advert advertSplash : availbleList) {
                        // Adverts with an empty image_url are skipped. The rest are checked
                        // asynchronously, so the loop finishes before any image is downloaded.
                        if (!TextUtils.isEmpty(advertSplash.image_url)) {
                            findImageInDiskCache(Uri.parse(advertSplash.image_url));
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure ends the handling. mAdvertHandled stays true, so this instance does
                // not retry.
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks Fresco asynchronously whether the uri is in the disk cache. If the answer is false or
     * null and a network connection exists, it starts a prefetch. Failed lookups are ignored.
     */
    private void findImageInDiskCache(final Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<Boolean> diskCacheSource = imagePipeline.isInDiskCache(uri);
        DataSubscriber<Boolean> subscriber = new BaseDataSubscriber<Boolean>() {
            @Override
            protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }

                Boolean inDiskCache = dataSource.getResult();
                if (inDiskCache == null || !inDiskCache) {
                    // 没有在磁盘缓存中，有网络连接时才下载；
                    if (ConnectivityUtil.isNetworkConnected(MainApplication.getApplication())) {
                        downloadImage(uri);
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Boolean> dataSource) {

            }
        };
        diskCacheSource.subscribe(subscriber, MainApplication.DEFAULT_EXECUTOR);
    }

    private void downloadImage(Uri uri) {
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();

        // Fetches into the disk cache only, without decoding. The subscriber ignores both results
        // and failures, so nothing reports whether the image arrived.
        DataSource<Void> dataSource = imagePipeline.prefetchToDiskCache(request, null);
        DataSubscriber<Void> subscriber = new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {

            }
        };
        dataSource.subscribe(subscriber, MainApplication.DEFAULT_EXECUTOR);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any advert message still queued, so no broadcast follows the service's
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void notifyFindCurrentPlayAdvert(Advert advertSplash) {
        LocalDataReceiverManager.sendPlayAdvertBroadcast(this, advertSplash);
    }

    /**
     * 从备选列表中抽取有效的列表项
     */
    private ArrayList<Advert> getAvailableAdvertList(List<Advert> splashAdvertList) {
        ArrayList<Advert> availList = new ArrayList<>();
        long currentTime = System.currentTimeMillis();

        for (Advert advertSplash : splashAdvertList) {
            // Both ends of the window are excluded. With beginTime 1000 and endTime 2000, a
            // current time of 1500 is kept but 1000 and 2000 are not. The input order is kept.
            if (currentTime > advertSplash.beginTime
                    && currentTime < advertSplash.endTime) {
                availList.add(advertSplash);
            }
        }
        return availList;
    }

    /***
     * 获取未被展示的广告；
     * @param splashAdvertList 广告列表；
     * @return 如果广告列表长度为0，则返回空；
     */
    private Advert getCurrentPlayAdvert(List<Advert> splashAdvertList) {
        // An empty list returns null. Otherwise, in list order, the first advert whose id is not
        // in the played records is chosen.
        if (splashAdvertList == null || !splashAdvertList.isEmpty()) {
            List<String> playedRecords = SharedPreferencesUtils.getPlayedSplashAdvertRecord(this);
            if (playedRecords == null || playedRecords.isEmpty()) {
                return splashAdvertList.get(0);
            }

            boolean findAvailbleAdv = false;
            Advert currentAdvert = null;
            for (Advert advertSplash : splashAdvertList) {
                if (!playedRecords.contains(advertSplash.id)) {
                    currentAdvert = advertSplash;
                    findAvailbleAdv = true;
                    break;
                }
            }

            // Once every advert has been played, the records are cleared and the cycle restarts at
            // the first advert. Example: with [A, B, C] and A and B played, C is chosen; with all
            // three played, the records are cleared and A is chosen.
            if (!findAvailbleAdv) {
                SharedPreferencesUtils.clearPlayedSplashAdvertRecord(this);
                currentAdvert = splashAdvertList.get(0);
            }
            return currentAdvert;
        }
        return null;
    }

    /**
     * 获取配置项中缓存的广告信息
     *
     * @return 如果没有缓存，则返回空；
     */
    private List<Advert> getSplashAdvertOnPreferences() {
        try {
            // The saved string is the raw server response stored by getSplashAdvertOnNetwork,
            // parsed here with fastjson into the same ResponseObject shape. An empty string or any
            // parse failure yields null.
            String snapshotResult = SharedPreferencesUtils.getLastSplashAdvert(this);
            if (!TextUtils.isEmpty(snapshotResult)) {
                ResponseObject<List<Advert>> responseObject =
                        JSON.parseObject(snapshotResult,
                                new TypeReference<ResponseObject<List<Advert>>>() {
                                });
                if (responseObject != null) {
                    return responseObject.data;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从网络端获取广告信息，并将结果保存到配置项中
     *
     * @return 如果请求失败，则返回空
     */
    private List<Advert> getSplashAdvertOnNetwork() {
        // The RequestFuture serves as both the listener and the error listener, so get() below
        // blocks the worker thread until Volley answers or fails.
        RequestFuture<JSONObject> requestFuture = RequestFuture.newFuture();
        CookieJsonObjectRequest jsonRequest = new CookieJsonObjectRequest(
                Request.Method.POST,
                "http://bapi-api.example:7808//api/op/contentNew/0",
                MainApplication.getApplication().getCRPJson("2000"),
                requestFuture,
                requestFuture);
        jsonRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        jsonRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(jsonRequest);
        try {
            // A Volley failure surfaces as ExecutionException and yields null. get() is called
            // without a timeout, so the wait is bounded only by the request's own retry policy.
            String snapshotResult = requestFuture.get().toString();
            if (!TextUtils.isEmpty(snapshotResult)) {
                Gson gson = new Gson();
                ResponseObject<List<Advert>> responseObject = gson.fromJson(snapshotResult, new TypeToken<ResponseObject<List<Advert>>>() {
                }.getType());
                // The raw response is saved before the parsed data is checked, so the next start
                // reads exactly what the server sent.
                SharedPreferencesUtils.setLastSplashAdvert(this, snapshotResult);
                if (responseObject != null) {
                    return responseObject.data;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public class ServiceBindler extends Binder {

    }
}
