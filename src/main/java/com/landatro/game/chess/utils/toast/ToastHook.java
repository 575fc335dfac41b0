/*
 * On API levels 24 and 25 only, swaps Toast's static notification service for a ToastProxy wrapped
 * around the original, so toasts passing through the proxy get their show handling wrapped against
 * exceptions. The hidden getService method and sService field are reached by reflection, and any
 * failure is swallowed, leaving Toast unchanged.
 */
package com.landatro.game.chess.utils.toast;

import android.os.Build;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Toast Hook 类
 */
public class ToastHook {

    public static void hook() {

        if(Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25 ) {
            try {
                Method getService = Toast.class.getDeclaredMethod("getService");

                getService.setAccessible(true);

                // getService is static, so it is invoked with a null receiver.
                Object iNotificationManager =  getService.invoke(null);

                ToastProxy toastProxy = new ToastProxy(iNotificationManager);

                Object mINotificationManegerProxy = toastProxy.newProxyInstance();

                Field mStaticField = Toast.class.getDeclaredField("sService");

                mStaticField.setAccessible(true);

                // sService is static, so Field.set ignores the first argument and replaces the
                // shared field for all toasts.
                mStaticField.set(iNotificationManager,mINotificationManegerProxy);
            } catch (Exception e) {

            }
        }
    }
}
