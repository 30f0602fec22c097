/*
 * Runs a splash sequence driven entirely by messages on one Handler. After onResume, a frame
 * animation plays for ANIMATE_DURING ms. If an advert with an image URL has been set and its image
 * is already in Fresco's disk cache, the advert frame then shows with a three-second countdown;
 * otherwise play ends at once. The host supplies the advert through setCurrentPlayAdvert and hears
 * about start, end and tap-through via AdvertPlayListener. removeCallbacksAndMessages drops
 * pending steps whenever a phase ends or is skipped.
 */
package com.teldanex.miss8.ui.fragment;

import android.animation.LayoutTransition;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.Advert;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.util.ConnectivityUtil;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashAdvertFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "SplashAdvertFragment";
    private static final int MSG_ADVERT_END_PLAY = 0;
    private static final int MSG_ANIMATE_START_PLAY = 1;
    private static final int MSG_ANIMATE_END_PLAY = 2;
    private static final int MSG_ADVERT_START_PLAY = 3;
    private static final int MSG_ADVERT_COUNTING_TIME = 4;//以秒为单位
    /**
     * How long, in milliseconds, the frame animation shows before the advert cache check begins.
     */
    public static final long ANIMATE_DURING = 4200;
    private TeldanexImageView mAdvertImage;
    private TextView mCounterText;
    private ViewGroup mAdvertFrame;
    private ImageView mAnimateImage;
    private ViewGroup mAnimateFrame;
    private Advert mSplashAdvert;
    private AdvertPlayListener mAdvertPlayListener;
    /**
     * The callback runs on the looper of the thread that constructs the fragment. Every case
     * returns false.
     */
    private Handler mPlayTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_ADVERT_END_PLAY:
                    // Clearing the queue first keeps a pending countdown tick or animation end
                    // from firing after play has ended.
                    mPlayTimeHandler.removeCallbacksAndMessages(null);
                    if (mAdvertPlayListener != null) {
                        mAdvertPlayListener.onAdvertEndPlay();
                    }
                    break;
                case MSG_ANIMATE_START_PLAY:
                    // If the animation cannot be loaded or started, a single still frame is shown
                    // instead. The end-of-animation message is scheduled in either case.
                    try {
                        mAnimateImage.setImageResource(R.drawable.splash_anim);
                        AnimationDrawable animation = (AnimationDrawable) mAnimateImage.getDrawable();
                        animation.start();
                    } catch (Throwable t) {
                        mAnimateImage.setImageResource(R.drawable.splash_anim_frame55);
                    }
                    mPlayTimeHandler.sendEmptyMessageDelayed(MSG_ANIMATE_END_PLAY, ANIMATE_DURING);
                    break;
                case MSG_ANIMATE_END_PLAY:
                    // The advert check runs only while the fragment is still attached.
                    if (isAdded()) {
                        showAdvertImage();
                    }
                    break;
                case MSG_ADVERT_START_PLAY:
                    SharedPreferencesUtils.addPlayedSplashAdvertRecord(getActivity(), mSplashAdvert.id);//在闪屏页播放的时机记录下该广告播放的记录
                    mAnimateImage.setImageDrawable(null);
                    mAdvertFrame.setVisibility(View.VISIBLE);
                    mAnimateFrame.setVisibility(View.GONE);
                    // Dropping all queued messages before the first tick makes the countdown start
                    // clean.
                    mPlayTimeHandler.removeCallbacksAndMessages(null);
                    mPlayTimeHandler.sendEmptyMessage(MSG_ADVERT_COUNTING_TIME);
                    recordShowSplash();
                    break;
                case MSG_ADVERT_COUNTING_TIME:
                    // The first tick comes from sendEmptyMessage, so arg1 is 0. Ticks 0, 1, 2 and
                    // 3 show "3s", "2s", "1s" and "0s" one second apart, and tick 3 ends play.
                    int second = message.arg1;
                    if (second >= 3) {//广告显示3秒后消失
                        mPlayTimeHandler.sendEmptyMessage(MSG_ADVERT_END_PLAY);
                    } else {
                        mPlayTimeHandler.sendMessageDelayed(mPlayTimeHandler.obtainMessage(MSG_ADVERT_COUNTING_TIME, second + 1, 0), 1000);
                    }
                    mCounterText.setText((3 - second) + "s");
                    break;
            }
            return false;
        }
    });

    public static SplashAdvertFragment newInstance(AdvertPlayListener advertPlayListener) {
        SplashAdvertFragment fragment = new SplashAdvertFragment();
        fragment.setAdvertPlayListener(advertPlayListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_advert_splash, null);
        ViewGroup rootFrame = (ViewGroup) rootView;
        // Animates the visibility swap between the animation frame and the advert frame.
        rootFrame.setLayoutTransition(new LayoutTransition());
        mAdvertFrame = (ViewGroup) rootView.findViewById(R.id.advertFrame);
        mAdvertImage = (TeldanexImageView) rootView.findViewById(R.id.advertImage);
        mAdvertImage.setOnClickListener(this);
        mCounterText = (TextView) rootView.findViewById(R.id.counterText);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The advert image takes the screen's shape; a 1080 by 1920 screen gives 0.5625.
        float aspectRatio = (float) dm.widthPixels / (float) dm.heightPixels;
        mAdvertImage.setAspectRatio(aspectRatio);
        mAnimateFrame = (ViewGroup) rootView.findViewById(R.id.animateFrame);
        mAnimateImage = (ImageView) rootView.findViewById(R.id.animateImage);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules the animation again after 200 ms.
        mPlayTimeHandler.sendEmptyMessageDelayed(MSG_ANIMATE_START_PLAY, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlayTimeHandler.removeCallbacksAndMessages(null);
        // The handler is nulled here, so the asynchronous cache callbacks copy the field into a
        // local and skip their work when it is null.
        mPlayTimeHandler = null;
        mAnimateImage.setImageDrawable(null);
        mAdvertImage.setImageDrawable(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advertImage:
                // A tap forwards only when online and an advert is set. Clearing the queue stops
                // the countdown, so onAdvertEndPlay is not also sent.
                if (ConnectivityUtil.isNetworkConnected(getActivity())) {
                    if (mAdvertPlayListener != null && mSplashAdvert != null) {
                        mAdvertPlayListener.onAdvertForward(mSplashAdvert);
                        mPlayTimeHandler.removeCallbacksAndMessages(null);
                    }
                }
                break;
        }
    }

    private void showAdvertImage() {
        if (mSplashAdvert != null && !TextUtils.isEmpty(mSplashAdvert.image_url)) {
            mPlayTimeHandler.sendEmptyMessageDelayed(500, 0);
            final ImagePipeline imagePipeline = Fresco.getImagePipeline();
            Uri uri = Uri.parse(mSplashAdvert.image_url);
            // Only the disk cache is queried, so an uncached image ends play instead of being
            // downloaded here.
            DataSource<Boolean> isInCacheSource = imagePipeline.isInDiskCache(uri);
            DataSubscriber<Boolean> isInCacheSubscriber =
                    new BaseDataSubscriber<Boolean>() {
                        @Override
                        protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                            // The field is read once into a local because these callbacks run on
                            // the executor while onDestroy may null it.
                            Handler handler = mPlayTimeHandler;
                            if (handler != null && dataSource.isFinished()) {
                                Boolean isInCache = dataSource.getResult();
                                // A null result counts as not cached.
                                if ((isInCache != null) && isInCache) {
                                    handler.removeCallbacksAndMessages(null);
                                    handler.sendEmptyMessage(MSG_ADVERT_START_PLAY);
                                } else {
                                    handler.sendEmptyMessage(MSG_ADVERT_END_PLAY);
                                }
                            }
                        }

                        @Override
                        protected void onFailureImpl(DataSource<Boolean> dataSource) {
                            Handler handler = mPlayTimeHandler;
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_ADVERT_END_PLAY);
                            }
                        }
                    };
            // Callbacks run on DEFAULT_EXECUTOR and only post messages, so all view changes happen
            // on the handler's thread.
            isInCacheSource.subscribe(isInCacheSubscriber, MainApplication.DEFAULT_EXECUTOR);
        } else {
            mPlayTimeHandler.sendEmptyMessage(MSG_ADVERT_END_PLAY);
        }
    }

    private void setAdvertImage() {
        // Requires mSplashAdvert to be non-null. Start is reported and the image loaded into the
        // still hidden advert view only when both id and image_url are non-empty.
        if (!TextUtils.isEmpty(mSplashAdvert.id) && !TextUtils.isEmpty(mSplashAdvert.image_url)) {
            if (mAdvertPlayListener != null) {
                mAdvertPlayListener.onAdvertStartPlay();
            }
            TeldanexImageLoader.displayImage(mSplashAdvert.image_url, mAdvertImage);
        }
    }

    public void setCurrentPlayAdvert(Advert splashAdvert) {
        // The view must already exist, since setAdvertImage loads into mAdvertImage.
        mSplashAdvert = splashAdvert;
        setAdvertImage();
    }

    private void recordShowSplash() {
        // The event parameters depend on the advert type. Type 1 adds the content's id and type,
        // type 2 adds the tid query parameter of targetUrl, and type 3 adds the activity id. Any
        // other type sends only aid and atype.
        Map<String, String> map = new HashMap<String, String>(4);
        map.put("aid", mSplashAdvert.id);// id
        map.put("atype", String.valueOf(mSplashAdvert.type));// type
        if (mSplashAdvert.type == 1) {
            map.put("id", mSplashAdvert.content.id);// id
            map.put("type", String.valueOf(mSplashAdvert.content.contentType));// type
        } else if (mSplashAdvert.type == 2) {
            //可能是帖子的链接
            String tid = Uri.parse(mSplashAdvert.targetUrl).getQueryParameter("tid");
            map.put("id", tid);// id
            map.put("type", "");// type
        } else if (mSplashAdvert.type == 3) {
            map.put("id", "" + mSplashAdvert.activity.id);// id
            map.put("type", "");// type
        }
        FBclickAgent.onEventValue(90002, map);
    }

    public void setAdvertPlayListener(AdvertPlayListener advertPlayListener) {
        mAdvertPlayListener = advertPlayListener;
    }

    /**
     * Callbacks for the host: start when an advert image is loaded, forward when the advert is
     * tapped, end when play finishes or is skipped.
     */
    public interface AdvertPlayListener {
        void onAdvertEndPlay();

        void onAdvertForward(Advert advert);

        void onAdvertStartPlay();
    }
}
