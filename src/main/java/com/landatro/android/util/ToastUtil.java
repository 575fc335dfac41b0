/*
 * Shows short toasts, either directly or by posting them to the main thread through HandlerUtil.
 */
package com.landatro.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Must be called on the main thread; use postShow from other threads.
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void postShow(final Context context, final String text) {
        // context and text are final so the Runnable can capture them; the toast appears after the
        // current main-thread work is done.
        HandlerUtil.postMain(new Runnable() {
            @Override public void run() {
                show(context, text);
            }
        });
    }
}
