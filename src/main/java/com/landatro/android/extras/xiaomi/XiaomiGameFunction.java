/*
 * Connects the app's command-string functions to the Xiaomi game center SDK for login and payment.
 * initSDK sets up the SDK with the app id and key, and the constructor just calls it. applyMain
 * parses "pay" and "login" commands and starts the matching SDK flow, passing this object as the
 * listener. The SDK then calls finishPayProcess or finishLoginProcess, which report the outcome
 * through FunctionFactory to pay_callback or thirdlogin_callback. The back key is routed to the
 * SDK's exit flow.
 */
package com.landatro.android.extras.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.landatro.android.extras.FunctionAndroidUI;
import com.landatro.javase.util.MapUtil;
import com.landatro.javase.util.URLEncoder;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.milavia.FunctionFactory;

public class XiaomiGameFunction extends
		FunctionAndroidUI<String, String> implements OnPayProcessListener, OnLoginProcessListener{
	public static boolean miSplashEnd = false;
	/**
	 * Shared by all instances; each initSDK call replaces it with a new MiAppInfo.
	 */
	public static MiAppInfo appInfo = null;
	public XiaomiGameFunction(Application app, String appId, String appKey) {
		initSDK(app,appId,appKey);
	}

	/**
	 * Static so the SDK can be initialised from the Application before any function object is
	 * built.
	 */
	public static void initSDK(Application app,String appId, String appKey){
		Log.i("xiaomigame","initSDK appId "+appId + " " + appKey);
		appInfo = new MiAppInfo();
		appInfo.setAppId(appId);
		appInfo.setAppKey(appKey);
		MiCommplatform.Init(app, appInfo, new OnInitProcessListener() {
			@Override
			public void finishInitProcess(List<String> messages, int statusCode) {
				Log.i("xiaomigame", "finishInitProcess");
			}
			@Override
			public void onMiSplashEnd() {
				Log.i("xiaomigame", "onMiSplashEnd");
			}
		});
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// Runs on every activity creation, telling the SDK the user has agreed before login or pay
		// are used.
		MiCommplatform.getInstance().onUserAgreed(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}

	@Override
	public String applyMain(String str) {
		Log.i("xiaomi",str);
		String[] ss = str.split(" ");
		String action = ss[0];
		if("pay".equalsIgnoreCase(action)) {
			// Pay expects a second token that MapUtil.stringToMap turns into a map with orderNum,
			// userId and amount, the last read as an int.
			Map<String,String> map = MapUtil.stringToMap(ss[1]);
			MiBuyInfo miBuyInfo = new MiBuyInfo();
			miBuyInfo.setCpOrderId(MapUtil.getString(map,"orderNum"));
			miBuyInfo.setCpUserInfo(MapUtil.getString(map,"userId"));
			miBuyInfo.setAmount(MapUtil.getInt(map,"amount"));

			Bundle mBundle = new Bundle();
			// The extra info bundle is fixed at vip "vip0" and level "1" for every purchase.
			mBundle.putString("vip", "vip0");
			mBundle.putString("lv", "1");
			miBuyInfo.setExtraInfo(mBundle);

			Log.i("xiaomi","pay "+miBuyInfo.getCpOrderId()+" "+miBuyInfo.getCpUserInfo()+" "+miBuyInfo.getProductCode()
					+" "+miBuyInfo.getAmount()+" "+miBuyInfo.getCount());
			MiCommplatform.getInstance().miUniPay(activity, miBuyInfo,
					this);
		}else if("login".equalsIgnoreCase(action)){
			Log.i("xiaomi","  login ");
			MiCommplatform.getInstance().miLogin(activity, this);
			
		}
		// Always returns "true", even for unknown actions; real results arrive later through the
		// callbacks.
		return "true";
	}

	@Override
	public void finishPayProcess(int code) {
		Log.i("xiaomi", "finishPayProcess "+code);
		// Code 0 reports "paySuccess xiaomigame"; every other code reports "payFault xiaomigame".
		if(code==0){
			FunctionFactory.getInstance().call("pay_callback","paySuccess xiaomigame");
		}else {
			FunctionFactory.getInstance().call("pay_callback","payFault xiaomigame");
		}
	}

	@Override
	public void finishLoginProcess(int code, MiAccountInfo arg1) {
		Log.i("xiaomi","----login-------"+code+" uid:"+((arg1!=null)? arg1.getUid():""));
		if(arg1!=null) {
			Log.i("xiaomi", "----login-------" + arg1.getSessionId() + arg1.getNikename());
		}
		if(code==0){
			// On success the account is packed as uid=<uid>&nickName=<nickname>, e.g. uid 42 and
			// nickname "Bo" give "uid=42&nickName=Bo", then URL-encoded with UTF-8 and appended
			// after the provider name.
			StringBuffer sb = new StringBuffer("uid=")
					.append(arg1.getUid())
					.append("&nickName=")
					.append(arg1.getNikename());
			try {
				FunctionFactory.getInstance().call("thirdlogin_callback","loginSuccess xiaomigame "+ URLEncoder.encode(sb.toString(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			FunctionFactory.getInstance().call("thirdlogin_callback","loginFault xiaomigame ");
		}
	}

	@Override
	protected boolean onBackPressed(Activity activity) {
				// The SDK shows its exit flow; only when the listener reports code 10001 does this
				// process kill itself.
				MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
					@Override
					public void onExit(int i) {
						if (i == 10001) {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				});
		// Always returns true, whatever the exit flow later reports.
		return true;
	}
}
