/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * an interstitial load: the common request plus interstitial options.
 */
package com.tapsdk.tapad.group.adapter;

public class AdapterInterstitialLoadRequest {
    private final AdapterLoadRequest common;
    private boolean selfRendered;
    private long timeoutMillis;
    private int presentationStyle;

    public AdapterInterstitialLoadRequest(AdapterLoadRequest common) {
        this.common = common;
    }

    public AdapterLoadRequest getCommon() {
        return common;
    }

    public boolean isSelfRendered() {
        return selfRendered;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getPresentationStyle() {
        return presentationStyle;
    }

    public AdapterInterstitialLoadRequest setSelfRendered(boolean selfRendered) {
        this.selfRendered = selfRendered;
        return this;
    }

    public AdapterInterstitialLoadRequest setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public AdapterInterstitialLoadRequest setPresentationStyle(int presentationStyle) {
        this.presentationStyle = presentationStyle;
        return this;
    }
}
