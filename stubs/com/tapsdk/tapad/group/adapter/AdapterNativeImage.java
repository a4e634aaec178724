/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * one image of a self-rendered ad.
 */
package com.tapsdk.tapad.group.adapter;

public class AdapterNativeImage {
    private final String url;
    private final int width;
    private final int height;

    public AdapterNativeImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
