/*
 * Runs applyMain on the Android main thread for callers on any thread, and can block the caller
 * until it has produced a result.
 */
package com.landatro.android.extras;

import android.os.Handler;
import android.os.Looper;

public abstract class FunctionAndroidUI<T, V> extends FunctionAndroid<T, V> {

    /**
     * When false, apply posts the runner and returns at once, so the caller gets the runner's
     * still-unset result, null.
     */
    boolean waitResult = false;

    public abstract V applyMain(T t);

    class MainRunner implements Runnable {

        T param;
        V result;
        boolean done;

        @Override public void run() {
            result = applyMain(param);
            if (waitResult) {
                // done is set under the runner's lock, and the caller checks it under the same
                // lock, so the notify cannot be missed.
                synchronized (MainRunner.this) {
                    done = true;
                    this.notifyAll();
                }
            }
        }
    }

    @Override public V apply(T t) {
        MainRunner mainRunner = new MainRunner();
        mainRunner.param = t;
        // Waiting on the main thread would block the task it waits for, so it runs there at once.
        if (waitResult && Looper.myLooper() == Looper.getMainLooper()) {
            mainRunner.run();
        } else {
            new Handler(Looper.getMainLooper()).post(mainRunner);
        }
        if (waitResult) {
            synchronized (mainRunner) {
                try {
                    // The loop on done guards against spurious wakeups and also covers a runner
                    // that finished before wait was reached.
                    while (!mainRunner.done) {
                        mainRunner.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag, and the result returned may then be unset.
                    Thread.currentThread().interrupt();
                }
            }
            return mainRunner.result;
        } else {
            return mainRunner.result;
        }

    }

}
