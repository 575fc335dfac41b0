/*
 * Reads the distribution channel embedded by Walle, falling back to a caller-supplied default, and
 * keeps a first-launch flag in memory.
 */
package com.landatro.game.chess.utils;

import android.content.Context;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class AppInfoUtil {
    // 是否第一次打开应用
    private static boolean isFirstOpen = false;


    /**
     * 获取渠道号
     * @param context
     * @param channelName
     * @return
     */
    public static String getChannelName(Context context, String channelName) {
        // A null context returns null. If the channel info is missing or its channel is empty, the
        // passed channelName is returned instead, e.g. an unmarked package with channelName
        // "default" yields "default".
        if (context == null) {
            return null;
        }
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        String channel = "";
        if (channelInfo != null) {
            channel = channelInfo.getChannel();
        }
        if (StringUtils.isEmpty(channel)) {
            channel = channelName;
        }
        return channel;
    }

    /**
     * The flag lives only in a static field, so it is false in each new process until
     * setFirstOpen(true) is called.
     */
    public static boolean isFirstOpen() {
        return isFirstOpen;
    }

    public static void setFirstOpen(boolean isFirstOpen) {
        AppInfoUtil.isFirstOpen = isFirstOpen;
    }
}
