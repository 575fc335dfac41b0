// STAND-IN for the XM common/logging SDK, written for this app's use only.
package com.xm.xmcommon;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/** Device parameters, read from the application given to XMCommonManager.preInit; each getter
 * answers "" before that. */
public class XMParam {

    /** The IMEI, or null where it may not be read (no READ_PHONE_STATE, or Android 10 and later). */
    public static String getIme() {
        Context context = XMCommonManager.getInstance().application;
        if (context == null || context.checkPermission(Manifest.permission.READ_PHONE_STATE,
                Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // From Android 10 only privileged apps may read the IMEI.
            return null;
        }
    }

    /** No OAID provider exists on this build. */
    public static String getOAID() {
        return "";
    }

    /** No OAID provider exists on this build. */
    public static String getAAID() {
        return "";
    }

    /** "wifi", "2g", "3g", "4g", "5g", another lower-case type name, or "" when offline. */
    public static String getNetwork() {
        Context context = XMCommonManager.getInstance().application;
        if (context == null) {
            return "";
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName().toLowerCase();
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }

    /** Screen size in pixels as "width*height". */
    public static String getPixel() {
        Context context = XMCommonManager.getInstance().application;
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The ANDROID_ID. */
    public static String getDeviceId() {
        Context context = XMCommonManager.getInstance().application;
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
