/* Stand-in for the GDT SDK's error value, not the real SDK. */
package com.qq.e.comm.util;

public class AdError {
    /** What the stand-in's loads answer for an empty placement id. */
    public static final int NO_AD = 5004;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
