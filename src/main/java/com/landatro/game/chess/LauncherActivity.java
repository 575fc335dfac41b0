/*
 * Runs the app's launch sequence: it records tracking events through FunctionFactory's "track"
 * function, switches the window to immersive fullscreen, and closes any instance that is not the
 * root of its task. It passes a deep-link command to FunctionFactory, then runs the privacy-policy
 * check. A successful check registers "splash_callback" and attaches the "launcher_splash"
 * function; from API 23 on, missing runtime permissions are requested first. startSplash then
 * shows the splash, whose completion calls back into startGame, or calls startGame directly.
 * startGame opens H5GameActivity and finishes this activity, and the lifecycle overrides forward
 * to the splash function whenever it is registered.
 */
package com.landatro.game.chess;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.landatro.android.extras.FunctionAd;
import com.landatro.game.chess.common.manager.PrivacyPolicyAndPermissionManager;
import com.landatro.game.chess.game.H5GameActivity;
import com.landatro.game.chess.interfaces.ApplicationLauncher;
import com.xm.xmlog.XMLogManager;

import java.util.ArrayList;
import java.util.List;

import org.milavia.Function;
import org.milavia.FunctionFactory;

public class LauncherActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This event is sent before super.onCreate, so it is recorded even for instances that
        // finish immediately below.
        FunctionFactory.getInstance().callJava("track", "event 2000001 page hlwmj show 102");
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        View decorView = getWindow().getDecorView();
        // Lays content out behind the status and navigation bars and hides both; the sticky
        // immersive flag makes swiped-in bars hide again on their own.
        int option= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);

        // The cutout mode field exists only from API 28; short-edges lets the layout extend into a
        // display cutout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // A non-root instance sits on top of a task that already exists, so it finishes at once
        // and the existing task's screen stays in front instead of the launch flow running a
        // second time.
        if (!isTaskRoot()) {
            FunctionFactory.getInstance().callJava("track", "event 2000001 page hlwmj show 103");
            // [Workaround] Ignore the activity started from icon
            Log.w("LauncherActivity", "[Workaround] Ignore the activity started from icon! finished");
            // Should finish the activity if it's not task root
            FunctionFactory.getInstance().callJava("track", "event 2000001 page hlwmj show 0");
            finish();
            return;
        }

        Uri uri = getIntent().getData();
        // Only URIs whose host equals "FunctionFactory", ignoring case, count as commands; for
        // example a URI with host FunctionFactory and query action=a&actionArg=b leads to
        // callDelay("a", "b"), and a missing parameter arrives as null.
        if (uri != null && "FunctionFactory".equalsIgnoreCase(uri.getHost())) {
            String action = uri.getQueryParameter("action");
            String actionArg = uri.getQueryParameter("actionArg");
            FunctionFactory.getInstance().callDelay(action, actionArg);
        }

        // The layout is looked up by name at runtime; getIdentifier returns 0 when no such
        // resource exists.
        int layout_id = getResources().getIdentifier("activity_launcher", "layout", getPackageName());
        getResources().getIdentifier("root", "id", getPackageName());
        setContentView(layout_id);
        Log.d("LauncherActivity", ">>> ws ==> show launcher view (event 2000001 page hlwmj show 1)");
        FunctionFactory.getInstance().callJava("track", "event 2000001 page hlwmj show 1");
        Log.d("LauncherActivity", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        // The Application object must implement ApplicationLauncher, or this cast throws
        // ClassCastException.
        final ApplicationLauncher mApplicationLauncher = (ApplicationLauncher) getApplication();
        // Both branches register the splash function the same way; only from API 23 are runtime
        // permissions requested before the splash, while older versions go straight to
        // startSplash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PrivacyPolicyAndPermissionManager.checkPrivacyPolicyAndPermission(this, new PrivacyPolicyAndPermissionManager.Callback() {
                // success also calls initSDK, while alreadySuccess skips it and goes straight to
                // registering functions.
                @Override
                public void success() {
                    mApplicationLauncher.initSDK();//初始化三方SDK
                    initfunction();
                    checkAndRequestPermission();
                }

                @Override
                public void alreadySuccess() {
                    initfunction();
                    checkAndRequestPermission();
                }

                // On failure nothing is started, so the launcher layout stays on screen.
                @Override
                public void faile() {
                }
            });
        } else {
            PrivacyPolicyAndPermissionManager.checkPrivacyPolicyAndPermission(this, new PrivacyPolicyAndPermissionManager.Callback() {
                @Override
                public void success() {
                    mApplicationLauncher.initSDK();//初始化三方SDK
                    initfunction();
                    startSplash();
                }

                @Override
                public void alreadySuccess() {
                    initfunction();
                    startSplash();
                }

                @Override
                public void faile() {
                }
            });
        }
    }


    /**
     * Must run before startSplash, because the splash hands control back only through the
     * "splash_callback" function registered here.
     */
    private void initfunction() {
        FunctionFactory.getInstance().addFunction("splash_callback", new Function() {
            @Override
            public Object apply(Object o) {
                startGame();
                return "";
            }
        });
        FunctionAd function = (FunctionAd) FunctionFactory.getInstance().getFunction("launcher_splash");
        if(function != null){
            function.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The function is looked up again at each lifecycle step and skipped when absent; the cast
        // throws if an object that is not a FunctionAd is registered under this name.
        FunctionAd function = (FunctionAd) FunctionFactory.getInstance().getFunction("launcher_splash");
        if(function != null){
            function.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FunctionAd function = (FunctionAd) FunctionFactory.getInstance().getFunction("launcher_splash");
        if(function != null){
            function.onResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunctionAd function = (FunctionAd) FunctionFactory.getInstance().getFunction("launcher_splash");
        if(function != null){
            function.onDestroy(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunctionAd function = (FunctionAd) FunctionFactory.getInstance().getFunction("launcher_splash");
        if(function != null){
            function.onPause(this);
        }
    }

    /**
     * 检查是否缺少权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only permissions not yet granted are collected, each with its own tracking event, so the
        // dialog asks just for what is missing.
        List<String> list = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.d("LauncherActivity", ">>> event 2000054 page hlwmj show");
            FunctionFactory.getInstance().callJava("track", "event 2000054 page hlwmj show");
            list.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d("LauncherActivity", ">>> event 2000053 page hlwmj show");
            FunctionFactory.getInstance().callJava("track", "event 2000053 page hlwmj show");
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // With nothing missing no dialog opens and onRequestPermissionsResult never runs, so the
        // splash must be started here.
        if (list.size() == 0) {
            startSplash();
        } else {
            String[] permissions = new String[list.size()];
            list.toArray(permissions);
            // 0x400 is the request code that onRequestPermissionsResult compares against.
            requestPermissions(permissions, 0x400);
        }
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // permissions and grantResults are read as parallel arrays, and each outcome's code is
        // appended to that permission's tracking event.
        for (int i = 0; i < grantResults.length; i++) {
            // 1 = granted, 2 = denied
            int authorized=1;
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                authorized=2;
            }
            String permission=permissions[i];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.d("LauncherActivity", ">>> event 2000053 page hlwmj click "+authorized);
                FunctionFactory.getInstance().callJava("track", "event 2000053 page hlwmj click "+authorized);
            }
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)){
                Log.d("LauncherActivity", ">>> event 2000054 page hlwmj click "+authorized);
                // The log manager is notified whenever READ_PHONE_STATE appears in the results,
                // whether it was granted or denied.
                XMLogManager.getInstance().onReadPhoneStatePermissionGranted();
                FunctionFactory.getInstance().callJava("track", "event 2000054 page hlwmj click "+authorized);
            }
        }

        if (requestCode == 0x400 && hasAllPermissionsGranted(grantResults)) {
            startSplash();
        } else {
            //即使权限被拒绝也显示开屏广告
            startSplash();
        }
    }

    private void startSplash() {
        // When a splash is registered, the game starts later through "splash_callback"; otherwise
        // it starts right away.
        if (FunctionFactory.containsFunction("launcher_splash")) {
            FunctionFactory.getInstance().call("launcher_splash", "show splash open");
        } else {
            startGame();
        }
    }

    private void startGame() {
        // A Handler built without arguments uses the calling thread's Looper, so this method must
        // run on a thread that has one; the game screen opens 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri uri = getIntent().getData();
                Intent intent = new Intent(LauncherActivity.this, H5GameActivity.class);
                // The launcher's data URI is handed to the game activity, and finish takes the
                // launcher off the back stack so Back does not return to it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (uri != null) {
                    intent.setData(uri);
                }
                startActivity(intent);
                finish();
            }
        }, 200);
    }
}
