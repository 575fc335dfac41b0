// STAND-IN for the Xiaomi game center SDK, written for this app's use only.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
