/* Stand-in for the TapADN SDK's entry point: no registry serves it. Keeps what it is handed. */
package com.tapsdk.tapad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TapAdSdk {
    public static Context context;
    public static TapAdConfig config;
    public static final Map<String, String> globalSettings = new HashMap<>();

    public static void init(Context context, TapAdConfig config) {
        TapAdSdk.context = context;
        TapAdSdk.config = config;
    }

    public static void putMediaGlobalSettings(String key, String value) {
        globalSettings.put(key, value);
    }
}
