/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a self-rendered interstitial or reward ad; the host shows the native-feed material full screen.
 */
package com.tapsdk.tapad.group.adapter;

public interface AdapterNativeFullscreenSession
        extends AdapterNativeFeedSession, AdapterInterstitialSession, AdapterRewardSession {
}
