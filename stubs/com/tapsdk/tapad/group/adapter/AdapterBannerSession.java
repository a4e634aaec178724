/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a loaded banner view.
 */
package com.tapsdk.tapad.group.adapter;

import android.app.Activity;
import android.view.View;

public interface AdapterBannerSession extends AdapterAdSession {
    View getView();

    /** Adapters that do not track a banner's validity keep it valid. */
    @Override
    default boolean isValid() {
        return true;
    }

    /** False tells the host the adapter did not place the view: the host places getView(). */
    default boolean show(Activity activity, int position, int offsetPx) {
        return false;
    }
}
