/*
 * Holds one row of a weekly choghadiya table: a time label plus one text entry for each weekday,
 * Monday through Sunday, fixed at construction and read back through day-named getters.
 */
package com.zalvaro.gujarati.calender.model;

public class DailyChoghdiyu {
    String time;
    String mon;
    String tues;
    String wends;
    String thus;
    String fri;
    String satur;
    String sun;

    /**
     * Argument order is time, then Monday to Sunday; since all eight are Strings, a swapped
     * argument still compiles and silently lands under the wrong day.
     */
    public DailyChoghdiyu(String time,String monday, String tuesday, String wednesday, String thursday, String friday, String saturday, String sunday) {
        this.mon = monday;
        this.tues = tuesday;
        this.wends = wednesday;
        this.thus = thursday;
        this.fri = friday;
        this.satur = saturday;
        this.sun = sunday;
        this.time=time;
    }

    public String getFriday() {
        return fri;
    }

    public String getMonday() {
        return mon;
    }

    public String getSaturday() {
        return satur;
    }

    public String getSunday() {
        return sun;
    }

    public String getThursday() {
        return thus;
    }

    public String getTime() {
        return time;
    }

    public String getTuesday() {
        return tues;
    }

    public String getWednesday() {
        return wends;
    }
}
