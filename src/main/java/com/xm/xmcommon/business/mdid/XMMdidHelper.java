/*
 * Obtains the device OAID once through the MDID SDK and persists it with an AAID, then notifies
 * the registered OAID callbacks. The SDK is started only when no OAID is stored yet and the API
 * level is above P; the listener checks the supplier's values, saves them and then walks
 * XMServiceManager's callback list.
 */
package com.xm.xmcommon.business.mdid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.interfaces.IOaidCallback;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMMD5Util;

import java.util.List;
import java.util.UUID;

public class XMMdidHelper {
    /**
     * An AAID equal to this value is treated like an empty one and replaced.
     */
    private static final String ERR_AAID = "B610D17F7D7458C0561D9312C067F688";

    public static synchronized void init(Context context) {
        if (!TextUtils.isEmpty(XMParam.getOAID())) {
            return;
        }
        // At P or below nothing is fetched, so no OAID is saved and no callback fires.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean success, IdSupplier mSupplier) {
                    if (mSupplier == null) {
                        return;
                    }
                    boolean fetchSuccess = false;
                    String oaid = mSupplier.getOAID();
                    String aaid = mSupplier.getAAID();
                    String localAAID = XMParam.getAAID();
                    String localOAID = XMParam.getOAID();
                    if (TextUtils.isEmpty(aaid) || ERR_AAID.equals(aaid)) {
                        // Fallback AAID hashed from the current millis plus a random UUID, so it
                        // differs on each call.
                        aaid = XMMD5Util.parseStrToMd5L32(System.currentTimeMillis() + UUID.randomUUID().toString());
                    }
                    // Saves only when nothing is stored yet and the SDK returned an OAID. A stored
                    // AAID is kept, and a generated AAID is dropped if no OAID came back.
                    if (TextUtils.isEmpty(localOAID) && !TextUtils.isEmpty(oaid)) {
                        fetchSuccess = true;
                        XMMdidParamUtil.saveOAID(oaid);
                        if (TextUtils.isEmpty(localAAID)) {
                            XMMdidParamUtil.saveAAID(aaid);
                        }
                    }
                    // Fires only after a new OAID was saved; null entries are skipped.
                    if (fetchSuccess) {
                        List<IOaidCallback> oaidCallbackList = XMServiceManager.getInstance().getOaidCallbackList();
                        if (oaidCallbackList != null) { //返回oaid信息
                            for (IOaidCallback callback : oaidCallbackList) {
                                if (callback != null) {
                                    callback.onFetchSuccess();
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
