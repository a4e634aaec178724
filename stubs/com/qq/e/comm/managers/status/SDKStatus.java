/* Stand-in for the GDT SDK's status class, not the real SDK: reports the stand-in's version. */
package com.qq.e.comm.managers.status;

public class SDKStatus {
    private static final String VERSION = "4.690.1560";

    public static String getIntegrationSDKVersion() {
        return VERSION;
    }
}
