/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * what each adapter's manager holder implements.
 */
package com.tapsdk.tapad.group.adapter;

import android.content.Context;

public interface AdapterInitializer {
    void initialize(Context context, AdapterInitConfig config, AdapterInitCallback callback);

    /** Adapters without global settings ignore them. */
    default void updateGlobalSettings(AdapterInitConfig config, String key, String value) {
    }
}
