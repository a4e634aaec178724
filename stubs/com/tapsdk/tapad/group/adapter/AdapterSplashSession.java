/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a loaded splash ad, hosted or self-rendered.
 */
package com.tapsdk.tapad.group.adapter;

public interface AdapterSplashSession extends AdapterAdSession {
    long getExpirationTimestamp();
}
