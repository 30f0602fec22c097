/*
 * Sets up process-wide services when the app starts and hands them to the rest of the code through
 * the static getApplication(). onCreate stores the instance, starts Fresco and Universal Image
 * Loader, and fills the shared request parameters with the device id, version name and channel. It
 * then routes push messages into LocalDataReceiverManager before registering with the push
 * service. Later requests reuse one lazily built Volley queue and the shared parameters, stamped
 * with the current network type. A main-thread handler can log memory once a second until
 * cancelled, and LocationClient stores the last known position in SharedPreferences.
 */
package com.teldanex.miss8.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldanex.miss8.LocalDataReceiverManager;
import com.teldanex.miss8.bean.CommonRequestParam;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.LogUtils;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MainApplication extends Application {
    /**
     * 后台任务（缓存读写、图片预取回调等）使用的线程池
     */
    public static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Delay in milliseconds between memory log lines.
     */
    private static final long STATS_CLOCK_INTERVAL = 1000;

    /**
     * Set first in onCreate; getApplication() returns null before that.
     */
    private static MainApplication sApplication;

    public LocationClient mLocationClient;

    private RequestQueue mRequestQueue;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Logs Java heap and native heap figures, then reschedules itself, so once started it runs
     * every STATS_CLOCK_INTERVAL until cancelNextStatsClockTick removes it.
     */
    private final Runnable mStatsClockTick = new Runnable() {
        @Override
        public void run() {
            Runtime runtime = Runtime.getRuntime();
            LogUtils.d("MemoryInfo", "max:" + runtime.maxMemory() + " total:" + runtime.totalMemory()
                    + " free:" + runtime.freeMemory() + " native:" + Debug.getNativeHeapAllocatedSize()
                    + "/" + Debug.getNativeHeapSize() + " free:" + Debug.getNativeHeapFreeSize());
            scheduleNextStatsClockTick();
        }
    };

    public static MainApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // 图片磁盘缓存放在 cacheDir/imagepipeline_cache（设置页统计并清理的目录）
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this).setBaseDirectoryName("imagepipeline_cache").build())
                .build());
        // 大图浏览（ImagePagerAdapter、引导页）用 Universal Image Loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Only created here; nothing is stored until start() is called.
        mLocationClient = new LocationClient();

        // 公共请求参数：设备、版本、渠道
        CommonRequestParam crp = CommonRequestParam.getCRP();
        crp.mobileCode = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            crp.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            crp.market = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 自定义推送消息转发给界面
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // msg.custom is the message's custom text; screens receive it through
                // LocalDataReceiver.onNewCustomMessage.
                LocalDataReceiverManager.sendNewCustomMessageBroadcast(context, msg.custom);
            }
        });
        // 注册推送，之后才能收到推送、绑定别名
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.d("PushAgent", "register success: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.d("PushAgent", "register failure: " + s + " " + s1);
            }
        });
    }

    /**
     * synchronized so threads racing on the first call still share one queue.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * 原始的公共请求参数
     */
    public CommonRequestParam getSourceCrp() {
        return CommonRequestParam.getCRP();
    }

    /**
     * 公共请求参数，网络类型为当前的网络
     */
    public CommonRequestParam getCRP() {
        // Sets netType on the object getSourceCrp returns before handing it out, so each call
        // reflects the network at that moment: "wifi" when Wi-Fi is connected, otherwise "mobile".
        CommonRequestParam crp = getSourceCrp();
        crp.netType = ConnectivityUtil.isWifiConnected(this) ? "wifi" : "mobile";
        return crp;
    }

    public JSONObject getCRPJson() {
        return getCRPJson(null);
    }

    /**
     * funcId is passed on to getCloneCrpJson; the no-argument overload passes null.
     */
    public JSONObject getCRPJson(String funcId) {
        return getCRP().getCloneCrpJson(funcId);
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 stands for an unknown version when the package lookup fails.
            return 0;
        }
    }

    /**
     * 调试用：每秒在日志中输出一次内存信息
     */
    public void scheduleNextStatsClockTick() {
        // Removing first keeps at most one pending tick, so calling this twice does not double the
        // logging rate.
        mMainHandler.removeCallbacks(mStatsClockTick);
        mMainHandler.postDelayed(mStatsClockTick, STATS_CLOCK_INTERVAL);
    }

    public void cancelNextStatsClockTick() {
        mMainHandler.removeCallbacks(mStatsClockTick);
    }

    /**
     * 定位：取系统最后一次已知的位置，存为"纬度,经度"
     */
    public class LocationClient {
        public void start() {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            try {
                // Walks the enabled providers in the order returned and saves the first non-null
                // last-known fix, e.g. "31.23,121.47"; if none has one, nothing is written and the
                // old value stays.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        SharedPreferencesUtils.saveString(MainApplication.this,
                                SharedPreferencesUtils.KEY_LATITUDE_LONGITUDE,
                                location.getLatitude() + "," + location.getLongitude());
                        return;
                    }
                }
            } catch (SecurityException e) {
                // 没有定位权限，不保存
            }
        }
    }
}
