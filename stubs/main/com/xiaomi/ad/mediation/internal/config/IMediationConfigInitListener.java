// STAND-IN for the Xiaomi ad mediation SDK, written for this app's use only.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
