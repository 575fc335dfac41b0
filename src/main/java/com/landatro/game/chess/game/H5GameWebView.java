/*
 * Sets up the web view with JavaScript and DOM storage on before creating its JS bridge, then
 * forwards pause and resume to that bridge.
 */
package com.landatro.game.chess.game;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The game's X5 WebView. It owns the JS bridge that pages talk to.
 */
public class H5GameWebView extends WebView {
    private H5GameJSBridge mJSBridge;

    public H5GameWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mJSBridge = new H5GameJSBridge();
        mJSBridge.init(this, context);
    }

    /**
     * Passes no callback, so whatever the script returns is discarded.
     */
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    /**
     * Forwards only to the bridge; the WebView's own onResume is not called here.
     */
    public void onReusmeInDsBridge() {
        mJSBridge.onResume();
    }

    public void onPauseInDsBridge() {
        mJSBridge.onPause();
    }
}
