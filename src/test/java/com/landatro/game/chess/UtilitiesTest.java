/*
 * Runs many small helpers in one Robolectric application with native graphics, so bitmaps,
 * drawables and layout produce real sizes. The first test covers caching, string parsing, avatar
 * scaling, shape drawables, the process check, statistics lookup and the notify observer. The
 * second builds a CommonH5Activity and covers its transition, the title bar dot, a progress dialog
 * and the permission flow. The third drives SHBridgeHelper's JSToNative bridge, external storage
 * files, notifications and soft-keyboard resizing.
 */
package com.landatro.game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.common.helper.SHBridgeHelper;
import com.landatro.game.chess.permission.PermissionManager;
import com.landatro.game.chess.permission.PermissionResultCallback;
import com.landatro.game.chess.utils.AppProcessUtil;
import com.landatro.game.chess.utils.H5CacheUtil;
import com.landatro.game.chess.utils.ImageUtils;
import com.landatro.game.chess.utils.NotifyManager;
import com.landatro.game.chess.utils.NotifyMsgEntity;
import com.landatro.game.chess.utils.OnlineStatisticsCodeUtil;
import com.landatro.game.chess.utils.ShapeDrawableUtil;
import com.landatro.game.chess.utils.SoftKeyBoardAdjust;
import com.landatro.game.chess.utils.StringUtils;
import com.landatro.game.chess.view.dialog.WProgressDialogWithNoBg;
import com.landatro.game.chess.view.widget.TitleBar;

import android.webkit.JavascriptInterface;

