/* Stand-in for the BD SDK's AdSettings (com.baidu.mobads.sdk.api): a stand-in, no registry serves it. */
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
