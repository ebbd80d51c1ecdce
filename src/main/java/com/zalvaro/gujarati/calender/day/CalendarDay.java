package com.zalvaro.gujarati.calender.day;

import com.zalvaro.gujarati.calender.widget.Global;

import org.joda.time.DateTime;

/**
 * It represents day data.
 */
public class CalendarDay {

  //Choghadiya index
  int choghadiyaIndex;

  //Key date
  private DateTime date = null;
  //Key Vaar
  private String vaar;
  //key Tithi
  private String tithi;
  //key Muhurat
  private String muhurat;
  private boolean auspicious = false;
  //Key Season Value
  private String season;

  private boolean today = false;
  private boolean selected = false;
  private boolean eventDay = false;
  //Event name
  private String eventName;
  //Data of event
  private CalendarEvent primaryEvent;
  private CalendarEvent secondaryEvent;
  //Holiday details
  private String detail;

  public CalendarDay() {
  }

  public DateTime getDate() {
    return date;
  }

  /**
   * Reads date, which stays null until withDate runs, so call this and the other date getters only
   * after withDate.
   */
  public int getDayOfMonth() {
    return date.getDayOfMonth();
  }

  public String getGujaratiDayText() {
    String day = String.valueOf(date.getDayOfMonth());
    return Global.toGujaratiDigits(day).toString();
  }

  public String getVaar() {
    return vaar;
  }

  public CalendarEvent getPrimaryEvent() {
    return primaryEvent;
  }

  public CalendarEvent getSecondaryEvent() {
    return secondaryEvent;
  }

  public int getMonth() {
    return date.getMonthOfYear();
  }

  public String getTithi() {
    return tithi;
  }

  public String getEventName() {
    return eventName;
  }

  public String getDetail() {
    return detail;
  }

  public String getSeason() {
    return season;
  }

  public int getYear() {
    return date.getYear();
  }

  public String getMuhurat() {
    return muhurat;
  }

  public int getChoghadiyaIndex() {
    return choghadiyaIndex;
  }

  public boolean isEventDay() {
    return eventDay;
  }

  public boolean isAuspicious() {
    return auspicious;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isToday() {
    return today;
  }

  public boolean isSunday() {
    // Joda numbers weekdays from Monday = 1 to Sunday = 7, so 7 means Sunday.
    return date.getDayOfWeek() == 7;
  }

  /**
   * Fill date data to model.
   *
   * @param date                : day represented by this model.
   * @param calendarSelectedDay : this is selected day.
   * @return this model
   */
  public CalendarDay withDate(DateTime date, DateTime calendarSelectedDay) {
    this.date = date;

    DateTime currentDate = new DateTime();

    // Compared field by field against the device clock, so the time of day is ignored. Flags are
    // only ever set to true here, and today is never cleared once set.
    if (date.getDayOfMonth() == currentDate.getDayOfMonth() && date.getMonthOfYear() == currentDate.getMonthOfYear() && date.getYear() == currentDate.getYear()) {
      today = true;
    }

    // A null selected day leaves selected untouched.
    if (calendarSelectedDay != null && calendarSelectedDay.getDayOfMonth() == date.getDayOfMonth() && calendarSelectedDay.getMonthOfYear() == date.getMonthOfYear() && calendarSelectedDay.getYear() == date.getYear()) {
      selected = true;
    }

    return this;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public void setSeason(String season) {
    this.season = season;
  }

  public void setVaar(String vaar) {
    this.vaar = vaar;
  }

  public CalendarDay withPrimaryEvent(CalendarEvent calendarEvent) {
    // Only the primary event marks the day as an event day and supplies eventName. The argument
    // must be non-null.
    eventDay = true;
    eventName = calendarEvent.getTitle();
    this.primaryEvent = calendarEvent;

    return this;
  }

  public CalendarDay withSecondaryEvent(CalendarEvent calendarEvent) {
    // Does not change eventDay or eventName.
    this.secondaryEvent = calendarEvent;
    return this;
  }

  public void setMuhurat(String muhurat) {
    this.muhurat = muhurat;
  }

  public void setTithi(String tithi) {
    this.tithi = tithi;
  }

  public void setAuspicious(boolean auspicious) {
    this.auspicious = auspicious;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setChoghadiyaIndex(int choghadiyaIndex) {
    this.choghadiyaIndex = choghadiyaIndex;
  }
}
