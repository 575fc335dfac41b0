// STAND-IN for the Xiaomi ad mediation SDK, written for this app's use only.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/** Loads reward videos for one ad position. No ad source exists here: every load is a no-fill
 * unless a test has provided an ad, which the next load hands out once. */
public class MMAdRewardVideo {
    private static final String TAG = "MMAdRewardVideo";
    private static MMRewardVideoAd testAd = null;

    private final String positionId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String positionId) {
        this.positionId = positionId;
    }

    /** Test only: the ad the next load answers with. */
    public static void setTestAd(MMRewardVideoAd ad) {
        testAd = ad;
    }

    public void onCreate() {
        Log.d(TAG, "created for position " + positionId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMRewardVideoAd ad = testAd;
        testAd = null;
        if (ad == null) {
            listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.LOAD_NO_FILL));
            return;
        }
        ad.reward = new MMAdReward(config.rewardName, config.rewardCount);
        listener.onRewardVideoAdLoaded(ad);
    }
}
