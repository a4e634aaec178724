/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * an interstitial the network shows over the activity.
 */
package com.tapsdk.tapad.group.adapter;

import android.app.Activity;

public interface AdapterHostedInterstitialSession extends AdapterInterstitialSession {
    void show(Activity activity);
}
