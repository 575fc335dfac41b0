// STAND-IN for the Xiaomi ad mediation SDK, written for this app's use only.
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
