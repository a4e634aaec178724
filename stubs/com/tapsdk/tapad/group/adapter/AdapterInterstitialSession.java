/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a loaded interstitial ad, hosted or self-rendered.
 */
package com.tapsdk.tapad.group.adapter;

public interface AdapterInterstitialSession extends AdapterAdSession {
}
