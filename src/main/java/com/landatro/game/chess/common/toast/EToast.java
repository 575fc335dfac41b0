/*
 * Holds one static toast reference; clearToast cancels it and nulls the field, so a second call
 * does nothing.
 */
package com.landatro.game.chess.common.toast;

import android.widget.Toast;

/**
 * Holds the toast currently on screen so it can be removed when its page leaves the foreground.
 */
public class EToast {
    private static Toast sToast;

    public static void clearToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
