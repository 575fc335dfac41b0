/*
 * Bridges the app's command-string functions to the Umeng analytics and push SDKs. The constructor
 * posts SDK initialisation to the main thread and installs the two anonymous push handlers
 * declared as fields. Those handlers turn incoming or clicked push payloads back into function
 * calls through doAction, which reads a command from the message extras and hands it to
 * FunctionFactory. apply runs the other way, parsing space-separated commands into analytics
 * events, page tracking, alias binding or tags. The lifecycle overrides feed activity resume and
 * pause to UMGameAgent and mark app start on the PushAgent.
 */
package com.landatro.android.extras.umeng;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.landatro.android.extras.FunctionAndroid;
import com.landatro.android.util.HandlerUtil;
import com.landatro.javase.util.MapUtil;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.Map;

import org.milavia.FunctionFactory;

public class UmengFunction extends FunctionAndroid<String,Void> {
    public static String TAG = "umeng";

    boolean isRunning = false;

    /**
     * Registered on the PushAgent inside the constructor's posted task; field initialisers run
     * before the constructor body, so this is already assigned when that task executes.
     */
    UmengMessageHandler handler = new UmengMessageHandler(){

        @Override

        public void dealWithNotificationMessage(Context context, UMessage uMessage) {

            super.dealWithNotificationMessage(context, uMessage);

            Log.i(TAG, "notification receiver:"+uMessage.getRaw().toString());

        }

        @Override

        public Notification getNotification(Context context, UMessage uMessage) {
            String text = uMessage.text;
            String title = uMessage.title;
            Map<String, String> extra = uMessage.extra;

            Log.i(TAG, "PushMessageRecv "+uMessage.getRaw().toString() );
            // getNotification runs while the notification is being built, so the payload's
            // recvAction entry is dispatched on receipt, before the user does anything with it.
            doAction(extra,"recvAction");
            return super.getNotification(context, uMessage);
        }

        @Override
        public void dealWithCustomMessage(Context context, UMessage uMessage) {

            super.dealWithCustomMessage(context, uMessage);

            Log.i(TAG, "custom receiver:"+uMessage.getRaw().toString());

        }

    };

