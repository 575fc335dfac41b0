/*
 * Test helper that takes the app from launch to the game screen and then talks to it as the page
 * does. open walks LauncherActivity through the consent dialog and the permission request, then
 * builds H5GameActivity from the intent the launcher started. The constructor then finds the
 * platform WebView in its view tree. post, action and lastScript work through the JSToNative
 * interface and the scripts the shadow WebView recorded. They idle the main looper so that posted
 * work has run before a test checks it.
 */
package com.landatro.game.chess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.game.H5GameActivity;
import com.landatro.game.chess.utils.DoubleClickUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The game screen as a first launch opens it (consent agreed, permissions granted), spoken to as
 * the page speaks to it: through the objects the bridge adds to the WebView, and the scripts it
 * evaluates there.
 */
public class GamePage {

    public final ActivityController<H5GameActivity> controller;
    public final H5GameActivity activity;
    /**
     * The first android.webkit.WebView found depth-first under the decor view, or null if the
     * screen holds none.
     */
    public final android.webkit.WebView web;

    private GamePage(Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views exist before the constructor searches them.
        controller = Robolectric.buildActivity(H5GameActivity.class, intent).setup();
        activity = controller.get();
        web = systemWebView(activity.getWindow().getDecorView());
    }

    /** Launches the app from its MAIN intent, agrees, grants, and opens the game screen. */
    public static GamePage open() {
        return open(new Intent(Intent.ACTION_MAIN));
    }

    public static GamePage open(Intent launch) {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows only while consent is not stored; on later launches this step is
        // skipped.
        if (dialog != null && dialog.isShowing()) {
            // Moving the looper on does not satisfy the double-click check, which reads the real
            // clock, so the click window is reset as well.
            idle(2000);
            clickWindowPassed();
            // ll_layout is the agree control; the 600 ms afterwards let the work it posts run.
            dialog.findViewById(R.id.ll_layout).performClick();
            idle(600);
        }
        // A request exists only when some permissions were still missing.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        if (request != null) {
            shadowOf(launcher.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission is
            // reported granted.
            launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        // The launcher starts the game screen after a delay; 250 ms of looper time let that start
        // happen before it is read.
        idle(250);
        return new GamePage(shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * DoubleClickUtil ignores a tap within 1 s of the last one by the real clock (not the looper's),
     * and its static outlives a test: a tap a user makes later, or in a new process, is taken.
     */
    public static void clickWindowPassed() {
        // The field is static, so it is set with a null target. Any reflective failure, such as a
        // renamed field, becomes an AssertionError rather than a silently ignored tap.
        try {
            Field last = DoubleClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The page's JSToNative.postMessage(json); runs what it posts to the main thread. */
    public String post(String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("JSToNative");
        // The interface object's class is not known here, so postMessage is found by reflection;
        // setAccessible covers a class that is not public.
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        // The return value is the synchronous answer. Asynchronous results arrive as evaluated
        // scripts, which the idle below lets run.
        String answer = (String) postMessage.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** The page's bridge call `action` {name, args}: runs the named function. */
    public void action(String name, String args) throws Exception {
        // A fixed callback "cb" is always sent, since the bridge refuses a call to action that has
        // none.
        post(new JSONObject().put("method", "action").put("callback", "cb")
                .put("params", new JSONObject().put("name", name).put("args", args)).toString());
    }

    /** The next activity the game screen started with this action, skipping others; null if none. */
    public Intent started(String action) {
        Intent intent;
        // Each call to getNextStartedActivity removes that intent, so the skipped intents are gone
        // afterwards.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    /** Runs the main looper until done holds, for work on other threads; fails after 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The loop sleeps 5 ms between passes and idles the looper each time, giving the other
        // threads' posts a chance to run.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The last script the app evaluated in the page. */
    public String lastScript() {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    static android.webkit.WebView systemWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order and depth-first, so the first WebView found wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
