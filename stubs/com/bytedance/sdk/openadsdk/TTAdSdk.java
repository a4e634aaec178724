/* Stand-in for the CSJ ad SDK's entry point: no registry serves the SDK. Keeps the config it was initialised with. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig initConfig;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        initConfig = config;
    }

    /** The config of the last init in this process, null before any. */
    public static TTAdConfig getInitConfig() {
        return initConfig;
    }

    public static void start(Callback callback) {
        if (initConfig == null || TextUtils.isEmpty(initConfig.appId)) {
            callback.fail(4000, "app id is empty");
            return;
        }
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static void updateAdConfig(TTAdConfig config) {
        if (initConfig != null) {
            initConfig.data = config.data;
        }
    }
}
