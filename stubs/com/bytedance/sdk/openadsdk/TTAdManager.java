/* Stand-in for the CSJ ad SDK's ad manager: no registry serves the SDK. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** The loader made last, so a test can reach the listeners it was handed. */
    public TTAdNative lastAdNative;

    TTAdManager() {
    }

    public String getSDKVersion() {
        return "7.6.1.2";
    }

    public TTAdNative createAdNative(Context context) {
        lastAdNative = new TTAdNative(context);
        return lastAdNative;
    }
}
