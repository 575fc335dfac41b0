// STAND-IN for the XM common/logging SDK, written for this app's use only.
package com.xm.xmcommon;

import android.app.Application;
import android.util.Log;

/** Keeps the application and config given at pre-init; XMParam reads the device through them. */
public class XMCommonManager {
    private static final XMCommonManager INSTANCE = new XMCommonManager();

    Application application;
    XMCommonConfig config;

    public static XMCommonManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Application application, XMCommonConfig config) {
        this.application = application;
        this.config = config;
        Log.i("XMCommon", "preInit appTypeId=" + config.appTypeId + " appQid=" + config.appQid + " test=" + config.test);
    }
}
