/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * what an adapter's native feed loader implements.
 */
package com.tapsdk.tapad.group.adapter;

import android.content.Context;

public interface AdapterNativeFeedLoader {
    void load(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterNativeFeedSession> callback);
}
