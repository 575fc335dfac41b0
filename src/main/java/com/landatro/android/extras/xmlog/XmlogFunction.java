/*
 * Turns space-separated string commands into calls to an analytics and common-parameter SDK. The
 * constructor pre-initialises XMCommonManager with the type id, a channel id resolved from appQid,
 * the test flag and custom parameters. apply splits the command and dispatches on its first token:
 * activity event reporting, which is gated on the stored privacy flag, login and logout handling,
 * device-parameter queries, and page start and end tracking. Only the query commands return a
 * value. The lifecycle overrides keep isRunning in step with the activity's visible state.
 */
package com.landatro.android.extras.xmlog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.landatro.android.extras.FunctionAndroid;
import com.landatro.android.extras.FunctionAndroidPlatform;
import com.landatro.game.chess.common.App;
import com.landatro.game.chess.utils.AppInfoUtil;
import com.landatro.game.chess.utils.CacheUtils;
import com.landatro.javase.util.MapUtil;
import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmcommon.XMParam;
import com.xm.xmlog.XMLogAgent;
import com.xm.xmlog.XMLogManager;
import com.xm.xmlog.bean.XMActivityBean;

import java.util.Map;

import org.milavia.FunctionFactory;

public class XmlogFunction extends FunctionAndroid<String,String> {
    public static String TAG = "xmlog";
    /**
     * True after onStart or onResume, false after onPause or onStop.
     */
    boolean isRunning = false;
    /**
     * Decides only whether "logined" turns on IndulgeWorker's login state; "logout" turns it off
     * regardless.
     */
    boolean supportIdAuth = true;

    public XmlogFunction(Context context , String appTypeId, String appQid, boolean isTest,boolean supportIdAuth) {
        this.supportIdAuth = supportIdAuth;
        AppCustomParams    appCustomParams = new AppCustomParams();
        XMCommonConfig config = new XMCommonConfig.Builder()
                .setAppTypeId(appTypeId)//项目id
                .setAppQid(AppInfoUtil.getChannelName(context , appQid)) //渠道id
                .setTest(isTest) //是否测试服
                .setCustomParams(appCustomParams)   //游戏自定义参数
                .build();
        // preInit gets the application from App.getApplication(), not the context argument.
        XMCommonManager.getInstance().preInit(App.getApplication(), config);
    }
    private void doAction(Map map , String key){
        if(map.size()>0 ){
            // Only runs when the map is non-empty; a missing key yields "", which is still passed
            // to callAsyncNative.
            String value= MapUtil.getString(map,key,"");

            FunctionFactory.callAsyncNative(value);
        }

    }

    @Override
    public String apply(String s) {
        // Splitting on a single space means two adjacent spaces produce an empty token, and too
        // few tokens throw ArrayIndexOutOfBoundsException. For example, "event 12 home 7 click"
        // gives five tokens and an empty materialId.
        String[] params= s.split(" ");
        if("event".equals(params[0])){
            // Events are reported only once the privacy flag has been stored as false; with no
            // stored value the default true suppresses them.
            if(!CacheUtils.getBoolean("key_show_bdd_privacy_policy", true)) {
                String entryId =params[1];
                String entryType =params[2];
                String actId =params[3];
                String type =params[4];
                String materialId="";
                // The material id is an optional sixth token.
                if (params.length > 5) {
                    materialId = params[5];
                }
                Log.d("XmlogFunction", entryId + " " + entryType + " " + actId +" "+type+" "+materialId);
                XMActivityBean activityBean = new XMActivityBean.Builder()
                        .setActentryid(entryId) //触发位置id
                        .setEntrytype(entryType)  //触发位置
                        .setActid(actId)       //活动id
                        .setMaterialid(materialId) //素材id
                        .setType(type)         //触发事件
                        .build();
                       XMLogManager.getInstance().reportActivityLog(activityBean);
            }
        }else if("logined".equals(params[0])){
            // "logined" needs at least 6 tokens; sex and register time follow when given.
            String username =params[1];
            String logintype =params[2];
            String token =params[3];
            String accid =params[4];
            String muid =params[5];

            CacheUtils.putString("chess_account_username",username);
            CacheUtils.putString("chess_account_type",logintype);
            CacheUtils.putString("chess_account_token",token);
            CacheUtils.putString("chess_account_accid",accid);
            CacheUtils.putString("chess_account_muid",muid);
            // With exactly six tokens, the sex and register-time keys keep whatever values were
            // cached earlier; with seven, the register time is stored as "".
            if (params.length > 6) {
                String sex = params[6];
                String registerTime = params.length > 7 ? params[7] : "";
                CacheUtils.putString("chess_account_sex", sex);
                CacheUtils.putString("chess_account_registertime", registerTime);
            }
            if(supportIdAuth) {
                Log.d(TAG, "logined setLoginType ");
                IndulgeWorker.getInstance().setLoginType(true);
            }
            FunctionAndroidPlatform.getInstance("");

        }else if("logout".equals(params[0])){
           // This ignores supportIdAuth, unlike the "logined" branch.
           IndulgeWorker.getInstance().setLoginType(false);

        }else if("imei".equals(params[0])){
            // Before returning the IMEI, this also pushes it to the "config" function as "set IMEI
            // <value>".
            FunctionFactory.getInstance()
                    .callJava("config", "set IMEI "+ XMParam.getIme());
            Log.i("XmlogFunction", "sdk imei============="+XMParam.getIme());
            return XMParam.getIme();
        }else if("oaid".equals(params[0])){
            Log.i("XmlogFunction", "sdk oaid============="+XMParam.getOAID());
            return XMParam.getOAID();
        }else if("aaid".equals(params[0])){
            Log.i("XmlogFunction", "sdk aaid============="+XMParam.getAAID());
            return XMParam.getAAID();
        }else if("network".equals(params[0])){
            return XMParam.getNetwork();
        }else if("pixel".equals(params[0])){
            return XMParam.getPixel();
        }else if("brand".equals(params[0])){
            return XMParam.getDeviceBrand();
        }else if("deviceid".equals(params[0])){
            return XMParam.getDeviceId();
        }else if("startpage".equals(params[0])){// 页面统计
            // "startpage" and "endpage" require a page-name token as the second token.
            XMLogAgent.onPageStart(params[1]);
        }else if("endpage".equals(params[0])){
            XMLogAgent.onPageEnd(params[1]);
        }
        // Event, login, logout, page and unrecognised commands all return null.
        return null;
    }


    @Override
    protected void onAppCreate(Context app) {
        super.onAppCreate(app);
    }

    @Override
    protected void onAppDestory() {
        super.onAppDestory();
    }

    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);
    }

    @Override
    public void onStart(Activity act) {
        super.onStart(act);
        isRunning=true;
    }

    @Override
    public void onResume(Activity act) {
        super.onResume(act);
        isRunning=true;
    }

    @Override
    public void onPause(Activity act) {
        super.onPause(act);
        isRunning=false;
    }

    @Override
    public void onStop(Activity act) {
        super.onStop(act);
        isRunning=false;
    }

    @Override
    public void onDestroy(Activity act) {
        super.onDestroy(act);
    }


}
