/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * what an adapter's reward loader implements.
 */
package com.tapsdk.tapad.group.adapter;

import android.content.Context;

public interface AdapterRewardLoader {
    void load(Context context, AdapterRewardLoadRequest request, AdapterLoadCallback<AdapterRewardSession> callback);
}
