/* Stand-in for the mediation SDK's app-side entry point: no registry serves it. */
package com.tapsdk.tapad.group;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DirichletSdk {
    public static final Map<String, String> globalSettings = new HashMap<>();

    public interface InitListener {
        void onInitSuccess();

        void onInitFail(int code, String message);
    }

    public static void init(Context context, DirichletAdConfig config, InitListener listener) {
        if (config.mediaId <= 0) {
            listener.onInitFail(-1, "media id must be positive: " + config.mediaId);
            return;
        }
        listener.onInitSuccess();
    }

    public static void putMediaGlobalSettings(String key, String value) {
        globalSettings.put(key, value);
    }
}
