/*
 * Converts dp to pixels using the system display density.
 */
package com.landatro.game.chess.utils;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp to px with the screen density; needs no context.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 rounds positive results: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
