/*
 * Pair of page-side function names, one for success and one for failure, stored per registered
 * message by SHBridgeHelper.registerMethodAsync.
 */
package com.landatro.game.chess.common.helper;

public class CallInfo {
    private String callback;   // 注册过后  回调
    private String failCallback;  // 失败回调

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getFailCallback() {
        return failCallback;
    }

    public void setFailCallback(String failCallback) {
        this.failCallback = failCallback;
    }
}
