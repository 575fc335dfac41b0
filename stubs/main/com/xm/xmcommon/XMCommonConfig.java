// STAND-IN for the XM common/logging SDK, written for this app's use only.
package com.xm.xmcommon;

import com.xm.xmcommon.interfaces.IXMCustomParams;

public class XMCommonConfig {
    final String appTypeId;
    final String appQid;
    final boolean test;
    final IXMCustomParams customParams;

    private XMCommonConfig(Builder builder) {
        appTypeId = builder.appTypeId;
        appQid = builder.appQid;
        test = builder.test;
        customParams = builder.customParams;
    }

    public static class Builder {
        private String appTypeId;
        private String appQid;
        private boolean test;
        private IXMCustomParams customParams;

        public Builder setAppTypeId(String appTypeId) {
            this.appTypeId = appTypeId;
            return this;
        }

        public Builder setAppQid(String appQid) {
            this.appQid = appQid;
            return this;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public Builder setCustomParams(IXMCustomParams customParams) {
            this.customParams = customParams;
            return this;
        }

        public XMCommonConfig build() {
            return new XMCommonConfig(this);
        }
    }
}
