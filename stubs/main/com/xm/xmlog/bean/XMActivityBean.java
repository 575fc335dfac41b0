// STAND-IN for the XM common/logging SDK, written for this app's use only.
package com.xm.xmlog.bean;

/** One activity event: where it was triggered, which activity and material, and what happened. */
public class XMActivityBean {
    private String actentryid;
    private String entrytype;
    private String actid;
    private String materialid;
    private String type;

    @Override
    public String toString() {
        return "actentryid=" + actentryid + " entrytype=" + entrytype + " actid=" + actid
                + " materialid=" + materialid + " type=" + type;
    }

    public static class Builder {
        private final XMActivityBean bean = new XMActivityBean();

        public Builder setActentryid(String actentryid) {
            bean.actentryid = actentryid;
            return this;
        }

        public Builder setEntrytype(String entrytype) {
            bean.entrytype = entrytype;
            return this;
        }

        public Builder setActid(String actid) {
            bean.actid = actid;
            return this;
        }

        public Builder setMaterialid(String materialid) {
            bean.materialid = materialid;
            return this;
        }

        public Builder setType(String type) {
            bean.type = type;
            return this;
        }

        public XMActivityBean build() {
            return bean;
        }
    }
}
