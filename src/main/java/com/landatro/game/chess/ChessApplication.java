/*
 * Sets up the app at launch. After the main-process check it loads key-value settings from the
 * assets file into a FunctionConfig and registers the config, platform, logging and page-opening
 * functions in FunctionFactory. It then broadcasts doAppCreate to every FunctionAndroid among
 * them. Every setting call goes through the registered "config" function, so config must be
 * registered before any setting is read. The ad and game functions are added by initSDK, which
 * runs here only when consent was already given.
 */
package com.landatro.game.chess;

import android.Manifest;
import android.app.Application;

import com.dortetix.cnChess.mi.BuildConfig;
import com.landatro.android.extras.FunctionAndroid;
import com.landatro.android.extras.FunctionAndroidPlatform;
import com.landatro.android.extras.FunctionConfig;
import com.landatro.android.extras.xiaomi.XiaomiAdFunction;
import com.landatro.android.extras.xiaomi.XiaomiGameFunction;
import com.landatro.android.extras.xmlog.XmlogFunction;
import com.landatro.game.chess.common.App;
import com.landatro.game.chess.common.Constants;
import com.landatro.game.chess.interfaces.ApplicationLauncher;
import com.landatro.game.chess.utils.AppInfoUtil;
import com.landatro.game.chess.utils.AppProcessUtil;
import com.landatro.game.chess.utils.CacheUtils;
import com.landatro.game.chess.utils.H5JumpUtil;
import com.landatro.game.chess.utils.toast.ToastHook;

import org.milavia.Function;
import org.milavia.FunctionFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The application: loads the settings from assets into the "config" function and registers the
 * app's functions; the third-party SDK functions only once the privacy policy is agreed.
 */
public class ChessApplication extends Application implements ApplicationLauncher {

    private static final String SETTINGS_FILE = "config.properties";

    @Override
    public void onCreate() {
        super.onCreate();
        App.setApplication(this);
        App.setContext(this);
        ToastHook.hook();
        // Secondary processes keep the App and toast setup above but get no functions and no SDK
        // setup.
        if (!AppProcessUtil.isMainProcess(this)) {
            return;
        }
        FunctionConfig config = new FunctionConfig();
        Properties settings = new Properties();
        try {
            InputStream in = getAssets().open(SETTINGS_FILE);
            settings.load(in);
            in.close();
        } catch (Exception e) {
            // A missing or unreadable file leaves settings empty, so every later setting lookup
            // finds no value.
            e.printStackTrace();
        }
        for (String key : settings.stringPropertyNames()) {
            // Each entry becomes a "set KEY value" command for the config function.
            config.apply("set " + key + " " + settings.getProperty(key));
        }
        FunctionFactory.registerFunction("config", config);
        FunctionFactory.registerFunction("platform",
                FunctionAndroidPlatform.getInstance(AppInfoUtil.getChannelName(this, setting("CHANNEL"))));
        XmlogFunction xmlog = new XmlogFunction(this, setting("XMLOG_APP_TYPE_ID"), setting("XMLOG_APP_QID"),
                BuildConfig.TEST_SERVER, true);
        FunctionFactory.registerFunction("xmlog", xmlog);
        // One instance serves both names, so callers of either name reach the same logger.
        FunctionFactory.registerFunction("track", xmlog);
        FunctionFactory.registerFunction("app", new Function<String, String>() {
            @Override
            public String apply(String page) {
                if ("UserAgreement".equals(page)) {
                    H5JumpUtil.startCommonActivity(App.getContext(), Constants.SERVICE_AGREEMENT_H5_URL);
                } else if ("PrivacyAgreement".equals(page)) {
                    H5JumpUtil.startCommonActivity(App.getContext(), Constants.PRIVACY_POLICY_H5_URL);
                }
                // Returns an empty string for every page, including unknown names that open
                // nothing.
                return "";
            }
        });
        // The flag defaults to true (not yet agreed) and PrivacyPolicyAndPermissionManager clears
        // it on agreement, so the SDKs start here only on launches after consent.
        if (!CacheUtils.getBoolean(Constants.KEY_SHOW_PRIVACY_POLICY, true)) {
            initSDK();
        }
        // Runs last, so every function registered above gets onAppCreate, including the SDK ones
        // when initSDK ran.
        FunctionAndroid.doAppCreate(this);
    }

    private String setting(String key) {
        return FunctionFactory.getInstance().callJava("config", "get " + key);
    }

    @Override
    public void initSDK() {
        FunctionFactory.registerFunction("xmads", new XiaomiAdFunction(this, setting("XMLOG_APP_TYPE_ID"),
                setting("XIAOMI_AD_APP_ID"), setting("XIAOMI_AD_POSITION_ID"), BuildConfig.TEST_SERVER));
        FunctionFactory.registerFunction("xiaomigame", new XiaomiGameFunction(this,
                setting("XIAOMI_GAME_APP_ID"), setting("XIAOMI_GAME_APP_KEY")));
    }

    @Override
    public List<String> getPermissions() {
        // The permissions this app reports through ApplicationLauncher.
        return Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
