/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * the views a host built for a self-rendered splash ad.
 */
package com.tapsdk.tapad.group.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class AdapterNativeSplashBinding {
    private final FrameLayout hostContainer;
    private final List<View> clickViews;
    private final List<View> creativeViews;
    private ImageView attributionView;
    private FrameLayout.LayoutParams adLogoLayoutParams;

    public AdapterNativeSplashBinding(FrameLayout hostContainer, List<View> clickViews, List<View> creativeViews) {
        this.hostContainer = hostContainer;
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
    }

    public FrameLayout getHostContainer() {
        return hostContainer;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    public List<View> getCreativeViews() {
        return creativeViews;
    }

    public FrameLayout.LayoutParams getAdLogoLayoutParams() {
        return adLogoLayoutParams;
    }

    public AdapterNativeSplashBinding setAdLogoLayoutParams(FrameLayout.LayoutParams adLogoLayoutParams) {
        this.adLogoLayoutParams = adLogoLayoutParams;
        return this;
    }

    /** A host that has its own attribution view shows the network's logo there. */
    public AdapterNativeSplashBinding setAttributionView(ImageView attributionView) {
        this.attributionView = attributionView;
        return this;
    }

    /** True when the host showed the logo; false leaves it to the adapter. */
    public boolean applyProviderAttributionBitmap(Bitmap logo) {
        if (attributionView == null || logo == null) {
            return false;
        }
        attributionView.setImageBitmap(logo);
        return true;
    }

    /** The provider's container takes the container's content and fills the container. */
    public void installProviderContainer(FrameLayout providerContainer) {
        while (hostContainer.getChildCount() > 0) {
            View child = hostContainer.getChildAt(0);
            hostContainer.removeViewAt(0);
            providerContainer.addView(child);
        }
        hostContainer.addView(providerContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
