package com.landatro.javase.util;

/**
 * Watches a stream copy and may stop it.
 */
public interface StreamInterceptor {
    /**
     * Called before copying with the total size in bytes.
     * @return true to go on copying, false to stop
     */
    boolean begin(long total);

    /**
     * Called after each chunk with the number of bytes copied so far.
     * @return true to go on copying, false to stop
     */
    boolean accept(long count);
}
