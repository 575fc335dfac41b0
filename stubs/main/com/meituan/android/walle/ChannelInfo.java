// STAND-IN for the Walle channel reader, written for this app's use only.
package com.meituan.android.walle;

/**
 * Walle's ChannelInfo also carries an extra-info map; this stub holds the channel alone.
 */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
