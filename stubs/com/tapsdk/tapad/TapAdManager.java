/* Stand-in for the TapADN SDK's ad manager: no registry serves it. Keeps what it is handed. */
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdManager {
    private static final TapAdManager INSTANCE = new TapAdManager();

    public Context permissionContext;
    public boolean permissionRequestedAlways;

    public static TapAdManager get() {
        return INSTANCE;
    }

    public TapAdNative createAdNative(Context context) {
        return new TapAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context, boolean always) {
        permissionContext = context;
        permissionRequestedAlways = always;
    }
}
