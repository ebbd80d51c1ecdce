/*
 * Gives sunrise and sunset for one place and time zone. The constructor fixes both in a library
 * SolarEventCalculator. Each call then supplies only the zenith and the date. Which zenith is
 * passed decides which kind of sunrise or sunset is computed.
 */
package com.zalvaro.gujarati.calender.astronomy.sunrise;

import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.Calendar;

/**
 * Sunrise and sunset as "HH:mm" in the given time zone, worked out by the SunriseSunsetCalculator
 * library's SolarEventCalculator.
 */
public class SunCalculator {

  private final SolarEventCalculator calculator;

  public SunCalculator(GeoLocation location, String timeZoneId) {
    // The coordinates are turned into doubles once, so every later call reuses the same location.
    this.calculator = new SolarEventCalculator(
        new Location(location.getLatitude().doubleValue(), location.getLongitude().doubleValue()), timeZoneId);
  }

  public String computeSunrise(SolarZenith zenith, Calendar date) {
    // The zenith's numeric value is wrapped in the library's own Zenith type, because the
    // calculator does not accept SolarZenith.
    return calculator.computeSunriseTime(new Zenith(zenith.getValue().doubleValue()), date);
  }

  public String computeSunset(SolarZenith zenith, Calendar date) {
    return calculator.computeSunsetTime(new Zenith(zenith.getValue().doubleValue()), date);
  }
}
