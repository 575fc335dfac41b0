/*
 * Wraps a rewarded-video ad SDK as a FunctionAd. onCreate starts MiMoNewSdk asynchronously, with
 * debug and staging both set from the test flag, and only its success callback creates
 * mAdRewardVideo. So showVideo works only after that success, and before it each call reports
 * failure at once. When it works, showVideo loads an ad with a fixed config, and
 * mRewardVideoAdListener shows the loaded ad immediately. Results go back through
 * FunctionFactory.callFunction("videoad_callback", ...): "videoPlaySuccess " when a reward is
 * granted, and "videoPlayFailure " on a load error, a null ad or a playback error.
 */
package com.landatro.android.extras.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.landatro.android.extras.FunctionAd;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Map;

import org.milavia.FunctionFactory;

public class XiaomiAdFunction  extends FunctionAd {
    public static final int ID = 6000;
    public static final String TAG = "xiaomiad";

    private String appId;
    private String positionId = null;

    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    /**
     * Holds the last load error: the SDK's error from onRewardVideoAdLoadError, or a synthetic
     * MMAdError(-100) when a null ad is delivered.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * Feeds both setDebug and setStaging in onCreate, so test mode also switches the SDK to
     * staging.
     */
    boolean testing = false;

    public XiaomiAdFunction(Application app, String appTypeId, String appId, String positionId, boolean isTest) {
        super();
        this.appId = appId;
        this.positionId = positionId;
        this.testing = isTest;
    }
    @Override
    public void init(Map params) {
        super.init(params);
        // loadInterstitial only logs the ids; no interstitial is requested here.
        loadInterstitial();
    }

    /**
     * Stays null until the SDK config init succeeds, and stays null for good if it fails;
     * showVideo checks it before loading.
     */
    MMAdRewardVideo mAdRewardVideo = null;
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Log.i(TAG, "MMAdRewardVideo "+appId+" "+positionId);
        // Init reports back through the listener rather than returning a result, so this method
        // ends before mAdRewardVideo exists.
        MiMoNewSdk.init(
                activity,
                appId,
                name,
                new MIMOAdSdkConfig.Builder()
                        .setDebug(   testing)
                        .setStaging(testing)
                        .build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        MLog.d(TAG, "mediation config init success");
                        // Built with the activity and position id captured from this onCreate
                        // call, then onCreate is called on it before any load.
                        mAdRewardVideo = new MMAdRewardVideo(activity, positionId);
                        mAdRewardVideo.onCreate();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Nothing is retried here, so each later showVideo goes straight to
                        // videoPlayFailure.
                        MLog.d(TAG, "mediation config init failed");
                    }
                });

    }
    private void loadInterstitial(){
        Log.i(TAG, "loadInterstitial "+appId+" "+positionId);
    }

    @Override
    public Boolean isInterstitialReady() {
        // Always reports not ready, whatever the SDK state.
        return false;
    }

    public Boolean showInterstitial() {
        // Returns true without showing anything.
        return true;
    }


    /**
     * One listener instance is shared by every load started from showVideo.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            Log.i(TAG, "onRewardVideoAdLoaded "+ad);
            if (ad != null) {
                // The interaction listener is attached before showAd so this playback's events
                // reach it; only onAdError and onAdReward call back to the caller, and the other
                // events only log.
                ad.setInteractionListener(

                        new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                            @Override
                            public void onAdShown(MMRewardVideoAd ad) {
                                Log.i(TAG, "onAdShown ");
                            }

                            @Override
                            public void onAdClicked(MMRewardVideoAd ad) {
                                Log.i(TAG, "onAdClicked ");
                            }

                            @Override
                            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                                Log.i(TAG, "onAdError "+error);
                                FunctionFactory.callFunction("videoad_callback", "videoPlayFailure ");
                            }

                            @Override
                            public void onAdVideoComplete(MMRewardVideoAd ad) {
                                Log.i(TAG, "onAdVideoComplete ");
                            }

                            @Override
                            public void onAdClosed(MMRewardVideoAd ad) {
                                Log.i(TAG, "onAdClosed ");
                            }

                            @Override
                            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                                Log.i(TAG, "onAdReward ");
                                // Success is signalled on the reward event, not on video
                                // completion or close, so a skipped video never reports success.
                                FunctionFactory.callFunction("videoad_callback", "videoPlaySuccess ");
                            }

                            @Override
                            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                                Log.i(TAG, "onAdVideoSkipped ");
                            }
                        });

                // The ad is shown as soon as it loads, so one showVideo call both fetches and
                // plays the ad.
                ad.showAd(activity);
            }else{
                // A null ad is recorded as error -100 and reported as a failure to the caller.
                mAdError.setValue(new MMAdError(-100));
                FunctionFactory.callFunction("videoad_callback", "videoPlayFailure ");
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            // MutableLiveData.setValue must run on the main thread, so this callback is expected
            // to arrive there.
            mAdError.setValue(error);
            Log.i(TAG, "onRewardVideoAdLoadError "+error);
            FunctionFactory.callFunction("videoad_callback", "videoPlayFailure ");
        }

    };

    @Override
    public Boolean isVideoReady() {
        return super.isVideoReady();
    }

    @Override
    public void showVideo(String title) {
        Log.i(TAG, "showVideo "+title);
        // A fresh config is built on every call: a 1080x1920 portrait view and image size, a
        // reward count of 5 and a fixed reward name and user id.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(activity);
        // While the SDK init has not succeeded, the caller gets an immediate failure instead of a
        // load.
        if(mAdRewardVideo!=null){
            mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
        }
        else{
            FunctionFactory.callFunction("videoad_callback", "videoPlayFailure ");
        }

    }
}
