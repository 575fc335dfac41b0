/*
 * Dynamic-proxy handler that forwards every call to the wrapped service object, and after an
 * enqueueToast call with three arguments wraps the toast's second argument so exceptions while it
 * shows are printed instead of thrown. hookTN first tries to put a CaughtCallback on that object's
 * mHandler; if that fails it wraps its mShow Runnable in CaughtRunnable. An exception from the
 * forwarded call itself is printed and null is returned.
 */
package com.landatro.game.chess.utils.toast;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Toast Proxy
 *
 */

public class ToastProxy implements InvocationHandler {

    /**
     * The real service; the proxy reuses its class loader and the interfaces its class directly
     * implements.
     */
    private Object mObjService;

    public ToastProxy(Object objService) {
        this.mObjService = objService;
    }

    public Object newProxyInstance() {
        // Only interfaces declared directly on the service's class are proxied, not those
        // inherited from its superclasses.
        return Proxy.newProxyInstance(mObjService.getClass().getClassLoader(), mObjService.getClass().getInterfaces(),
                this);
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        Object result = null;
        try {
            // 进行toast弹出hook接口
            // enqueueToast方法中的第二参数就是toast的TN对象
            // 进行传入的args[1]对象进行修改
            result = method.invoke(mObjService, args);

            // 参数可能为空，必须要加判断
            if("enqueueToast".equals(method.getName()) && null != args && args.length == 3){
                hookTN(args[1]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static void hookTN(Object obj) {

        if (obj == null) {
            return;
        }

        // Tracks whether the handler path worked, deciding whether the mShow fallback runs.
        boolean hooked = false;
        // 进行handler hook
        try {
            Field handlerField = obj.getClass().getDeclaredField("mHandler");

            handlerField.setAccessible(true);

            Object handler = handlerField.get(obj);

            // The instanceof test alone already excludes null.
            if (handler != null && handler instanceof Handler) {
                Field callbackField = Handler.class.getDeclaredField("mCallback");

                if (null != callbackField) {

                    callbackField.setAccessible(true);

                    Handler handlerObj = (Handler) handler;

                    CaughtCallback callback = new CaughtCallback(handlerObj);

                    // Handler calls mCallback before its own handleMessage; since CaughtCallback
                    // returns true, the original handling runs once, inside its try.
                    callbackField.set(handler, callback);

                    hooked = true;
                }
            }
        } catch (Exception e) {

        }

        // mHandler 没有hook成功 则进行mShow的hook
        if (!hooked) {
            try {
                // Fallback for objects with no usable mHandler: the show Runnable is wrapped
                // instead.
                Field showField = obj.getClass().getDeclaredField("mShow");

                showField.setAccessible(true);

                Object tmpObj = showField.get(obj);

                if (null != tmpObj && tmpObj instanceof Runnable) {
                    showField.set(obj,new CaughtRunnable((Runnable) tmpObj));
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Runs the wrapped handler's handleMessage under a try, so an exception there is printed and
     * the message still counts as handled.
     */
    private static class CaughtCallback implements Handler.Callback {

        private Handler mHandler;

        CaughtCallback(Handler mHandler) {
            this.mHandler = mHandler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true stops Handler from also calling its own handleMessage on the same
            // message.
            return true;
        }
    }

    /**
     * Wraps a Runnable so an exception from its run is printed instead of propagating; Errors
     * still propagate.
     */
    private static class CaughtRunnable implements Runnable {

        private final Runnable mRunnable;

        CaughtRunnable(Runnable runnable) {
            this.mRunnable = runnable;
        }

        @Override
        public void run() {
            try {
                mRunnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
