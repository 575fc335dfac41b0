/*
 * Reports whether each of two apps is installed by asking the package manager for its package by
 * name.
 */
package com.landatro.game.chess.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether the WeChat and Alipay apps are installed.
 */
public class WXAliUtils {

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which
            // becomes false; flags 0 asks for no extra info.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
