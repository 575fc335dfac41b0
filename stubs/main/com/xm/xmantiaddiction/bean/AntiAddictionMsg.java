// STAND-IN for the XM anti-addiction SDK, written for this app's use only.
package com.xm.xmantiaddiction.bean;

/** The account's anti-addiction state; times are in seconds. */
public class AntiAddictionMsg {
    private final String status;
    private final String overTime;
    private final String onlineTime;
    private final String totalTime;

    public AntiAddictionMsg(String status, String overTime, String onlineTime, String totalTime) {
        this.status = status;
        this.overTime = overTime;
        this.onlineTime = onlineTime;
        this.totalTime = totalTime;
    }

    public String getStatus() {
        return status;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getTotalTime() {
        return totalTime;
    }
}
