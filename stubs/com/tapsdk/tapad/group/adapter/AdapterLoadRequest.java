/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * what every load asks for: slot, count, accepted size, preload, query.
 */
package com.tapsdk.tapad.group.adapter;

public class AdapterLoadRequest {
    private String placementId;
    private int adCount = 1;
    private int acceptedWidthPx;
    private int acceptedHeightPx;
    private boolean preload;
    private String query;

    public String getPlacementId() {
        return placementId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAcceptedWidthPx() {
        return acceptedWidthPx;
    }

    public int getAcceptedHeightPx() {
        return acceptedHeightPx;
    }

    public boolean isPreload() {
        return preload;
    }

    public String getQuery() {
        return query;
    }

    public AdapterLoadRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdapterLoadRequest setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdapterLoadRequest setAcceptedWidthPx(int acceptedWidthPx) {
        this.acceptedWidthPx = acceptedWidthPx;
        return this;
    }

    public AdapterLoadRequest setAcceptedHeightPx(int acceptedHeightPx) {
        this.acceptedHeightPx = acceptedHeightPx;
        return this;
    }

    public AdapterLoadRequest setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public AdapterLoadRequest setQuery(String query) {
        this.query = query;
        return this;
    }
}
