// STAND-IN for the XM anti-addiction SDK, written for this app's use only.
package com.xm.xmantiaddiction;

import android.os.SystemClock;
import android.util.Log;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IAntiAddictionCallback;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;

/**
 * Keeps one account's state. Status "0" means not yet submitted; a submission leaves it under
 * review ("2") unless a test set another answer. No play-time limit is enforced (overTime "0").
 */
public class XMAntiAddictionManager {
    private static final String TAG = "XMAntiAddiction";
    private static final XMAntiAddictionManager INSTANCE = new XMAntiAddictionManager();
    private static String testAuthStatus = "2";

    private String status = "0";
    private long totalMillis = 0;
    private long loginAt = -1;

    public static XMAntiAddictionManager getInstance() {
        return INSTANCE;
    }

    /** Test only: the status a real-name submission answers with; null makes it fail (onError). */
    public static void setTestAuthStatus(String status) {
        testAuthStatus = status;
    }

    /** Starts a play session and reports the current state to the callback once. */
    public void onLogin(IAntiAddictionCallback callback) {
        AntiAddictionMsg msg;
        synchronized (this) {
            loginAt = SystemClock.elapsedRealtime();
            msg = currentMsg();
        }
        callback.onMessage(msg);
    }

    public synchronized void onLogout() {
        if (loginAt >= 0) {
            totalMillis += SystemClock.elapsedRealtime() - loginAt;
        }
        loginAt = -1;
    }

    public void realNameAuthentication(String name, String idNumber, IRealNameAuthenticationCallback callback) {
        String answer = testAuthStatus;
        if (answer == null) {
            Log.i(TAG, "real-name submission failed");
            callback.onError();
            return;
        }
        AntiAddictionMsg msg;
        synchronized (this) {
            status = answer;
            msg = currentMsg();
        }
        callback.onSuccess(msg);
    }

    private AntiAddictionMsg currentMsg() {
        long online = loginAt < 0 ? 0 : SystemClock.elapsedRealtime() - loginAt;
        return new AntiAddictionMsg(status, "0", String.valueOf(online / 1000),
                String.valueOf((totalMillis + online) / 1000));
    }
}
