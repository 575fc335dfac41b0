/*
 * Codes, messages and JSON keys that SHBridgeHelper uses to shape its replies to page script, plus
 * the interface name it registers with the WebView.
 */
package com.landatro.game.chess.common.helper;

public class DsBridgeConstants {
    //==================================== 通用数据 ==========================================
    public static final String BRIDGE_NAME = "JSToNative";
    /**
     * Every reply from postMessage starts as code 2 with the undefined message and becomes code 1
     * only when the call is dispatched.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_METHOD_UNDEFINED = 2;
    public static final String MESSAGE_SUCCESS = "success";
    public static final String MESSAGE_METHOD_UNDEFINED = "method undefined";
    public static final String JSON_KEY_CODE = "code";
    public static final String JSON_KEY_MESSAGE = "message";
    public static final String JSON_KEY_DATA = "data";
    public static final String JSON_KEY_FAIL_CALLBACK = "failCallback";
    public static final String JSON_KEY_CALLBACK = "callback";
    public static final String JSAPI_ALIAS_AD = "ad";
}
