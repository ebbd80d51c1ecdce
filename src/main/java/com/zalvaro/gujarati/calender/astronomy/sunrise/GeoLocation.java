package com.zalvaro.gujarati.calender.astronomy.sunrise;

import java.math.BigDecimal;

/**
 * {@code GeoLocation} represents a geographic position on Earth by its latitude and longitude.
 */
public class GeoLocation {

  private BigDecimal latitude;
  private BigDecimal longitude;

  public GeoLocation(double latitude, double longitude) {
    // new BigDecimal(double) keeps the double's exact binary value, so 0.1 is stored as
    // 0.1000000000000000055511151231257827...
    this.latitude = new BigDecimal(latitude);
    this.longitude = new BigDecimal(longitude);
  }


  public BigDecimal getLatitude() {
    return latitude;
  }

  public BigDecimal getLongitude() {
    return longitude;
  }

}
