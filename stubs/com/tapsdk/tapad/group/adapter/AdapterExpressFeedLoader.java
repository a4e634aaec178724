/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * what an adapter's express feed loader implements.
 */
package com.tapsdk.tapad.group.adapter;

import android.content.Context;

public interface AdapterExpressFeedLoader {
    void load(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterExpressFeedSession> callback);
}
