/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * the views a host built for a self-rendered feed ad.
 */
package com.tapsdk.tapad.group.adapter;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class AdapterNativeFeedBinding {
    private final FrameLayout container;
    private final List<View> clickViews;
    private final List<View> creativeViews;

    public AdapterNativeFeedBinding(FrameLayout container, List<View> clickViews, List<View> creativeViews) {
        this.container = container;
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    public List<View> getCreativeViews() {
        return creativeViews;
    }

    /** The provider's container takes the container's content and fills the container. */
    public void installProviderContainer(FrameLayout providerContainer) {
        while (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            container.removeViewAt(0);
            providerContainer.addView(child);
        }
        container.addView(providerContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Draws the view over the ad. */
    public void addOverlay(View overlay) {
        container.addView(overlay);
    }
}
