/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * what an adapter's banner loader implements.
 */
package com.tapsdk.tapad.group.adapter;

import android.content.Context;

public interface AdapterBannerLoader {
    void load(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterBannerSession> callback);
}
