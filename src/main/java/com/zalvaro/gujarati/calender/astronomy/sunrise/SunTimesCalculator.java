package com.zalvaro.gujarati.calender.astronomy.sunrise;

import java.util.Calendar;

/**
 * Calculates the official sunrise and sunset times of a location in a given time zone.
 *
 * @see GeoLocation
 * @see SunCalculator
 */

public class SunTimesCalculator {

  private SunCalculator calculator;

  /**
   * Constructor with ID of time zone.
   *
   * @param geolocation    geo location of location
   * @param timeZoneId  ID for a TimeZone, either an abbreviation such as "PST", a full name such as "America/Los_Angeles", or a custom ID such as "GMT-8:00"
   */
  public SunTimesCalculator(GeoLocation geolocation, String timeZoneId) {
    // One SunCalculator is built per instance and fixed to this location and time zone; every
    // later query reuses it.
    this.calculator = new SunCalculator(geolocation, timeZoneId);
  }

  public String getSunrise(Calendar date) {
    // Sunrise and sunset both use the OFFICIAL zenith; twilight times would need another
    // SolarZenith passed in.
    return this.calculator.computeSunrise(SolarZenith.OFFICIAL, date);
  }

  public String getSunset(Calendar date) {
    return this.calculator.computeSunset(SolarZenith.OFFICIAL, date);
  }

}
