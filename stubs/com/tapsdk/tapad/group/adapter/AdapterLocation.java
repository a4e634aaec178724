/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * the device location the host may share with networks.
 */
package com.tapsdk.tapad.group.adapter;

public class AdapterLocation {
    private final double latitude;
    private final double longitude;
    private final float accuracy;

    public AdapterLocation(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
