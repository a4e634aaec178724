package com.tapsdk.tapad.lib_csjadapter.utils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Map;

public class Utils {

    /**
     * The app id the CSJ SDK was already initialised with in this process, or an empty string
     * when it has not been initialised or had no id.
     */
    public static String getAppId() {
        TTAdConfig config = TTAdSdk.getInitConfig();
        if (config == null || config.getAppId() == null) {
            return "";
        }
        return config.getAppId();
    }

    /**
     * Reads "price" from the ad's media extra info. A number is truncated to a long and a string
     * is parsed as a long. Returns 0 for null input, an unknown ad type, a missing map or entry,
     * or a string that is not a whole number ("12.5" and "abc" give 0).
     */
    public static long getCSJPrice(Object csjAd) {
        Map<String, Object> extraInfo = null;
        if (csjAd instanceof TTNativeExpressAd) {
            extraInfo = ((TTNativeExpressAd) csjAd).getMediaExtraInfo();
        } else if (csjAd instanceof TTFeedAd) {
            extraInfo = ((TTFeedAd) csjAd).getMediaExtraInfo();
        } else if (csjAd instanceof TTRewardVideoAd) {
            extraInfo = ((TTRewardVideoAd) csjAd).getMediaExtraInfo();
        } else if (csjAd instanceof TTFullScreenVideoAd) {
            extraInfo = ((TTFullScreenVideoAd) csjAd).getMediaExtraInfo();
        } else if (csjAd instanceof CSJSplashAd) {
            extraInfo = ((CSJSplashAd) csjAd).getMediaExtraInfo();
        }
        Object price = extraInfo == null ? null : extraInfo.get("price");
        if (price instanceof Number) {
            return ((Number) price).longValue();
        }
        if (!(price instanceof String)) {
            return 0;
        }
        try {
            return Long.parseLong((String) price);
        } catch (NumberFormatException e) {
            // not a number
            return 0;
        }
    }
}
