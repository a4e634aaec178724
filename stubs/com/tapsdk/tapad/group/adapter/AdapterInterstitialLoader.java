/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * what an adapter's interstitial loader implements.
 */
package com.tapsdk.tapad.group.adapter;

import android.content.Context;

public interface AdapterInterstitialLoader {
    void load(Context context, AdapterInterstitialLoadRequest request, AdapterLoadCallback<AdapterInterstitialSession> callback);
}
