/*
 * Supplies the XM SDK's IXMCustomParams with account details read from the CacheUtils string
 * cache, using "" as the default for each key. Every getter reads the cache again on each call, so
 * values follow whatever the game last cached. The cached account type drives both isVisitor and
 * getUserType, and the cached sex code is remapped before it is returned.
 */
package com.landatro.android.extras.xmlog;

import android.text.TextUtils;

import com.landatro.game.chess.utils.CacheUtils;
import com.xm.xmcommon.interfaces.IXMCustomParams;

import java.util.Map;

public class AppCustomParams implements IXMCustomParams {

    @Override
    public String getLoginToken() {
        return CacheUtils.getString("chess_account_token","");
    }

    @Override
    public String getAccid() {
        return CacheUtils.getString("chess_account_accid","");
    }

    @Override
    public String getMuid() {
        return CacheUtils.getString("chess_account_muid","");
    }

    @Override
    public boolean isVisitor() {
        // True only when the cached account type is exactly "10". A missing type reads as "", so
        // it yields false.
        if (TextUtils.equals("10",CacheUtils.getString("chess_account_type",""))){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public String getPlatformId() {
        return null;
    }

    @Override
    public String getSex() {
        // A missing sex code yields "". Otherwise a cached "1" is reported as "2", a "0" as "1",
        // and any other value as "".
        if (TextUtils.isEmpty(CacheUtils.getString("chess_account_sex",""))){
            return "";
        }else {
            String sexStr = CacheUtils.getString("chess_account_sex","");
            switch (sexStr){
                case "1":
                    return "2";
                case "0":
                    return "1";
                default:
                    return "";
            }
        }

    }

    @Override
    public String getRegisterTime() {
        return CacheUtils.getString("chess_account_registertime","");
    }

    @Override
    public String getBirthday() {
        return "";
    }

    //把缓存的账号类型转换为SDK的用户类型
    @Override
    public String getUserType() {
        // A missing type reads as "" and falls to the default. For example, a cached "22" returns
        // "4", while an unlisted type such as "11" returns null rather than "".
        switch (CacheUtils.getString("chess_account_type","")){
            case "10":
                return "0";
            case "9":
                return "1";
            case "8":
                return "2";
            case "22":
                return "4";
            case "15":
                return "6";
            default:
                return  null;
        }
    }

    @Override
    public Map<String, String> getExtraUserInfoMap() {
        return null;
    }

    @Override
    public String getMobile() {
        return "";
    }
}
