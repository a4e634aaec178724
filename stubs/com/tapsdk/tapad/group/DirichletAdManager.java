/* Stand-in for the mediation SDK's ad manager: no registry serves it. */
package com.tapsdk.tapad.group;

import android.app.Activity;

public class DirichletAdManager {
    private static final DirichletAdManager INSTANCE = new DirichletAdManager();

    public static DirichletAdManager get() {
        return INSTANCE;
    }

    public DirichletAdNative createAdNative(Activity activity) {
        return new DirichletAdNative(activity);
    }
}
