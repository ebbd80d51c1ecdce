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
  //Title
  private String title;

  public CalendarEvent() {
    // Placeholder date a hundred years back from now. Title stays null.
    date = DateTime.now().minusYears(100);
    description = "";
  }

  public CalendarEvent(Holiday holiday) {
    // The Gujarati name is the description; the status ("1" for a public holiday) is the title.
    date = DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime(holiday.getHDate());
    description = holiday.getHNameGuj();
    title = holiday.getHStatus();
  }

  private CalendarEvent(Parcel in) {
    // Read order must match writeToParcel: description, then millis. Title is not parcelled, so it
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

  public String getTitle() {
    return title;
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
