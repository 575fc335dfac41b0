// STAND-IN for the Xiaomi ad mediation SDK, written for this app's use only.
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** No ad was available for the request. */
    public static final int LOAD_NO_FILL = -300;

    public final int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + "}";
    }
}