import com.landatro.android.util.NotificationUtil;
import com.landatro.android.util.SDCardUtil;
import com.landatro.game.chess.common.bridge.CompletionHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class UtilitiesTest {

    @Test
    public void utilitiesDoWhatTheirNamesSay() {
        Application app = RuntimeEnvironment.getApplication();
        H5CacheUtil.setCache("page", "saved");
        // getCache answers a JSON object holding the key and value; after removal the value is an
        // empty string, not missing.
        assertEquals("{\"key\":\"page\",\"value\":\"saved\"}", H5CacheUtil.getCache("page"));
        H5CacheUtil.removeCache("page");
        assertEquals("{\"key\":\"page\",\"value\":\"\"}", H5CacheUtil.getCache("page"));
        // A task key that was never set answers TASK_UNKNOW.
        assertEquals(H5CacheUtil.TASK_UNKNOW, H5CacheUtil.getTaskCenterCache("sign"));
        H5CacheUtil.setTaskCenterCache("sign", H5CacheUtil.TASK_FINISH);
        assertEquals(H5CacheUtil.TASK_FINISH, H5CacheUtil.getTaskCenterCache("sign"));

        assertEquals(12, StringUtils.toInt("12"));
        // toInt falls back to the default when the text does not parse, as with a leading space or
        // "null".
        assertEquals(3, StringUtils.toInt(" 1", 3));
        assertEquals(4, StringUtils.toInt("null", 4));
        assertEquals("a?x=1&y=2", StringUtils.assembleUrlAndParams("a?x=1", "y=2"));
        // assembleUrlAndParams appends "&" after an existing query, nothing after a trailing "?",
        // and "?" when there is no query.
        assertEquals("a?y=2", StringUtils.assembleUrlAndParams("a?", "y=2"));
        assertEquals("a?y=2", StringUtils.assembleUrlAndParams("a", "y=2"));
        // The same digits are accepted with a leading 1 and rejected with a leading 2.
        assertTrue(StringUtils.isPhone("13800138000") && !StringUtils.isPhone("23800138000"));

        // A 200x100 bitmap comes back as an 80x80 PNG, so the avatar is made square whatever the
        // input's shape.
        byte[] png = ImageUtils.getAvatarData(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        Bitmap avatar = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(80, avatar.getWidth());
        assertEquals(80, avatar.getHeight());

        // The first colour becomes the fill, 8 the corner radius and 128 the alpha; the other two
        // arguments are not checked here.
        GradientDrawable shape = ShapeDrawableUtil.getShapeDrawable("#FF0000", "#00FF00", 8, 2, 128);
        assertEquals(Color.RED, shape.getColor().getDefaultColor());
        assertEquals(8f, shape.getCornerRadius(), 0);
        assertEquals(128, shape.getAlpha());

        assertTrue(AppProcessUtil.isMainProcess(app));

        // this app ships no statistics file: every name gives null, and the file is looked for once
        final int[] reads = {0};
        // Counts getAssets calls to show that the missing file is looked for once and its absence
        // remembered.
        ContextWrapper counting = new ContextWrapper(app) {
            @Override public AssetManager getAssets() {
                reads[0]++;
                return super.getAssets();
            }
        };
        assertNull(OnlineStatisticsCodeUtil.getActivityCode(counting, "LauncherActivity"));
        assertNull(OnlineStatisticsCodeUtil.getActivityCode(counting, "H5GameActivity"));
        assertEquals(1, reads[0]);

        final List<NotifyMsgEntity> got = new ArrayList<>();
        NotifyManager.getNotifyManager().addObserver(new Observer() {
            @Override public void update(Observable o, Object msg) {
                got.add((NotifyMsgEntity) msg);
            }
        });
        NotifyManager.getNotifyManager().notifyChange(3, "data");
        // Idling lets a posted delivery run before the observer's list is checked.
        GamePage.idle(10);
        assertEquals(3, got.get(0).getCode());
        assertEquals("data", got.get(0).getData());
    }

    @Test
    public void widgetsDialogsAndPermissionsOnAScreen() {
        ActivityController<CommonH5Activity> screen = Robolectric.buildActivity(CommonH5Activity.class,
                new Intent().putExtra("url", "about:blank").putExtra("ANIM", true)).create();
        Activity page = screen.get();
        View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // the cloud transition covers the page, shows its content and then goes away
        assertEquals(View.GONE, content.getVisibility());
        // R.id.iv_left belongs to the transition overlay and is removed once the transition ends.
        assertNotNull(page.findViewById(R.id.iv_left));
        screen.start().resume().visible();
        // After 400 ms the content is shown; after 1200 ms more the overlay is gone.
        GamePage.idle(400);
        assertEquals(View.VISIBLE, content.getVisibility());
        GamePage.idle(1200);
        assertNull(page.findViewById(R.id.iv_left));

        TitleBar bar = page.findViewById(R.id.title_bar);
        TextView dot = page.findViewById(R.id.tv_titleBarWidget_dot_number);
        bar.refreshDot(5);
        assertEquals("5", dot.getText().toString());
        // 5 is shown as digits, while 120 is shown as an ellipsis mark; 0 hides the dot.
        bar.refreshDot(120);
        assertEquals("···", dot.getText().toString());
        bar.refreshDot(0);
        assertEquals(View.GONE, dot.getVisibility());

        WProgressDialogWithNoBg progress = new WProgressDialogWithNoBg(page, R.style.CommonDialog);
        progress.setMessage("wait");
        progress.show();
        // The frame animation is expected to run once the dialog window has focus.
        progress.onWindowFocusChanged(true);
        TextView msg = progress.findViewById(R.id.tv_msg);
        assertTrue(View.VISIBLE == msg.getVisibility() && "wait".equals(msg.getText().toString()));
        assertTrue(((AnimationDrawable) progress.findViewById(R.id.iv_progress).getBackground()).isRunning());

        final List<String> answers = new ArrayList<>();
        PermissionResultCallback record = new PermissionResultCallback() {
            @Override public void onGranted() { answers.add("granted"); }
            @Override public void onDenied() { answers.add("denied"); }
        };
        String[] camera = {Manifest.permission.CAMERA};
        PermissionManager.getInstance().requestPermissionsIfNecessary(page, camera, record);
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Answering the open request with a denial makes the manager call onDenied.
        page.onRequestPermissionsResult(9999, camera, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app()).grantPermissions(camera);
        // Once the permission is held, a new request answers onGranted.
        PermissionManager.getInstance().requestPermissionsIfNecessary(page, camera, record);
        assertEquals("[denied, granted]", answers.toString());

        // the back button of the title bar closes the page, and the page its dialogs
        page.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn).performClick();
        assertTrue(page.isFinishing());
        // Finishing the page also dismisses the progress dialog it owns.
        assertFalse(progress.isShowing());
    }

    @Test
    public void bridgeHelperAndAndroidUtilities() throws Exception {
        Activity screen = Robolectric.setupActivity(Activity.class);
        com.tencent.smtt.sdk.WebView x5 = new com.tencent.smtt.sdk.WebView(screen);
        SHBridgeHelper helper = new SHBridgeHelper();
        helper.init(x5, screen);
        helper.addJavascriptObject(new Object() {
            @JavascriptInterface public Object echo(JSONObject args) { return args.opt("v"); }
            @JavascriptInterface public void later(JSONObject args, CompletionHandler done) { done.faile(); }
        }, "game");
        // The bridge object is registered on the system WebView inside the SDK view, under the
        // name "JSToNative".
        android.webkit.WebView web = GamePage.systemWebView(x5);
        Object bridge = shadowOf(web).getJavascriptInterface("JSToNative");
        java.lang.reflect.Method post = bridge.getClass().getMethod("postMessage", String.class);
        // setAccessible lets the reflective call through even if the bridge's class is not public.
        post.setAccessible(true);
        // "game.echo" routes to the object registered as "game"; a synchronous return is wrapped
        // with code 1 and the value as data.
        assertEquals("{\"code\":1,\"message\":\"success\",\"data\":5}", post.invoke(bridge, "{method:'game.echo',v:5}"));
        // An unknown method, and an asynchronous one called without callbacks, both answer code 2.
        assertTrue(((String) post.invoke(bridge, "{method:'game.nope'}")).contains("\"code\":2"));
        assertTrue(((String) post.invoke(bridge, "{method:'game.later'}")).contains("\"code\":2"));
        assertTrue(((String) post.invoke(bridge, "{method:'SHBridge.hasNativeMethod',target:'game.later'}")).contains("\"have\":true"));
        // With callbacks given, faile() makes the helper evaluate SHBridge.handleErr naming
        // failCallback, after the looper idles.
        post.invoke(bridge, "{method:'game.later',callback:'ok',failCallback:'bad'}");
        GamePage.idle(10);
        assertEquals("javascript:SHBridge.handleErr({\"failCallback\":\"bad\"})", shadowOf(web).getLastEvaluatedJavascript());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SDCardUtil.saveFile("score", "old");
        SDCardUtil.saveFile("score", "a\nb");
        // The second save replaces "old", and readFile joins lines with their newline dropped, so
        // "a\nb" reads back as "ab".
        assertEquals("ab", SDCardUtil.readFile("score"));
        SDCardUtil.removeFile("score");
        // A removed file reads back as an empty string.
        assertEquals("", SDCardUtil.readFile("score"));

        // 7 is the notification id that the lookup and cancel below use.
        NotificationUtil.showNotification(screen, new Intent(), android.R.drawable.ic_dialog_info, "tick", "Title", "Text", 0, 7, 1, null, false);
        ShadowNotificationManager notes = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals("Title", notes.getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        NotificationUtil.cancel(screen, 7);
        assertEquals(0, notes.size());

        // the screen's content is sized to the window's visible height
        View child = new android.widget.FrameLayout(screen);
        screen.setContentView(child);
        SoftKeyBoardAdjust.assistActivity(screen, true);
        // After a global layout, the child's height is set to the height of the window's visible
        // frame.
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        android.graphics.Rect visible = new android.graphics.Rect();
        child.getWindowVisibleDisplayFrame(visible);
        assertEquals(visible.height(), child.getLayoutParams().height);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
