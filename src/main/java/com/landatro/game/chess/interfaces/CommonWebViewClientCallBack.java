/*
 * Default no-op hooks for URL navigation, page start and finish, and load errors, so a subclass
 * overrides only the events it cares about.
 */
package com.landatro.game.chess.interfaces;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public class CommonWebViewClientCallBack {

    /**
     * Returns false by default, so no URL is claimed as handled.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    public void onPageFinished(WebView view, String url) {

    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

}
