// STAND-IN for the XM common/logging SDK, written for this app's use only.
package com.xm.xmlog;

import android.util.Log;

import com.xm.xmcommon.XMParam;
import com.xm.xmlog.bean.XMActivityBean;

/** Reports go to the Android log under the tag "XMLog". */
public class XMLogManager {
    private static final XMLogManager INSTANCE = new XMLogManager();

    public static XMLogManager getInstance() {
        return INSTANCE;
    }

    /** The IMEI becomes readable once the phone-state permission is granted. */
    public void onReadPhoneStatePermissionGranted() {
        Log.i(XMLogAgent.TAG, "phone state granted, imei=" + XMParam.getIme());
    }

    public void reportActivityLog(XMActivityBean bean) {
        Log.i(XMLogAgent.TAG, "activity " + bean);
    }
}
