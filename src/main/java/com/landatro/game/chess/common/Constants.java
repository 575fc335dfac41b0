/*
 * Shared constant values: result codes and messages, JSON keys and the interface name for the
 * page-to-native bridge, keys for stored account and privacy data, and the addresses of the
 * agreement pages.
 */
package com.landatro.game.chess.common;

public class Constants {
    //==================================== 通用数据 ==========================================
    public static final int CODE_SUCCESS = 1;
    /**
     * The bridge code reads its codes, messages and keys from DsBridgeConstants, which holds the
     * same values, so changing one of these here does not change what the bridge sends.
     */
    public static final int CODE_METHOD_UNDEFINED = 2;
    public static final String MESSAGE_SUCCESS = "success";
    public static final String MESSAGE_METHOD_UNDEFINED = "method undefined";

    /**
     * Name under which the native interface object is exposed to page script.
     */
    public static final String BRIDGE_NAME = "JSToNative";
    public static final String JSON_KEY_CODE = "code";
    public static final String JSON_KEY_MESSAGE = "message";
    public static final String JSON_KEY_DATA = "data";
    /**
     * Keys a page request may carry to name its error and result script functions.
     */
    public static final String JSON_KEY_FAIL_CALLBACK = "failCallback";
    public static final String JSON_KEY_CALLBACK = "callback";
    public static final String JSAPI_ALIAS_AD = "ad";

    //==================================== SP数据 ==========================================
    //隐私是否已经弹出过
    public static final String KEY_SHOW_PRIVACY_POLICY = "key_show_bdd_privacy_policy";
    //唯一码
    public static final String KEY_MUID_VIVO = "hjwmj_vivo_muid_android";
    //登陆后用户唯一码
    public static final String KEY_ACCOUNT_ACCID = "chess_account_accid";
    //用户名
    public static final String KEY_ACCOUNT_USERNAME = "chess_account_username";
    //用户id
    public static final String KEY_ACCOUNT_MUID = "chess_account_muid";
    //token
    public static final String KEY_ACCOUNT_TOKEN = "chess_account_token";
    //账号类型
    public static final String KEY_ACCOUNT_TYPE = "chess_account_type";
    //性别
    public static final String KEY_ACCOUNT_SEX = "chess_account_sex";
    //注册时间
    public static final String KEY_ACCOUNT_REGISTERTIME = "chess_account_registertime";


 //==========================================以下内容是本APP独有的=======================================================

    //服务协议H5地址
    public static final String SERVICE_AGREEMENT_H5_URL = "http://app-site.example/agreement/chess/user.html";

    //隐私协议H5地址
    public static final String PRIVACY_POLICY_H5_URL = "http://app-site.example/agreement/chess/privacy.html";


}
