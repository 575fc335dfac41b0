// STAND-IN for the Xiaomi game center SDK, written for this app's use only.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> messages, int statusCode);

    void onMiSplashEnd();
}
