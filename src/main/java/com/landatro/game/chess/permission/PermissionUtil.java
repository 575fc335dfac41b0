/*
 * Interprets the grant results of a runtime permission request.
 */
package com.landatro.game.chess.permission;

import android.content.pm.PackageManager;

public class PermissionUtil {

    /**
     * True when every result is granted. An empty array means the request was cancelled, so it
     * counts as not granted.
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // Stops at the first entry that is not granted, so {GRANTED, DENIED} gives false without
        // reading further.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
