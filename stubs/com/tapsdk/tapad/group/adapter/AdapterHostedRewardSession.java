/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a reward video the network plays over the activity.
 */
package com.tapsdk.tapad.group.adapter;

import android.app.Activity;

public interface AdapterHostedRewardSession extends AdapterRewardSession {
    void show(Activity activity);
}
