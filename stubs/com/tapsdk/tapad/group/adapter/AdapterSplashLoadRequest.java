/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a splash load: the common request plus splash options.
 */
package com.tapsdk.tapad.group.adapter;

public class AdapterSplashLoadRequest {
    private final AdapterLoadRequest common;
    private boolean selfRendered;
    private long timeoutMillis;
    private boolean providerPreload;
    private int acceptedImageWidthPx;
    private int acceptedImageHeightPx;
    private int screenOrientation;
    private boolean doubleWindow;

    public AdapterSplashLoadRequest(AdapterLoadRequest common) {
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

    public boolean isProviderPreload() {
        return providerPreload;
    }

    public int getAcceptedImageWidthPx() {
        return acceptedImageWidthPx;
    }

    public int getAcceptedImageHeightPx() {
        return acceptedImageHeightPx;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public boolean isDoubleWindow() {
        return doubleWindow;
    }

    public AdapterSplashLoadRequest setSelfRendered(boolean selfRendered) {
        this.selfRendered = selfRendered;
        return this;
    }

    public AdapterSplashLoadRequest setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public AdapterSplashLoadRequest setProviderPreload(boolean providerPreload) {
        this.providerPreload = providerPreload;
        return this;
    }

    public AdapterSplashLoadRequest setAcceptedImageWidthPx(int acceptedImageWidthPx) {
        this.acceptedImageWidthPx = acceptedImageWidthPx;
        return this;
    }

    public AdapterSplashLoadRequest setAcceptedImageHeightPx(int acceptedImageHeightPx) {
        this.acceptedImageHeightPx = acceptedImageHeightPx;
        return this;
    }

    public AdapterSplashLoadRequest setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public AdapterSplashLoadRequest setDoubleWindow(boolean doubleWindow) {
        this.doubleWindow = doubleWindow;
        return this;
    }
}
