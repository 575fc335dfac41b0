/*
 * Throttles clicks with one shared timestamp, rejecting any click within 1000 ms of the last
 * accepted one.
 */
package com.landatro.game.chess.utils;

public class DoubleClickUtil {
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public synchronized static boolean isCommonClick() {
        long curClickTime = System.currentTimeMillis();
        // Example: with the last accept at 5000, a click at 5800 (gap 800) is rejected without
        // moving the time, and one at 6100 (gap 1100) is accepted. A negative gap is also
        // accepted.
        if ((curClickTime - lastClickTime) >= 0 && (curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = curClickTime;
        return true;
    }
}
