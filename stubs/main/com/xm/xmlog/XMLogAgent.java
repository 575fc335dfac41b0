// STAND-IN for the XM common/logging SDK, written for this app's use only.
package com.xm.xmlog;

import android.util.Log;

/** Page reports, written to the Android log. */
public class XMLogAgent {
    static final String TAG = "XMLog";

    public static void onResume(String pageId) {
        Log.i(TAG, "onResume " + pageId);
    }

    public static void onPause(String pageId) {
        Log.i(TAG, "onPause " + pageId);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }
}
