package com.zalvaro.gujarati.calender.day;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvaro.gujarati.calender.model.Holiday;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Simplistic Model representing a date and description.
 */
public class CalendarEvent implements Parcelable {

  //Event date
  private final DateTime date;
  //Event description
  private final String description;
  //Holiday status
  private String status;

  public CalendarEvent() {
    // Placeholder date a hundred years back from now. Status stays null.
    date = DateTime.now().minusYears(100);
    description = "";
  }

  public CalendarEvent(Holiday holiday) {
    // The Gujarati name is the description, with its status ("1" for a public holiday).
    date = DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime(holiday.getHDate());
    description = holiday.getHNameGuj();
    status = holiday.getHStatus();
  }

  private CalendarEvent(Parcel in) {
    // Read order must match writeToParcel: description, then millis. Status is not parcelled, so it
    // comes back null.
    description = in.readString();
    date = new DateTime(in.readLong());
  }

  /*
  *Getter
   */
  public DateTime getDate() {
    return date;
  }

  public String getDescription() {
    return description;
  }

  public String getStatus() {
    return status;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(description);
    dest.writeLong(date.getMillis());
  }

  public static final Creator<CalendarEvent> CREATOR = new Creator<CalendarEvent>() {
    @Override
    public CalendarEvent createFromParcel(Parcel parcel) {
      return new CalendarEvent(parcel);
    }

    @Override
    public CalendarEvent[] newArray(int i) {
      return new CalendarEvent[i];
    }
  };
}
