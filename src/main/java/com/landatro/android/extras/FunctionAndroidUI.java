package com.landatro.android.extras;

import android.os.Handler;
import android.os.Looper;

public abstract class FunctionAndroidUI<T, V> extends FunctionAndroid<T, V> {

    boolean waitResult = false;

    public abstract V applyMain(T t);

    class MainRunner implements Runnable {

        T param;
        V result;

        @Override public void run() {
            result = applyMain(param);
            if (waitResult) {
                synchronized (MainRunner.this) {
                    this.notifyAll();
                }
            }
        }
    }

    @Override public V apply(T t) {
        MainRunner mainRunner = new MainRunner();
        mainRunner.param = t;
        new Handler(Looper.getMainLooper()).post(mainRunner);
        if (waitResult) {
            synchronized (mainRunner) {
                try {
                    mainRunner.wait(1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mainRunner.result;
        } else {
            return mainRunner.result;
        }

    }

}
