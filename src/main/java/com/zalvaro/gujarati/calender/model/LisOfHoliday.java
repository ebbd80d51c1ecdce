/*
 * Groups a holiday's name, date and day as package-visible strings.
 */
package com.zalvaro.gujarati.calender.model;

public class LisOfHoliday {
    String holidayname;
    String date;
    String day;
}
