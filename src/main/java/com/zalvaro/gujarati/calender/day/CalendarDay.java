package com.zalvaro.gujarati.calender.day;

import com.zalvaro.gujarati.calender.widget.Global;

import org.joda.time.DateTime;

/**
 * It represents day data.
 */
public class CalendarDay {

  //Panchang row id
  int panchangId;

  //Key date
  private DateTime date = null;
  //Key Chandramasa
  private String chandramasa;
  //key Tithi
  private String tithi;
  //key Muhurat
  private String muhurat;
  private boolean outsideMonth = false;
  //Key User event
  private String userEvent;

  private boolean today = false;
  private boolean selected = false;
  private boolean eventDay = false;
  //Holiday status of the primary event
  private String holidayStatus;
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

  public String getChandramasa() {
    return chandramasa;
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

  public String getHolidayStatus() {
    return holidayStatus;
  }

  public String getDetail() {
    return detail;
  }

  public String getUserEvent() {
    return userEvent;
  }

  public int getYear() {
    return date.getYear();
  }

  public String getMuhurat() {
    return muhurat;
  }

  public int getPanchangId() {
    return panchangId;
  }

  public boolean isEventDay() {
    return eventDay;
  }

  public boolean isOutsideMonth() {
    return outsideMonth;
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

  public void setUserEvent(String userEvent) {
    this.userEvent = userEvent;
  }

  public void setChandramasa(String chandramasa) {
    this.chandramasa = chandramasa;
  }

  public CalendarDay withPrimaryEvent(CalendarEvent calendarEvent) {
    // Only the primary event marks the day as an event day and supplies holidayStatus. The argument
    // must be non-null.
    eventDay = true;
    holidayStatus = calendarEvent.getStatus();
    this.primaryEvent = calendarEvent;

    return this;
  }

  public CalendarDay withSecondaryEvent(CalendarEvent calendarEvent) {
    // Does not change eventDay or holidayStatus.
    this.secondaryEvent = calendarEvent;
    return this;
  }

  public void setMuhurat(String muhurat) {
    this.muhurat = muhurat;
  }

  public void setTithi(String tithi) {
    this.tithi = tithi;
  }

  public void setOutsideMonth(boolean outsideMonth) {
    this.outsideMonth = outsideMonth;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setPanchangId(int panchangId) {
    this.panchangId = panchangId;
  }
}
