// STAND-IN for the Xiaomi ad mediation SDK, written for this app's use only.
package com.xiaomi.ad.mediation;

import android.app.Activity;

/** Request settings for one ad load. */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;
    private Activity rewardVideoActivity;

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }
}
