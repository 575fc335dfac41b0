/*
 * Singleton that links the game's real-name verification and login state to the XM anti-addiction
 * SDK. Building the instance registers it as the platform's IVerified handler, so verification
 * requests arrive in realNameAuthentication. That method reports results through the
 * FunctionFactory target "real_name_authentication_callback". setLoginType starts or ends the SDK
 * session only on state changes. The latest SDK message is kept here, and every change is
 * broadcast through NotifyManager with code 3.
 */
package com.landatro.android.extras.xmlog;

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
import com.landatro.game.chess.utils.indulge.util.IDCard;
import com.xm.xmantiaddiction.XMAntiAddictionManager;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;

import org.milavia.FunctionFactory;

public class IndulgeWorker implements IVerified {
    public static String CACHE_KEY = "KEY_INDULGE_COUNT";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IndulgeWorker mInstance = null;
    private boolean loginType = false;//是否已经登录。
    private AntiAddictionMsg antiAddictionMsg;

    /**
     * The same callback object is handed to the SDK on every login.
     */
    public static IAntiAddictionCallbackClass iAntiAddictionCallbackClass = new IAntiAddictionCallbackClass();

    private IndulgeWorker() {
        // Building the singleton registers it with the platform, so getInstance has to have run
        // once before requests can be routed here.
        FunctionAndroidPlatform.getInstance("MakeApp").setiVerified(this);
    }

    public static IndulgeWorker getInstance() {
        if (mInstance == null) {
            synchronized (IndulgeWorker.class) {
                if (mInstance == null) {
                    mInstance = new IndulgeWorker();
                }
            }
        }
        return mInstance;
    }

    public synchronized void setLoginType(boolean loginType) {
        // Only transitions reach the SDK: false to true calls onLogin, and true to false calls
        // onLogout. Repeating the same value just reassigns the field. synchronized stops two
        // callers from both seeing false and logging in twice.
        if (!this.loginType && loginType) {
            XMAntiAddictionManager.getInstance().onLogin(iAntiAddictionCallbackClass);
        }
        if (this.loginType && !loginType) {
            XMAntiAddictionManager.getInstance().onLogout();
        }
        this.loginType = loginType;
    }

    @Override
    public void realNameAuthentication(String name, String identifyCode) {
        Log.e("aaa", "realNameAuthentication" + " name: " + name);

        // An empty name reports the int 5. An invalid ID number reports the string "5,1", a value
        // distinct from plain 5.
        if(TextUtils.isEmpty(name)){
            FunctionFactory.callFunction("real_name_authentication_callback",5);
            return;
        }
        if (!IDCard.IDCardValidate(identifyCode)) {
            FunctionFactory.callFunction("real_name_authentication_callback","5,1");
            return;
        }

        // The SDK's answer arrives through onSuccess or onError.
        XMAntiAddictionManager.getInstance().realNameAuthentication(name, identifyCode,
                new IRealNameAuthenticationCallback() {
                    @Override
                    public void onSuccess(AntiAddictionMsg msg) {
                        Log.e("aaa", "antiAddictionMsg Status:" + msg.getStatus() + "，OverTime：" + msg.getOverTime()
                                + ", onlineTime:" + msg.getOnlineTime() + ", totalTime:" + msg.getTotalTime());
                        Activity topActivity = RunningActivityManager.getTopActivity();
                        // Without a live top activity, the call reports 5 and skips storing the
                        // message. isDestroyed is checked only on API 17 and above.
                        if (topActivity == null || topActivity.isFinishing()
                                || (Build.VERSION.SDK_INT >= 17 && topActivity.isDestroyed())) {
                            FunctionFactory.callFunction("real_name_authentication_callback",5);
                            return;
                        }
                        IndulgeWorker.getInstance().setAntiAddictionMsg(msg);
                        // Statuses 2, 3 and 4 are forwarded as-is with a toast: 2 shows
                        // "verification in progress", while 3 and 4 show "verification succeeded".
                        // Statuses 1 and 5 show "verification failed". Any other status gives no
                        // toast and no callback, but the message is still stored.
                        if ("2".equals(msg.getStatus())||"3".equals(msg.getStatus())||"4".equals(msg.getStatus())){
                            ToastUtil.show(App.getContext(),"2".equals(msg.getStatus())?"身份认证中":"身份认证成功");
                            Log.e("aaa", "onSuccess: "+("2".equals(msg.getStatus())?"身份认证中":"身份认证成功"));
                            FunctionFactory.callFunction("real_name_authentication_callback",msg.getStatus());
                        }else if ("1".equals(msg.getStatus())||"5".equals(msg.getStatus())){
                            ToastUtil.show(App.getContext(),"认证失败");
                            Log.e("aaa", "认证失败");
                            FunctionFactory.callFunction("real_name_authentication_callback",msg.getStatus());
                        }

                    }

                    @Override
                    public void onError() {
                        // Reports the same 5 used for an empty name or a missing activity.
                        FunctionFactory.callFunction("real_name_authentication_callback",5);
                        ToastUtil.show(App.getContext(),"认证失败");
                        Log.e("aaa", "认证失败");
                    }
                });
    }

    public void setAntiAddictionMsg(AntiAddictionMsg antiAddictionMsg) {
         // Code 3 is broadcast with the new message when nothing is stored yet, when the stored
         // status or overTime is null, or when either one differs. An identical repeat only
         // replaces the reference. Callers pass a non-null message, because once one is stored the
         // incoming message's getters are called.
         if(this.antiAddictionMsg==null || this.antiAddictionMsg.getStatus()==null || this.antiAddictionMsg.getOverTime()==null
                 || !this.antiAddictionMsg.getStatus().equals(antiAddictionMsg.getStatus())||!this.antiAddictionMsg.getOverTime().equals(antiAddictionMsg.getOverTime()) ){
             NotifyMsgEntity entity = new NotifyMsgEntity();
             entity.setCode(3);
             entity.setData(antiAddictionMsg);
             NotifyManager.getNotifyManager().notifyChange(entity);
         }
         this.antiAddictionMsg = antiAddictionMsg;
    }

    public void changeAntiAddiction(){
        // There is nothing to evaluate until setAntiAddictionMsg has stored a message.
        if (antiAddictionMsg==null){
            return;
        }

        if ("1".equals(this.antiAddictionMsg.getOverTime())){

        }else if ("3".equals(this.antiAddictionMsg.getOverTime())){
            if("3".equals(this.antiAddictionMsg.getStatus())){

            }
        }

    }

}
