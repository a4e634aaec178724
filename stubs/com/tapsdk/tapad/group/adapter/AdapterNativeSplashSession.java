/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a self-rendered splash ad: the host draws its material and binds its views.
 */
package com.tapsdk.tapad.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

public interface AdapterNativeSplashSession extends AdapterSplashSession {
    void bind(Activity activity, AdapterNativeSplashBinding binding);

    String getTitle();

    String getDescription();

    String getIconUrl();

    List<AdapterNativeImage> getImages();

    long getApkSizeBytes();

    int getInteractionType();

    int getImageMode();

    AdapterAppComplianceInfo getComplianceInfo();

    View getMediaView(Context context);

    /** False tells the host the adapter did not register the new views. */
    default boolean updateSplashInteractionViews(List<View> clickViews, List<View> creativeViews,
                                                 List<View> directDownloadViews) {
        return false;
    }
}
