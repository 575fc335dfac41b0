/*
 * Default no-op hooks that take the imported SDK's WebView types, covering load progress,
 * JavaScript alert and confirm dialogs, and console messages; subclasses override only the hooks
 * they need.
 */
package com.landatro.game.chess.interfaces;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

public class CommonWebChromeClientCallBack {
    public void onProgressChanged(WebView view, int progress) {
    }

    /**
     * Returns false by default, so the dialog is not reported as handled here.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
