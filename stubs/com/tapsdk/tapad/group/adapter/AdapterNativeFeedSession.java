/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a self-rendered feed ad: the host draws its material and binds its views.
 */
package com.tapsdk.tapad.group.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

public interface AdapterNativeFeedSession extends AdapterAdSession {
    void bind(Activity activity, AdapterNativeFeedBinding binding);

    String getTitle();

    String getDescription();

    String getIconUrl();

    float getScore();

    List<AdapterNativeImage> getImages();

    String getApkSize();

    long getApkSizeBytes();

    int getInteractionType();

    int getImageMode();

    AdapterAppComplianceInfo getComplianceInfo();

    View getMediaView();
}
