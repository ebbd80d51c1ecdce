/*
 * Reads and writes the app's settings and bookkeeping in the "app_preferences" file. Each setter
 * stores one key through apply(), so the new value is visible to readers at once while the disk
 * write happens later. Each getter supplies its own default when the key is absent. Alarm toggles
 * and Gujarati support default to true; widget toggles and "all notifications off" default to
 * false. Dates are kept as the strings callers pass. The tithi selection is stored as one
 * comma-joined string.
 */
package com.zalvaro.gujarati.calender.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalvaro.gujarati.calender.model.SearchCityM;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's choices and the app's bookkeeping dates and counters, kept in one SharedPreferences
 * file.
 */
public class AppPreferences {
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Each helper opens its own editor and applies it. Two calls are therefore two separate
     * writes, not one atomic change.
     */
    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // [city, latitude, longitude]; empty until a city is saved, so the panchang row's times are used
    public String[] getCityDetails() {
        // The three keys are read independently. Callers should treat an empty city as "no city
        // saved" whatever the other two hold.
        return new String[]{prefs.getString("city", ""), prefs.getString("latitude", ""), prefs.getString("longitude", "")};
    }

    public void saveCity(SearchCityM city) {
        // All three values go through one editor, so a reader never sees a new city paired with
        // the old coordinates.
        prefs.edit().putString("city", city.getCity()).putString("latitude", city.getLatitute())
                .putString("longitude", city.getLongitute()).apply();
    }

    public String getLastDataUpdate() {
        // This returns "" when no update has been recorded.
        return prefs.getString("last_data_update", "");
    }

    public void setLastDataUpdate(String date) {
        put("last_data_update", date);
    }

    // The day the update dialog was last closed
    public String getMyTime() {
        return prefs.getString("my_time", "");
    }

    public void setMyTime(String date) {
        put("my_time", date);
    }

    // Number of navigations after which an interstitial is due; 0 until reset
    public int getCounter() {
        return prefs.getInt("counter", 0);
    }

    public void resetCounter() {
        // Resetting sets 3, not 0; the count restarts at three navigations.
        put("counter", 3);
    }

    public int getAdsCounter() {
        // The default is 1 when the key has never been written.
        return prefs.getInt("ads_counter", 1);
    }

    public void setAdsCounter(int counter) {
        put("ads_counter", counter);
    }

    public boolean getOnTimeAppOpen() {
        return prefs.getBoolean("one_time_app_open", false);
    }

    public void setOnTimeAppOpen(boolean opened) {
        put("one_time_app_open", opened);
    }

    // Indexes into tithi_list_for_notif, as strings
    public ArrayList<String> getMoreTithi() {
        String tithis = prefs.getString("more_tithi", "");
        // An empty string is checked first because "".split(",") would give [""], a list with one
        // blank index. A stored "3,7" gives ["3", "7"].
        return tithis.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(tithis.split(",")));
    }

    public void setMoreTithi(ArrayList<String> tithis) {
        // A null list is stored as "", which reads back as an empty list.
        put("more_tithi", tithis == null ? "" : TextUtils.join(",", tithis));
    }

    public boolean getOffAllNotification() {
        return prefs.getBoolean("off_all_notification", false);
    }

    public void setOffAllNotification(boolean value) {
        put("off_all_notification", value);
    }

    public boolean getSupportGujarati() {
        // This defaults to true, unlike the other flags in this file.
        return prefs.getBoolean("support_gujarati", true);
    }

    public void setSupportGujarati(boolean supported) {
        put("support_gujarati", supported);
    }

    public boolean getTodayAllSummaryWidgetEnabled() {
        return prefs.getBoolean("today_all_summary_widget", false);
    }

    public void setTodayAllSummaryWidgetEnabled(boolean enabled) {
        put("today_all_summary_widget", enabled);
    }

    public boolean getTodaySummaryWidgetEnabled() {
        return prefs.getBoolean("today_summary_widget", false);
    }

    public void setTodaySummaryWidgetEnabled(boolean enabled) {
        put("today_summary_widget", enabled);
    }

    public boolean getTodayChoghdiyaWidgetEnabled() {
        return prefs.getBoolean("today_choghdiya_widget", false);
    }

    public void setTodayChoghdiyaWidgetEnabled(boolean enabled) {
        put("today_choghdiya_widget", enabled);
    }

    public boolean getAlarmForSankatChaturthi() {
        // All four festival alarms default to on until the user turns one off.
        return prefs.getBoolean("alarm_sankat_chaturthi", true);
    }

    public void setAlarmForSankatChaturthi(boolean on) {
        put("alarm_sankat_chaturthi", on);
    }

    public boolean getAlarmForNom() {
        return prefs.getBoolean("alarm_nom", true);
    }

    public void setAlarmForNom(boolean on) {
        put("alarm_nom", on);
    }

    public boolean getAlarmForPunam() {
        return prefs.getBoolean("alarm_punam", true);
    }

    public void setAlarmForPunam(boolean on) {
        put("alarm_punam", on);
    }

    public boolean getAlarmForAgiyarash() {
        return prefs.getBoolean("alarm_agiyarash", true);
    }

    public void setAlarmForAgiyarash(boolean on) {
        put("alarm_agiyarash", on);
    }

    // "hours:minutes" in 24-hour form, as the time picker gives it
    public String getAlarmTime() {
        // The default "8:0" parses with AppUtils.timeToMinutes to 8 × 60 + 0 = 480.
        return prefs.getString("alarm_time", "8:0");
    }

    public void setAlarmTime(String time) {
        put("alarm_time", time);
    }

    // null until the app list has been fetched once
    public String getOurAppsFetchedDate() {
        return prefs.getString("our_apps_fetched_date", null);
    }

    public void setOurAppsFetchedDate(String date) {
        put("our_apps_fetched_date", date);
    }
}
