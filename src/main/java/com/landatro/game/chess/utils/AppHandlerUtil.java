/*
 * Routes work to the main thread through one Handler bound to the main looper.
 */
package com.landatro.game.chess.utils;

import android.os.Handler;
import android.os.Looper;

public class AppHandlerUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when already on the UI thread, otherwise posts to it.
     */
    public static void runInUiThread(Runnable runnable) {
        // On the UI thread the runnable finishes before this method returns; from any other thread
        // it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
