package com.zalvaro.gujarati.calender.grid;

import com.zalvaro.gujarati.calender.day.CalendarEvent;

import java.util.List;

/**
 * Passed to CalendarPagerAdapter.setEventSource; it gives the events the month pages mark.
 */
public interface EventSource {
    List<CalendarEvent> getEvents();
}
