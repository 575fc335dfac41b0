/*
 * Builds unique codes from the time, a counter and randomness.
 */
package com.landatro.javase.util;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

public class UniqueID {
    private static final AtomicLong COUNTER = new AtomicLong();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A new lowercase alphanumeric code built from the current time, a per-process counter and a
     * random part, so codes differ within one process and across devices.
     */
    public static String nextCode() {
        // The three base-36 parts are joined with no separator; masking with Long.MAX_VALUE drops
        // the sign bit so the random part never carries a minus.
        return Long.toString(System.currentTimeMillis(), 36)
                + Long.toString(COUNTER.incrementAndGet(), 36)
                + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
    }
}
