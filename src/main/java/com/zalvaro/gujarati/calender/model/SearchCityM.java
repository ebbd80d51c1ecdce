/*
 * Holds a city name with its latitude and longitude kept as unparsed strings, settable through the
 * constructor or the setters.
 */
package com.zalvaro.gujarati.calender.model;

public class SearchCityM {

    String latitute, longitute, city;

    public SearchCityM() {
    }

    /**
     * Takes latitude before longitude before city; all three are Strings, so a swapped pair
     * compiles unnoticed.
     */
    public SearchCityM(String latitute, String longitute, String city) {
        this.longitute = longitute;
        this.latitute = latitute;
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String getLatitute() {
        return latitute;
    }

    public String getLongitute() {
        return longitute;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitute(String latitute) {
        this.latitute = latitute;
    }

    public void setLongitute(String longitute) {
        this.longitute = longitute;
    }
}
