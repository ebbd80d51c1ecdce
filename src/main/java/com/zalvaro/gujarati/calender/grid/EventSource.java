package com.zalvaro.gujarati.calender.grid;

/**
 * Passed to CalendarPagerAdapter.setEventSource; it declares no methods.
 */
public interface EventSource {

}
