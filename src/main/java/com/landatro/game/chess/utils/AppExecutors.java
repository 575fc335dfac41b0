/*
 * Lazily creates one shared instance that holds a fixed pool of three threads for network work.
 */
package com.landatro.game.chess.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared background executors.
 */
public class AppExecutors {
    private static AppExecutors sInstance;
    /**
     * Tasks beyond three running at once wait in the pool's queue.
     */
    private final Executor mNetworkIO = Executors.newFixedThreadPool(3);

    private AppExecutors() {
    }

    public static synchronized AppExecutors getInstance() {
        if (sInstance == null) {
            sInstance = new AppExecutors();
        }
        return sInstance;
    }

    public Executor networkIO() {
        return mNetworkIO;
    }
}
