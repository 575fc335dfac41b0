/*
 * Holds one Handler bound to the main Looper, so any thread can queue work onto the UI thread.
 */
package com.landatro.android.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the task later on the main thread.
     */
    public static void postMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
