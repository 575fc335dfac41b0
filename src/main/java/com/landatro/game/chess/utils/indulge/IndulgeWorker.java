/*
 * Connects the game's real-name identity check and anti-addiction tracking to the XMAntiAddiction
 * SDK and reports results back through FunctionFactory script functions. A single lazily built
 * instance registers itself as the "MakeApp" platform's IVerified handler, so
 * realNameAuthentication requests reach it. setLoginType starts or stops the SDK session only when
 * the login state changes, passing the shared static callback object. The latest AntiAddictionMsg
 * lives in one field, updated by both the verification callback and that shared callback through
 * setAntiAddictionMsg, which sends a code-3 notification only when status or overTime differs from
 * what is stored.
 */
package com.landatro.game.chess.utils.indulge;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.landatro.android.extras.FunctionAndroidPlatform;
import com.landatro.android.interfaces.IVerified;
import com.landatro.android.util.ToastUtil;
import com.landatro.game.chess.common.App;
import com.landatro.game.chess.common.manager.RunningActivityManager;
import com.landatro.game.chess.utils.NotifyManager;
import com.landatro.game.chess.utils.NotifyMsgEntity;
import com.landatro.game.chess.utils.indulge.callback.IAntiAddictionCallbackClass;
import com.landatro.game.chess.utils.indulge.util.IDCard;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;

import org.milavia.FunctionFactory;

public class IndulgeWorker implements IVerified {
    public static String CACHE_KEY = "KEY_INDULGE_COUNT";
    private static volatile IndulgeWorker mInstance;
    /**
     * One callback instance is handed to the SDK on every login; because it is static, the status
     * it remembers carries over from one login to the next.
     */
    public static IAntiAddictionCallbackClass iAntiAddictionCallbackClass = new IAntiAddictionCallbackClass();
    private AntiAddictionMsg antiAddictionMsg;
    /**
     * Last known login state, kept so that SDK onLogin and onLogout run only on transitions.
     */
    private boolean loginType = false;

    /**
     * Registration with the platform happens once, when getInstance first builds the singleton.
     */
    private IndulgeWorker() {
        FunctionAndroidPlatform.getInstance("MakeApp").setiVerified(this);
    }

    public static IndulgeWorker getInstance() {
        // Double-checked locking; the volatile field makes a fully constructed instance visible to
        // other threads.
        if (mInstance == null) {
            synchronized (IndulgeWorker.class) {
                if (mInstance == null) {
                    mInstance = new IndulgeWorker();
                }
            }
        }
        return mInstance;
    }

    /**
     * Synchronized so that two concurrent calls cannot both see false and both call onLogin. For
     * example, false→true calls onLogin, true→false calls onLogout, and repeating the same value
     * does nothing.
     */
    public synchronized void setLoginType(boolean type) {
        if (!this.loginType && type) {
            XMAntiAddictionManager.getInstance().onLogin(iAntiAddictionCallbackClass);
        }
        if (this.loginType && !type) {
            XMAntiAddictionManager.getInstance().onLogout();
        }
        this.loginType = type;
    }


    @Override
    public void realNameAuthentication(String userName, String identifyCode) { // 实名认证
        Log.e("aaa", "realNameAuthentication");
        // An empty name reports the integer 5 at once, without contacting the SDK.
        if (TextUtils.isEmpty(userName)) {
            FunctionFactory.callFunction("real_name_authentication_callback", new Object[]{5});
            return;
        }
        // An ID number that fails the local check reports the string "5,1" instead, so the
        // receiver gets a String here but an Integer in the other failure paths.
        if (!IDCard.IDCardValidate(identifyCode)) {
            FunctionFactory.callFunction("real_name_authentication_callback", new Object[]{"5,1"});
            return;
        }
        XMAntiAddictionManager.getInstance().realNameAuthentication(userName, identifyCode, new IRealNameAuthenticationCallback() {
            @Override
            public void onSuccess(AntiAddictionMsg antiAddictionMsg) {
                Log.e("aaa", "antiAddictionMsg Status:" + antiAddictionMsg.getStatus() + "，OverTime：" + antiAddictionMsg.getOverTime() + ", onlineTime:" + antiAddictionMsg.getOnlineTime() + ", totalTime:" + antiAddictionMsg.getTotalTime());
                // If no live top activity remains when the SDK answers, the result is reported as
                // 5 and the message is not stored.
                Activity activity = RunningActivityManager.getTopActivity();
                // isDestroyed exists only from API 17, hence the version check before calling it.
                if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                    FunctionFactory.callFunction("real_name_authentication_callback", new Object[]{5});
                    return;
                }
                // The message is stored before reporting, so code-3 listeners already see it.
                IndulgeWorker.getInstance().setAntiAddictionMsg(antiAddictionMsg);
                // Status "2" shows an in-progress toast, "3" and "4" show a success toast, and "1"
                // and "5" show a failure toast; each case forwards the raw status string. Any
                // other status is stored but not reported.
                if ("2".equals(antiAddictionMsg.getStatus()) || "3".equals(antiAddictionMsg.getStatus()) || "4".equals(antiAddictionMsg.getStatus())) {
                    ToastUtil.show(App.getContext(), "2".equals(antiAddictionMsg.getStatus()) ? "身份认证中" : "身份认证成功");
                    Log.e("aaa", "onSuccess: " + ("2".equals(antiAddictionMsg.getStatus()) ? "身份认证中" : "身份认证成功"));
                    FunctionFactory.callFunction("real_name_authentication_callback", new Object[]{antiAddictionMsg.getStatus()});
                } else if ("1".equals(antiAddictionMsg.getStatus()) || "5".equals(antiAddictionMsg.getStatus())) {
                    ToastUtil.show(App.getContext(), "认证失败");
                    Log.e("aaa", "认证失败");
                    FunctionFactory.callFunction("real_name_authentication_callback", new Object[]{antiAddictionMsg.getStatus()});
                }
            }

            @Override
            public void onError() {
                // SDK errors report the same integer 5 as an empty name.
                FunctionFactory.callFunction("real_name_authentication_callback", new Object[]{5});
                ToastUtil.show(App.getContext(), "认证失败");
                Log.e("aaa", "认证失败");
            }
        });
    }

    public void setAntiAddictionMsg(AntiAddictionMsg antiAddictionMsg) {
        // A notification is sent when nothing is stored yet, when the stored status or overTime is
        // null, or when either value changed. For example, stored "3"/"1" with incoming "3"/"1"
        // sends nothing, but incoming "3"/"3" sends. Once a message is stored, the incoming one
        // must be non-null.
        if (this.antiAddictionMsg == null
                || this.antiAddictionMsg.getStatus() == null
                || this.antiAddictionMsg.getOverTime() == null
                || !this.antiAddictionMsg.getStatus().equals(antiAddictionMsg.getStatus())
                || !this.antiAddictionMsg.getOverTime().equals(antiAddictionMsg.getOverTime())) {
            NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
            notifyMsgEntity.setCode(3);
            notifyMsgEntity.setData(antiAddictionMsg);
            NotifyManager.getNotifyManager().notifyChange(notifyMsgEntity);
        }
        // The stored message is replaced every time, even when no notification was sent.
        this.antiAddictionMsg = antiAddictionMsg;
    }


    public void changeAntiAddiction() {
        if (this.antiAddictionMsg != null) {
            if ("1".equals(this.antiAddictionMsg.getOverTime())) {

            } else if ("3".equals(this.antiAddictionMsg.getOverTime())) {
                if ("3".equals(this.antiAddictionMsg.getStatus())) {

                }
            }
        }
    }

}
