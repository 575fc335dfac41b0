// STAND-IN for the XM common/logging SDK, written for this app's use only.
package com.xm.xmcommon.interfaces;

import java.util.Map;

/** Account fields the app supplies to every report. */
public interface IXMCustomParams {
    String getLoginToken();

    String getAccid();

    String getMuid();

    boolean isVisitor();

    String getPlatformId();

    String getSex();

    String getRegisterTime();

    String getBirthday();

    String getUserType();

    Map<String, String> getExtraUserInfoMap();

    String getMobile();
}
