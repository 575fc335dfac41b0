/*
 * Posts the page's JSON call for "excitationAdVideo" and checks the JavaScript it is called back
 * with. The callback named in the message receives {"code":0} when a test ad is set and plays
 * through. It receives {"code":-2} when no ad is set, when playback reports an error, or when the
 * ad function's SDK was never initialised. MMAdRewardVideo.setTestAd supplies the ad that the next
 * request loads.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.landatro.game.chess.interfaces.ApplicationLauncher;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    /**
     * The "callback" field names the page function that receives the result object.
     */
    private static final String SHOW = "{\"method\":\"excitationAdVideo\",\"callback\":\"onVideo\",\"params\":{\"type\":\"coin\"}}";

    @Test
    public void rewardedVideoCallsThePageBackWithCodeZero() throws Exception {
        GamePage page = GamePage.open();
        MMAdRewardVideo.setTestAd(new MMRewardVideoAd());
        page.post(SHOW);
        assertEquals("onVideo({\"code\":0})", page.lastScript());
    }

    @Test
    public void noFillPlaybackErrorAndUninitialisedSdkAnswerMinusTwo() throws Exception {
        GamePage page = GamePage.open();
        // No test ad has been set yet, so the request finds nothing to show.
        page.post(SHOW);
        assertEquals("onVideo({\"code\":-2})", page.lastScript());

        MMAdRewardVideo.setTestAd(new MMRewardVideoAd() {
            RewardVideoAdInteractionListener listener;

            @Override
            public void setInteractionListener(RewardVideoAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showAd(Activity activity) {
                // The ad reports being shown before it fails, so the -2 comes from the error and
                // not from a missing show.
                listener.onAdShown(this);
                listener.onAdError(this, new MMAdError(-1));
            }
        });
        // Changes the last recorded script, so the identical -2 answer expected next must come
        // from this post and not be left over from the previous one.
        page.web.evaluateJavascript("reset", null);
        page.post(SHOW);
        assertEquals("onVideo({\"code\":-2})", page.lastScript());

        // A fresh ad function that no activity has created yet: its SDK is not initialised.
        ((ApplicationLauncher) RuntimeEnvironment.getApplication()).initSDK();
        // Even with an ad available, the uninitialised function still answers -2.
        MMAdRewardVideo.setTestAd(new MMRewardVideoAd());
        page.web.evaluateJavascript("reset", null);
        page.post(SHOW);
        assertEquals("onVideo({\"code\":-2})", page.lastScript());
    }
}
