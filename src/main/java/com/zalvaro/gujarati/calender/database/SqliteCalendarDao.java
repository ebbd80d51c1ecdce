/*
 * Answers the calendar's queries against an SQLiteDatabase handed in by the caller, reading the
 * holidays_gujarati, panchang_list_guj and world_cities tables into Holiday, PanchangList and
 * SearchCityM objects. Each read builds a query, looks up the column indexes once from the cursor,
 * copies each row into a new model object, closes the cursor and returns the result. Stored dates
 * are text with the day in characters 1-2, the month in 4-5 and the year in 7-10, so several
 * queries rebuild them with substr into YYYY-MM-DD before comparing or sorting. User events live
 * in the p_user_event column of panchang_list_guj and are written by p_date through update.
 */
package com.zalvaro.gujarati.calender.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvaro.gujarati.calender.model.Holiday;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.model.SearchCityM;
import com.zalvaro.gujarati.calender.widget.Global;

import java.util.ArrayList;

public class SqliteCalendarDao implements CalendarDao {

    /**
     * Shared by every method; no method here opens or closes it, so it must stay open for as long
     * as this object is used.
     */
    public SQLiteDatabase database;

    public SqliteCalendarDao(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public ArrayList<Holiday> getHolidaysByMonthYear(String h_month, String h_year) {

        // Each strftime pair turns the stored date into a zero-padded part, so h_month is two
        // digits and a month passed as "3" matches nothing while "03" matches; h_year is four
        // digits and h_date_n is the two-digit day. group by h_id keeps one row per id, and HAVING
        // filters on the computed aliases. Sorting by h_month then h_date_n as text works because
        // both are fixed width, so "09" comes before "10".
        String query = "select h_name,h_date,h_day,h_name_guj,h_date_guj,h_day_guj," +
                "h_status,is_festival,strftime('%m',strftime('%Y-%m-%d',datetime" +
                "(substr(h_date, 7, 4) || '-' || substr(h_date, 4, 2) || '-' || " +
                "substr(h_date, 1, 2)))) as h_month," +
                "strftime('%Y',strftime('%Y-%m-%d',datetime" +
                "(substr(h_date, 7, 4) || '-' || substr(h_date, 4, 2) || " +
                "'-' || substr(h_date, 1, 2)))) as h_year," +
                "strftime('%d',strftime('%Y-%m-%d',datetime" +
                "(substr(h_date, 7, 4) || '-' || substr(h_date, 4, 2) || " +
                "'-' || substr(h_date, 1, 2)))) as h_date_n from " +
                "holidays_gujarati group by h_id having h_month= '"+h_month+"' " +
                "AND h_year = '"+h_year+"' order by h_month,h_date_n Asc";
        Cursor cursor = database.rawQuery(query, null);

        // getColumnIndex gives -1 for a column absent from the result, and reading index -1 then
        // fails, so each name looked up here must appear in the select list.
        int h_name = cursor.getColumnIndex("h_name");
        int h_day = cursor.getColumnIndex("h_day");
        int h_date = cursor.getColumnIndex("h_date");
        int h_day_guj = cursor.getColumnIndex("h_day_guj");
        int h_date_guj = cursor.getColumnIndex("h_date_guj");
        int h_name_guj = cursor.getColumnIndex("h_name_guj");
        int h_status = cursor.getColumnIndex("h_status");
        int h_is_festival = cursor.getColumnIndex("is_festival");

        ArrayList<Holiday> holidays = new ArrayList<>();
        // moveToFirst returns false on an empty result, leaving the list empty; otherwise the
        // do-while reads the first row before advancing.
        if (cursor.moveToFirst()) {
            do {
                Holiday holiday = new Holiday();
                holiday.setHName(cursor.getString(h_name));
                holiday.setHDay(cursor.getString(h_day));
                holiday.setHDate(cursor.getString(h_date));
                holiday.setHDayGuj(cursor.getString(h_day_guj));
                holiday.setHDateGuj(cursor.getString(h_date_guj));
                holiday.setHNameGuj(cursor.getString(h_name_guj));
                holiday.setHStatus(cursor.getString(h_status));
                holiday.setMyfestival(cursor.getString(h_is_festival));
                holidays.add(holiday);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return holidays;
    }

    @Override
    public int clearUserEvent(String p_date) {

        // putNull stores SQL NULL rather than an empty string, so the date drops out of
        // getPanchangWithUserEvents, which selects only non-null events.
        ContentValues contentValues = new ContentValues();
        contentValues.putNull("p_user_event");
        // Every row whose p_date text equals the argument is changed, so the argument must use the
        // stored day-month-year layout.
        database.update("panchang_list_guj", contentValues, "p_date = ? ", new String[]{p_date});

        // Returns 0 whatever update reported, so callers get no row count from this method.
        return 0;
    }

    @Override
    public int setUserEvent(String p_date, String p_user_event) {

        // Replaces any event already stored for that date, or stores null if p_user_event is null.
        ContentValues contentValues = new ContentValues();
        contentValues.put("p_user_event", p_user_event);
        database.update("panchang_list_guj", contentValues, "p_date = ? ", new String[]{p_date});

        return 0;
    }

    @Override
    public boolean exists(String table, String[] columns, String selection, String[] selectionArgs) {
        // Only the row count decides the result; selectionArgs fill the ? placeholders in
        // selection.
        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, null);
        cursor.moveToFirst();
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    @Override
    public long update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Passes on the number of rows changed as reported by SQLiteDatabase.update, widened to
        // long.
        return database.update(table, values, whereClause, whereArgs);
    }

    @Override
    public ArrayList<SearchCityM> searchCities(String searchText, boolean isFromAll) {
        Cursor cursor;

        // When isFromAll is true, searchText is ignored and every city is returned in name order.
        if (isFromAll) {
            String query = "SELECT * FROM world_cities ORDER BY city_country ASC ";
            cursor = this.database.rawQuery(query, null);
        } else {
            String query = "SELECT * from world_cities WHERE " +
                    "city_country LIKE ? ORDER BY city_country ASC ";

            // Wrapping the text in % makes a substring match, so "pur" finds any city_country
            // containing it; a % or _ inside searchText also acts as a wildcard, and SQLite's LIKE
            // ignores case for ASCII letters.
            cursor = this.database.rawQuery(query, new String[]{"%" + searchText + "%"});
        }

        ArrayList<SearchCityM> cityMS = new ArrayList<>();

        int name = cursor.getColumnIndex("city_country");
        // The longitude column is named long in the table.
        int lng = cursor.getColumnIndex("long");
        int lat = cursor.getColumnIndex("lat");

        // A fresh cursor sits before the first row, so moveToNext visits every row starting with
        // the first.
        while (cursor.moveToNext()) {
            SearchCityM searchCityM = new SearchCityM();
            searchCityM.setCity(cursor.getString(name));
            searchCityM.setLatitute(cursor.getString(lat));
            searchCityM.setLongitute(cursor.getString(lng));
            cityMS.add(searchCityM);
        }
        cursor.close();
        return cityMS;
    }

    @Override
    public ArrayList<Holiday> getHolidaysByDate(String h_date) {

        // Exact text match on the stored h_date, so the argument must use the table's
        // day-month-year layout. Unlike getHolidaysByMonthYear, this fills the id but not
        // is_festival.
        String query = "SELECT * FROM holidays_gujarati where h_date = '" + h_date + "'";
        Cursor cursor = this.database.rawQuery(query, null);
        int id = cursor.getColumnIndex("h_id");
        int h_name = cursor.getColumnIndex("h_name");
        int h_day = cursor.getColumnIndex("h_day");
        int h_date_index = cursor.getColumnIndex("h_date");
        int h_day_guj = cursor.getColumnIndex("h_day_guj");
        int h_date_guj = cursor.getColumnIndex("h_date_guj");
        int h_name_guj = cursor.getColumnIndex("h_name_guj");
        int h_status = cursor.getColumnIndex("h_status");

        ArrayList<Holiday> holidays = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Holiday holiday = new Holiday();
                holiday.setHId(cursor.getInt(id));
                holiday.setHName(cursor.getString(h_name));
                holiday.setHDay(cursor.getString(h_day));
                holiday.setHDate(cursor.getString(h_date_index));
                holiday.setHDayGuj(cursor.getString(h_day_guj));
                holiday.setHDateGuj(cursor.getString(h_date_guj));
                holiday.setHNameGuj(cursor.getString(h_name_guj));
                holiday.setHStatus(cursor.getString(h_status));
                holidays.add(holiday);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return holidays;
    }

    @Override
    public ArrayList<PanchangList> getPanchangWithUserEvents() {

        // Only dates with a non-null event come back, and each PanchangList carries just the id,
        // date and event.
        String query = "SELECT p_user_event,p_date,p_id FROM panchang_list_guj where p_user_event is not null";

        Cursor cursor = this.database.rawQuery(query, null);
        int id = cursor.getColumnIndex("p_id");
        int p_user_event = cursor.getColumnIndex("p_user_event");
        int p_date = cursor.getColumnIndex("p_date");

        ArrayList<PanchangList> panchangLists = new ArrayList<>();

        if (cursor.moveToNext()) {
            do {
                PanchangList panchangList = new PanchangList();
                panchangList.setPId(cursor.getInt(id));
                panchangList.setPUserEvent(cursor.getString(p_user_event));
                panchangList.setPDate(cursor.getString(p_date));
                panchangLists.add(panchangList);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return panchangLists;
    }

    @Override
    public ArrayList<PanchangList> getPanchangListByDate(String p_date) {

        // Matches the stored p_date text exactly.
        String query = "select * from panchang_list_guj where p_date = '" + p_date + "'";
        Cursor cursor = this.database.rawQuery(query, null);
        int id = cursor.getColumnIndex("p_id");
        int p_guj_date = cursor.getColumnIndex("p_date");
        int tithi = cursor.getColumnIndex("p_tithi");
        int paksha = cursor.getColumnIndex("p_paksha");
        int p_user_event = cursor.getColumnIndex("p_user_event");
        int p_chandramasa = cursor.getColumnIndex("p_chandramasa");

        ArrayList<PanchangList> panchangLists = new ArrayList<>();

        // only the first matching row is read
        if (cursor.moveToNext()) {
            // Only id, date, tithi, paksha, user event and chandramasa are filled; the other
            // fields keep their defaults.
            PanchangList panchangList = new PanchangList();
            panchangList.setPId(cursor.getInt(id));
            panchangList.setPTithi(cursor.getString(tithi));
            panchangList.setPDate(cursor.getString(p_guj_date));
            panchangList.setPPaksha(cursor.getString(paksha));
            panchangList.setPUserEvent(cursor.getString(p_user_event));
            panchangList.setPChandramasa(cursor.getString(p_chandramasa));

            panchangLists.add(panchangList);
        }
        cursor.close();
        return panchangLists;
    }

    @Override
    public PanchangList getPanchangByDate(String p_guj_date) {

        // Rows arrive in ascending p_id, so the object returned is the matching row with the
        // highest p_id.
        String query = "SELECT * FROM panchang_list_guj where p_date = '" + p_guj_date + "' order by p_id asc";
        // Stays null when no row matches, so callers must check for null before use.
        PanchangList pLists = null;

        Cursor cursor = this.database.rawQuery(query, null);
        int id = cursor.getColumnIndex("p_id");
        int p_date = cursor.getColumnIndex("p_date");
        int p_day = cursor.getColumnIndex("p_day");
        int p_sunrise = cursor.getColumnIndex("p_hindu_sunrise");
        int p_sunset = cursor.getColumnIndex("p_hindu_sunset");
        int paksha = cursor.getColumnIndex("p_paksha");
        int tithi = cursor.getColumnIndex("p_tithi");
        int chandramasa = cursor.getColumnIndex("p_chandramasa");
        int holiday = cursor.getColumnIndex("p_holiday");
        int abhijeet_muhurta = cursor.getColumnIndex("p_abhijit_muhurta");
        int samvat = cursor.getColumnIndex("p_gujarati_samvat");
        int moonsign = cursor.getColumnIndex("p_moonsign");
        int p_eng_sunrise = cursor.getColumnIndex("p_sunrise_eng");
        int p_eng_sunset = cursor.getColumnIndex("p_sunset_eng");
        int p_user_event = cursor.getColumnIndex("p_user_event");

        // the last matching row wins
        if (cursor.moveToNext()) {
            do {
                PanchangList panchangList = new PanchangList();
                panchangList.setPId(cursor.getInt(id));
                panchangList.setPDate(cursor.getString(p_date));
                panchangList.setPDay(cursor.getString(p_day));
                // PSunrise and PSunset keep the stored text as it is, while the Eng fields below
                // are built from the same p_hindu_sunrise and p_hindu_sunset values passed through
                // Global.toEnglishDigits.
                panchangList.setPSunrise(cursor.getString(p_sunrise));
                panchangList.setPSunset(cursor.getString(p_sunset));
                panchangList.setPPaksha(cursor.getString(paksha));
                panchangList.setPTithi(cursor.getString(tithi));
                panchangList.setPChandramasa(cursor.getString(chandramasa));
                panchangList.setPHoliday(cursor.getString(holiday));
                panchangList.setPAbhijitMuhurta(cursor.getString(abhijeet_muhurta));
                // The p_gujarati_samvat column goes into the PVikramSamvat field.
                panchangList.setPVikramSamvat(cursor.getString(samvat));
                panchangList.setPMoonsign(cursor.getString(moonsign));
                panchangList.setPSunriseEng(Global.toEnglishDigits(cursor.getString(p_sunrise)));
                panchangList.setPSunsetEng(Global.toEnglishDigits(cursor.getString(p_sunset)));
                panchangList.setPUserEvent(cursor.getString(p_user_event));
                pLists = panchangList;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pLists;
    }

    @Override
    public ArrayList<PanchangList> getPanchangBetweenDates(String startDate, String endDate) {

        // new_date rebuilds p_date as YYYY-MM-DD, so BETWEEN compares text in date order.
        // startDate and endDate must use that layout, and both ends are included, so 'YYYY-MM-01'
        // to 'YYYY-MM-31' spans a whole month. Rows come one per p_id, in p_id order.
        String query = "select p_user_event,p_holiday,p_tithi,p_chandramasa,p_id,p_paksha," +
                "strftime('%Y-%m-%d',strftime('%Y-%m-%d',datetime" +
                "(substr(p_date, 7, 4) || '-' || substr(p_date, 4, 2) || '-' || " +
                "substr(p_date, 1, 2)))) as new_date  from panchang_list_guj " +
                " group by p_id having new_date between '" + startDate + "' AND '" + endDate + "' order by p_id asc";
        Cursor cursor = database.rawQuery(query, null);

        int id = cursor.getColumnIndex("p_id");
        int new_date = cursor.getColumnIndex("new_date");
        int paksha = cursor.getColumnIndex("p_paksha");
        int tithi = cursor.getColumnIndex("p_tithi");
        int chandramasa = cursor.getColumnIndex("p_chandramasa");
        int user_event = cursor.getColumnIndex("p_user_event");
        int holiday = cursor.getColumnIndex("p_holiday");

        ArrayList<PanchangList> panchangLists = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                PanchangList panchangList = new PanchangList();
                panchangList.setPId(cursor.getInt(id));
                // The returned objects carry the rebuilt date in NewDate and leave PDate unset.
                panchangList.setNewDate(cursor.getString(new_date));
                panchangList.setPPaksha(cursor.getString(paksha));
                panchangList.setPTithi(cursor.getString(tithi));
                panchangList.setPChandramasa(cursor.getString(chandramasa));
                panchangList.setPUserEvent(cursor.getString(user_event));
                panchangList.setPHoliday(cursor.getString(holiday));
                panchangLists.add(panchangList);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return panchangLists;
    }

    @Override
    public long delete(String table, String whereClause, String[] whereArgs) {

        return database.delete(table, whereClause, whereArgs);
    }

    @Override
    public ArrayList<PanchangList> getPanchangByDates(String date, String nextDate) {

        // Either date may match, so the list holds zero, one or more rows in p_id order; a date
        // with no row adds nothing.
        String query = "SELECT * FROM panchang_list_guj where p_date = '" + date
                + "' OR  p_date = '" + nextDate + "' order by p_id asc";
        Cursor cursor = this.database.rawQuery(query, null);

        int id = cursor.getColumnIndex("p_id");
        int p_date = cursor.getColumnIndex("p_date");
        int p_day = cursor.getColumnIndex("p_day");
        int p_sunrise = cursor.getColumnIndex("p_hindu_sunrise");
        int p_sunset = cursor.getColumnIndex("p_hindu_sunset");
        int paksha = cursor.getColumnIndex("p_paksha");
        int tithi = cursor.getColumnIndex("p_tithi");
        int chandramasa = cursor.getColumnIndex("p_chandramasa");
        int holiday = cursor.getColumnIndex("p_holiday");
        int abhijeet_muhurta = cursor.getColumnIndex("p_abhijit_muhurta");
        int samvat = cursor.getColumnIndex("p_gujarati_samvat");
        int moonsign = cursor.getColumnIndex("p_moonsign");
        int p_eng_sunrise = cursor.getColumnIndex("p_sunrise_eng");
        int p_eng_sunset = cursor.getColumnIndex("p_sunset_eng");

        ArrayList<PanchangList> main_p_lists = new ArrayList<>();
        if (cursor.moveToNext()) {
            do {
                PanchangList panchangList = new PanchangList();
                panchangList.setPId(cursor.getInt(id));
                panchangList.setPDate(cursor.getString(p_date));
                panchangList.setPDay(cursor.getString(p_day));
                // Here PSunrise and PSunset hold the converted text, unlike getPanchangByDate,
                // which stores them raw; p_user_event is not read into these objects.
                panchangList.setPSunrise(Global.toEnglishDigits(cursor.getString(p_sunrise)).toString());
                panchangList.setPSunset(Global.toEnglishDigits(cursor.getString(p_sunset)).toString());
                panchangList.setPPaksha(cursor.getString(paksha));
                panchangList.setPTithi(cursor.getString(tithi));
                panchangList.setPChandramasa(cursor.getString(chandramasa));
                panchangList.setPHoliday(cursor.getString(holiday));
                panchangList.setPAbhijitMuhurta(cursor.getString(abhijeet_muhurta));
                panchangList.setPVikramSamvat(cursor.getString(samvat));
                panchangList.setPMoonsign(cursor.getString(moonsign));
                panchangList.setPSunriseEng(Global.toEnglishDigits(cursor.getString(p_sunrise)));
                panchangList.setPSunsetEng(Global.toEnglishDigits(cursor.getString(p_sunset)));

                main_p_lists.add(panchangList);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return main_p_lists;
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {

        return database.insert(table, nullColumnHack, values);
    }

    @Override
    public ArrayList<PanchangList> getUserEventByDate(String date) {

        // Selects only the event column, so the returned object has no id or date.
        String query = "SELECT p_user_event  FROM panchang_list_guj WHERE p_date ='" + date + "'";
        Cursor cursor = this.database.rawQuery(query, null);

        int p_user_event = cursor.getColumnIndex("p_user_event");

        ArrayList<PanchangList> panchangLists = new ArrayList<>();

        // At most one element: the event of the first matching row, which is null when no event is
        // set for that date.
        if (cursor.moveToNext()) {

            PanchangList panchangList = new PanchangList();
            panchangList.setPUserEvent(cursor.getString(p_user_event));
            panchangLists.add(panchangList);
        }
        cursor.close();

        return panchangLists;
    }

    @Override
    public ArrayList<PanchangList> getAdjacentPanchang(String date, String value, boolean isPrev, String column) {

        // isPrev matches the given date exactly, otherwise the first later date is taken
        String query;
        if(isPrev){
            // column and value are spliced into the HAVING text, so column must name a selected or
            // panchang_list_guj column and value is compared as a quoted string. date is compared
            // with new_date, so it must be YYYY-MM-DD, not the stored p_date layout.
            query = "SELECT p_chandramasa,p_paksha,p_tithi,p_date,strftime('%Y-%m-%d',datetime" +
                    "(substr(p_date, 7, 4) || '-' || substr(p_date, 4, 2) || '-' || substr(p_date, 1, 2))) " +
                    "as new_date ,p_id " +
                    " FROM  panchang_list_guj group by p_id having  "+column+" = '"+value+"' AND new_date = '"+
                    date+"' order by p_id asc limit 1";
        }else{
            // new_date > date is a text comparison that follows date order because both sides are
            // fixed-width YYYY-MM-DD; of all later matching rows, ordering by p_id with limit 1
            // keeps the one with the lowest p_id.
            query = "SELECT p_chandramasa,p_paksha,p_tithi,p_date,strftime('%Y-%m-%d',datetime" +
                    "(substr(p_date, 7, 4) || '-' || substr(p_date, 4, 2) || '-' || substr(p_date, 1, 2))) " +
                    "as new_date ,p_id " +
                    " FROM  panchang_list_guj group by p_id " +
                    " having  "+column+" = '"+value+"' AND new_date > '"+date+"' order by p_id asc limit 1";

        }

        Cursor  cursor = this.database.rawQuery(query,null);

        int id = cursor.getColumnIndex("p_id");
        int new_date = cursor.getColumnIndex("new_date");
        int p_date = cursor.getColumnIndex("p_date");
        int p_tithi = cursor.getColumnIndex("p_tithi");
        int p_paksha = cursor.getColumnIndex("p_paksha");
        int p_chandramasa = cursor.getColumnIndex("p_chandramasa");



        ArrayList<PanchangList> panchangLists = new ArrayList<>();

        // With limit 1 the list ends up with zero or one element.
        if (cursor.moveToNext()) {
            PanchangList panchangList = new PanchangList();
            panchangList.setPId(cursor.getInt(id));
            panchangList.setPDate(cursor.getString(p_date));
            panchangList.setNewDate(cursor.getString(new_date));
            panchangList.setPTithi(cursor.getString(p_tithi));
            panchangList.setPPaksha(cursor.getString(p_paksha));
            panchangList.setPChandramasa(cursor.getString(p_chandramasa));
            panchangLists.add(panchangList);
        }

        cursor.close();

        return panchangLists;
    }

    @Override
    public int updateUserEvent(String p_date,String p_user_event) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("p_user_event", p_user_event);
        // Same write as setUserEvent: any event already stored for that p_date is replaced, and
        // the 0 returned carries no row count.
        database.update("panchang_list_guj", contentValues, "p_date = ? ", new String[]{p_date});

        return 0;
    }

    @Override
    public String[] getColumnNames(String table) {

        // table is inserted as raw SQL text, so it must name an existing table; the names come
        // from the result's columns, so they are returned even when the table has no rows.
        String query = "select * from "+table+" limit 1";
        Cursor c = this.database.rawQuery(query,null);

        String colName[] = c.getColumnNames();
        c.close();

        return colName;
    }

    /**
     * Loads holidays either for one year (byYear true, filtered on the computed four-digit h_year)
     * or for every year. Both branches read the same base columns, and only the all-years branch
     * supplies the day number and year that fill HDateN and HYear.
     */
    public ArrayList<Holiday> getHolidays(boolean byYear, String h_year) {

        String query;

        if(byYear){
            // Sorted by the two-digit month and then by the raw h_date text; within one month of
            // one year the stored dates differ only in their leading day digits, so text order is
            // day order.
            query = "select h_id,h_name,h_date,h_day,h_name_guj,h_date_guj,h_day_guj," +
                    "is_festival,h_status,strftime('%m',strftime('%Y-%m-%d',datetime" +
                    "(substr(h_date, 7, 4) || '-' || substr(h_date, 4, 2) || '-' || " +
                    "substr(h_date, 1, 2)))) as h_month " +
                    ",strftime('%Y',strftime('%Y-%m-%d',datetime" +
                    "(substr(h_date, 7, 4) || '-' || substr(h_date, 4, 2) || '-' || " +
                    "substr(h_date, 1, 2)))) as h_year  from holidays_gujarati where h_year = '"+h_year+"' " +
                    "order by h_month,h_date";
        }else{

            // No year filter: rows from all years are sorted by month and day only, so the same
            // month and day from different years sit next to each other. The \n characters only
            // break up the SQL text.
            query = "select  \n" +
                    "h_id,\n" +
                    "h_name,\n" +
                    "h_date,\n" +
                    "h_day,\n" +
                    "h_name_guj,\n" +
                    "h_date_guj,\n" +
                    "h_day_guj,\n" +
                    "h_status,\n" +
                    "is_festival,\n" +
                    "strftime('%m',strftime('%Y-%m-%d',datetime" +
                    "(substr(h_date, 7, 4) || '-' || substr(h_date, 4, 2) || '-' || " +
                    "substr(h_date, 1, 2)))) as h_month,\n" +
                    "strftime('%Y',strftime('%Y-%m-%d',datetime" +
                    "(substr(h_date, 7, 4) || '-' || substr(h_date, 4, 2) || '-' || " +
                    "substr(h_date, 1, 2)))) as h_year,\n" +
                    "strftime('%d',strftime('%Y-%m-%d',datetime" +
                    "(substr(h_date, 7, 4) || '-' || substr(h_date, 4, 2) || '-' || " +
                    "substr(h_date, 1, 2)))) as h_date_n\n" +
                    "from holidays_gujarati order by h_month,h_date_n Asc";
        }
        Cursor cursor = database.rawQuery(query,null);
        int h_id = cursor.getColumnIndex("h_id");
        int h_name = cursor.getColumnIndex("h_name");
        int h_day = cursor.getColumnIndex("h_day");
        int h_date = cursor.getColumnIndex("h_date");
        int h_day_guj = cursor.getColumnIndex("h_day_guj");
        int h_date_guj = cursor.getColumnIndex("h_date_guj");
        int h_name_guj = cursor.getColumnIndex("h_name_guj");
        int h_status = cursor.getColumnIndex("h_status");
        int h_month = cursor.getColumnIndex("h_month");
        int h_is_festival = cursor.getColumnIndex("is_festival");

        // The 0 defaults are never used as indexes, because every read of h_date_n and h_year_index is
        // guarded by the same byYear flag.
        int h_date_n = 0,h_year_index;

        if(!byYear){
            h_date_n = cursor.getColumnIndex("h_date_n");
            h_year_index = cursor.getColumnIndex("h_year");
        }else{
            h_year_index = 0;
        }

        ArrayList<Holiday> holidays = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Holiday holiday = new Holiday();
                holiday.setHId(cursor.getInt(h_id));
                holiday.setHName(cursor.getString(h_name));
                holiday.setHDay(cursor.getString(h_day));
                holiday.setHDate(cursor.getString(h_date));
                holiday.setHDayGuj(cursor.getString(h_day_guj));
                holiday.setHDateGuj(cursor.getString(h_date_guj));
                holiday.setHNameGuj(cursor.getString(h_name_guj));
                holiday.setHStatus(cursor.getString(h_status));
                // h_month is set in both branches because both queries compute it.
                holiday.setHMonth(cursor.getString(h_month));
                holiday.setMyfestival(cursor.getString(h_is_festival));
                if(!byYear) {
                    holiday.setHDateN(cursor.getString(h_date_n));
                    holiday.setHYear(cursor.getString(h_year_index));
                }
                holidays.add(holiday);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return holidays;
    }
}
