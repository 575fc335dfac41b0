// STAND-IN for the Xiaomi game center SDK, written for this app's use only.
// No game center exists here: sign-in and payment fail unless a test supplies a result.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.List;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";

    /** Result code of a successful init, sign-in or payment. */
    public static final int CODE_SUCCESS = 0;
    /** Sign-in result when no account is signed in. */
    public static final int CODE_LOGIN_FAILED = -1;
    /** Payment result when the order was not paid. */
    public static final int CODE_PAY_UNPAID = -2;
    /** Exit result: the user confirmed leaving the game. */
    public static final int CODE_EXIT_CONFIRMED = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static MiAccountInfo testAccount = null;
    private static int testPayCode = CODE_PAY_UNPAID;

    private Context context;
    private MiAppInfo appInfo;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.appInfo = appInfo;
        List<String> messages = new ArrayList<>();
        messages.add("init finished");
        listener.finishInitProcess(messages, CODE_SUCCESS);
        // No splash screen is shown, so it has ended as soon as init finishes.
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Test only: the account handed out on sign-in; null (the default) means not signed in. */
    public static void setTestAccount(MiAccountInfo account) {
        testAccount = account;
    }

    /** Test only: the code every payment answers with; CODE_PAY_UNPAID by default. */
    public static void setTestPayCode(int code) {
        testPayCode = code;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "user agreed in " + activity);
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = testAccount;
        listener.finishLoginProcess(account != null ? CODE_SUCCESS : CODE_LOGIN_FAILED, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "pay order " + buyInfo.getCpOrderId() + " amount " + buyInfo.getAmount());
        listener.finishPayProcess(testPayCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(CODE_EXIT_CONFIRMED);
    }
}
