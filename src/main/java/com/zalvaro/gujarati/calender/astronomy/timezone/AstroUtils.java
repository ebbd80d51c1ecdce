/*
 * Maps a latitude/longitude to a time-zone id string such as "Asia/Kolkata". It uses a timeshape
 * engine that is built on the first call and kept for the life of the process.
 */
package com.zalvaro.gujarati.calender.astronomy.timezone;

import net.iakovlev.timeshape.TimeZoneEngine;

import java.time.ZoneId;

/**
 * The time zone of a place, looked up from its coordinates with timeshape.
 */
public class AstroUtils {

    // Loading the world's zones takes seconds and much memory, so it is done once
    private static TimeZoneEngine engine;

    /**
     * Being synchronized makes two first callers on different threads wait for one initialization
     * instead of loading the engine twice.
     */
    public static synchronized String getTimeZoneId(double latitude, double longitude) {
        if (engine == null) {
            engine = TimeZoneEngine.initialize();
        }
        // A point outside every zone, such as open sea, falls back to the device's default zone
        // rather than failing.
        return engine.query(latitude, longitude).orElse(ZoneId.systemDefault()).getId();
    }
}
