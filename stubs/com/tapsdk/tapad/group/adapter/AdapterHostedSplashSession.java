/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a splash ad the network renders into the host's container.
 */
package com.tapsdk.tapad.group.adapter;

import android.view.ViewGroup;

public interface AdapterHostedSplashSession extends AdapterSplashSession {
    void show(ViewGroup container);
}