    /**
     * Only dealWithCustomAction forwards anything; openActivity and launchApp call the default
     * behaviour and log.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){

        @Override

        public void openActivity(Context context, UMessage uMessage) {

            super.openActivity(context, uMessage);

            Log.i(TAG, "click openActivity: "+uMessage.getRaw().toString());

        }

        @Override

        public void launchApp(Context context, UMessage uMessage) {

            super.launchApp(context, uMessage);

            Log.i(TAG, "click launchApp: "+uMessage.getRaw().toString());

        }

        @Override

        public void dealWithCustomAction(Context context, UMessage uMessage) {

            super.dealWithCustomAction(context, uMessage);

            Log.i(TAG, "PushMessageClick "+uMessage.getRaw().toString() );

            Map<String, String> extra = uMessage.extra;
            // A click on a custom-action push runs the command stored under clickAction in the
            // extras.
            doAction(extra,"clickAction");

        }

    };

    /**
     * Static so it can run before any UmengFunction exists; the ACCS client and TaobaoRegister
     * share the tag "default" so the push channel config is found under the same name.
     */
    public static void preInitUmeng(Context context,String appKey,String channel,String appSecret) {

        try{
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS app key is the Umeng key with an "umeng:" prefix, e.g. "abc" becomes
            // "umeng:abc".
            builder.setAppKey("umeng:"+appKey);
            builder.setAppSecret(appSecret);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            TaobaoRegister.setAccsConfigTag(context,"default");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        Log.i(TAG,"UMConfigure.preInit");
        UMConfigure.preInit(context,appKey,channel);
    }

    public UmengFunction(final Context context, final String appKey, final String channel,final String pushId) {
        // All setup happens asynchronously on the main thread, so the constructor returns before
        // Umeng is initialised or the device is registered.
        HandlerUtil.postMain(new Runnable() {
            @Override
            public void run() {
                Log.i(UmengFunction.TAG,"umengInit: taAppkey="+appKey+"; channel="+channel+"; pushId="+pushId);
                UMConfigure.init(context,appKey,channel,UMConfigure.DEVICE_TYPE_PHONE,pushId);

                PushAgent mPushAgent = PushAgent.getInstance(context);

                mPushAgent.setDisplayNotificationNumber(0);

                mPushAgent.setMessageHandler(handler);
                mPushAgent.setNotificationClickHandler(notificationClickHandler);

                // Registration and the enable/disable callback only log; the device token is not
                // stored anywhere.
                mPushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i(TAG,"device token "+s);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.i(TAG,"onFailure "+s+" "+s1);
                    }
                });
                mPushAgent.setCallback(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG,"onSuccess ");

                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.i(TAG,"onFailure "+s+" "+s1);
                    }
                });
            }
        });
    }

    /**
     * The map is the push message's extras; action names the key to read ("recvAction" or
     * "clickAction").
     */
    private void doAction(Map extra,String action) {
        if(extra.size()>0) {

            // A missing key yields "", e.g. extras {"clickAction":"openShop"} with action
            // "clickAction" calls FunctionFactory with "openShop", while extras lacking it pass
            // "".
            String json = MapUtil.getString(extra, action, "");
            FunctionFactory.getInstance().call(json);
        }
    }

    @Override
    public Void apply(String s) {
        // Commands are split on single spaces: token 0 picks the branch and token 1 is the
        // argument; any further tokens never change the call. E.g. "trackCustomBeginEvent
        // level_start 5" records onEvent(activity, "level_start").
        String[] ss = s.split(" ");
        if("trackCustomEvent".equals(ss[0]) || "trackCustomEndKVEvent".equals(ss[0])) {
            if (ss.length >= 3) {
                MobclickAgent.onEvent(activity,ss[1]);
            } else if (ss.length >= 2) {
                MobclickAgent.onEvent(activity, ss[1]);
            }
        } else if("trackCustomBeginEvent".equals(ss[0]) || "trackCustomBeginKVEvent".equals(ss[0])){
            if (ss.length >= 3) {
                MobclickAgent.onEvent(activity,ss[1]);
            } else if (ss.length >= 2) {
                MobclickAgent.onEvent(activity, ss[1]);
            }
        } else if("trackCustomEndEvent".equals(ss[0]) || "trackCustomEndKVEvent".equals(ss[0])){
            if (ss.length >= 3) {
                MobclickAgent.onEvent(activity,ss[1]);
            } else if (ss.length >= 2) {
                MobclickAgent.onEvent(activity, ss[1]);
            }
        } else if("trackBeginPage".equals(ss[0])){
            // Page commands read ss[1] directly, so they need a page name after the command word.
            MobclickAgent.onPageStart(ss[1]);
        } else if("trackEndPage".equals(ss[0])){
            MobclickAgent.onPageEnd(ss[1]);
        } else if("account".equals(ss[0])){

            PushAgent mPushAgent = PushAgent.getInstance(context);
            Log.i(TAG,"account="+ss[1]);
            // The second token becomes the push alias under the alias type "account"; the result
            // is only logged.
            mPushAgent.setAlias(ss[1], "account", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                Log.i(TAG,"onMessage "+b+" "+s);

                }
            });

        } else if("tag".equals(ss[0])){
            PushAgent mPushAgent = PushAgent.getInstance(context);
            // Adds exactly one tag, the second token, to this device.
            mPushAgent.getTagManager().addTags(new TagManager.TCallBack(){
                @Override
                public void onMessage(boolean b, ITagManager.Result result) {
                    Log.i(TAG,"onMessage "+b+" "+result);
                }
            },ss[1]);

        }
        // The function has no result; every command, including unrecognised ones, returns null.
        return null;
    }
    @Override
    protected void onAppCreate(Context context) {
        super.onAppCreate(context);

        // UMGameAgent is set up once at application creation, before the per-activity onResume and
        // onPause calls below rely on it.
        UMGameAgent.init(context);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // isRunning is true from onStart or onResume until the next onPause or onStop.
        isRunning = true;

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Log.i("UM","onResume "+activity);
        // Resume and pause are reported as a pair so UMGameAgent can measure each foreground
        // session.
        UMGameAgent.onResume(activity);
        isRunning = true;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Log.i("UM", "onPause "+activity);
        UMGameAgent.onPause(activity);
        isRunning = false;
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        isRunning = false;
    }

    @Override
    protected void onAppDestory() {
        super.onAppDestory();

    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Runs for every activity that is created, not only the first one.
        PushAgent.getInstance(context).onAppStart();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

    }

}
