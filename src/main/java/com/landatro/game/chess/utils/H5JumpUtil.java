/*
 * Starts activities from any Context: the in-app H5 page with its URL and display flags, another
 * installed app by package name, or whatever handles a URL. The H5 path also records the URL
 * through H5CacheUtil.setLastUrl, which keeps only the first URL until cleared. In wakeUpApp and
 * openApp, failures to start are caught and reported as false.
 */
package com.landatro.game.chess.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.landatro.game.chess.CommonH5Activity;

public class H5JumpUtil {
    // 跳转h5页面
    public static void startCommonActivity(Context context, String url) {
        startCommonActivity(context, url, false, false);
    }

    // 跳转h5页面
    public static void startCommonActivity(Context context, String url, boolean isAnim, boolean hideClose) {
        // Recorded before launching, though only the first URL since the last clear is kept.
        H5CacheUtil.setLastUrl(url);
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("ANIM", isAnim);
        intent.putExtra("hide_close", hideClose);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 唤起微信
    public static void startWXActivity(Context context) {
        // Falls back to viewing a fixed web address when the package has no launch intent.
        Intent intent = fetchAppIntent(context, "com.tencent.mm");
        // 此处需要处理intent为null的问题
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/"));
        }
        context.startActivity(intent);
    }

    // fetch the to be opeded package's intent
    private static Intent fetchAppIntent(Context context, String pkgName) {
        Intent intent = null;

        try {
            // When the package has no launch intent, this returns null and the putExtra call
            // throws. The catch then leaves the result null.
            intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            intent.putExtra("open_self", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent;
    }

    // 唤醒app
    public static boolean wakeUpApp(Context context, String url) {
        boolean res = false;

        try {
            // A null URL, or one nothing can handle, throws inside the try, so the method reports
            // false instead of crashing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }

        return res;
    }

    // 打开指定应用包名
    public static boolean openApp(Context context, String packageName) {
        boolean res = false;

        try {
            // A null intent from fetchAppIntent makes startActivity throw, which is caught and
            // reported as false.
            context.startActivity(fetchAppIntent(context, packageName));
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }

        return res;
    }
}
