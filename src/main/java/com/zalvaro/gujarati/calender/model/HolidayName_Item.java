/*
 * Holds one holiday-name string, reachable only from this package.
 */
package com.zalvaro.gujarati.calender.model;

public class HolidayName_Item {
    String HolidayName;
}
