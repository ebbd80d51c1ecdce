/*
 * Pairs a latitude and longitude as doubles, set by the constructor in that order and read through
 * getters.
 */
package com.zalvaro.gujarati.calender.model;

public class LatLng {
    double latitude;
    double longitude;

    public LatLng(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }
}
