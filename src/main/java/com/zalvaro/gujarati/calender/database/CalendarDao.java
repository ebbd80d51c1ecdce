/*
 * Declares the data-access operations the calendar needs over its local database. These cover
 * holiday and panchang lookups by date, month, year or range, a city search, writes of the user
 * event kept per date, and generic insert, update, delete, existence and column-name calls.
 * SqliteCalendarDao implements every method over an SQLiteDatabase.
 */
package com.zalvaro.gujarati.calender.database;

import android.content.ContentValues;

import com.zalvaro.gujarati.calender.model.Holiday;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.model.SearchCityM;

import java.util.ArrayList;

public interface CalendarDao {
    ArrayList<Holiday> getHolidaysByMonthYear(String month,String year);

    int clearUserEvent(String p_date);

    int setUserEvent( String p_date,  String p_user_event);

    boolean exists(String table, String[] columns, String selection, String[] selectionArgs);

    long update(String table, ContentValues values, String whereClause, String[] whereArgs);

    ArrayList<SearchCityM> searchCities(String searchText, boolean isFromAll);

    ArrayList<Holiday> getHolidaysByDate(String date);

    ArrayList<PanchangList> getPanchangWithUserEvents();

    ArrayList<PanchangList> getPanchangListByDate(String date);

    PanchangList getPanchangByDate(String date);

    ArrayList<PanchangList> getPanchangBetweenDates(String startDate,String endDate);

    long delete(String table, String whereClause, String[] whereArgs);

    ArrayList<PanchangList> getPanchangByDates(String date,String nextDate);

    long insert(String table, String nullColumnHack, ContentValues values);

    ArrayList<PanchangList> getUserEventByDate(String date);

    /**
     * column names the field that is compared with value, and isPrev chooses between matching the
     * given date itself and a later one.
     */
    ArrayList<PanchangList>  getAdjacentPanchang(String date, String value, boolean isPrev, String column);

    int updateUserEvent(String p_date,String p_user_event);

    String[] getColumnNames(String table);
}
