/*
 * Draws the home-screen widget that shows the current and next choghadiya, the minutes left in the
 * current one, the clock and the lunar date. updateWidget takes sunrise, sunset and next sunrise
 * either from the saved city through updateSunTimes or from the database panchang rows. It then
 * splits day and night into nine boundaries each and asks Choghadiya for the slot. Sun times, the
 * city and the alarm intent live in static fields shared across calls. Below Android O the widget
 * schedules its own refresh two minutes after the slot ends, and tapping the progress view
 * broadcasts back to onReceive.
 */
package com.zalvaro.gujarati.calender.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.astronomy.sunrise.GeoLocation;
import com.zalvaro.gujarati.calender.astronomy.sunrise.SunTimesCalculator;
import com.zalvaro.gujarati.calender.astronomy.timezone.AstroUtils;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.jobschedule.UpdateServiceAllWidget;
import com.zalvaro.gujarati.calender.model.LatLng;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CurrentChoghdiyaWidget extends AppWidgetProvider {
    /**
     * Application context that scheduleUpdate reads; it must be set before that call.
     */
    static Context appContext;
    /**
     * City details from preferences: index 1 is parsed as latitude and index 2 as longitude, while
     * index 0 is only checked for being non-empty.
     */
    private static String[] locationParts;
    /**
     * Alarm intent built on the first scheduleUpdate and reused after that.
     */
    private static PendingIntent pendingUpdate;
    /**
     * Computed sun times as strings; they keep whatever values the last successful updateSunTimes
     * left.
     */
    private static String sunrise;
    private static String sunset;
    private static String nextSunrise;

    /**
     * Recomputes the three sun times only when the city has all three parts; otherwise the earlier
     * values stay, and updateWidget's own checks decide whether to use them or the database.
     */
    private static void updateSunTimes(Calendar currentDate, Calendar tomorrowDate, Context context) {
        locationParts = new AppPreferences(context).getCityDetails();
        if (locationParts != null && !locationParts[0].isEmpty() && context != null && !locationParts[1].isEmpty() && !locationParts[2].isEmpty()) {
            LatLng latLng = new LatLng(Double.parseDouble(locationParts[1]), Double.parseDouble(locationParts[2]));
            // The time zone comes from the coordinates, not from the device setting.
            String timeZone = AstroUtils.getTimeZoneId(latLng.getLatitude(), latLng.getLongitude());
            GeoLocation geoLocation = new GeoLocation(latLng.getLatitude(), latLng.getLongitude());
            SunTimesCalculator sunTimesCalculator = new SunTimesCalculator(geoLocation, timeZone);
            sunrise = sunTimesCalculator.getSunrise(currentDate);
            sunset = sunTimesCalculator.getSunset(currentDate);
            nextSunrise = sunTimesCalculator.getSunrise(tomorrowDate);
        }
    }

    protected static PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent(context, CurrentChoghdiyaWidget.class);
        intent.setAction(action);
        // Request code 0 with a fixed action string, which onReceive recognises.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onEnabled(Context context) {
        // Records that at least one instance of this widget exists.
        new AppPreferences(context).setTodayChoghdiyaWidgetEnabled(true);
    }

    @Override
    public void onDisabled(Context context) {
        new AppPreferences(context).setTodayChoghdiyaWidgetEnabled(false);
    }

    public static void updateWidget(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.current_choghadiya_widget);
        boolean supportGujarati = new AppPreferences(context).getSupportGujarati();
        // Without Gujarati support only a message is shown, but the remaining views are still
        // filled in below.
        if (!supportGujarati) {
            remoteViews.setTextViewText(R.id.tvMessage, context.getResources().getString(R.string.widget_not_support_gujarati));
            remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.llCenter, View.INVISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.tvMessage, View.GONE);
            remoteViews.setViewVisibility(R.id.llCenter, View.VISIBLE);
        }
        Calendar now = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String today = dateFormat.format(now.getTime());
        SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm:ss a");
        remoteViews.setTextViewText(R.id.tvCurrentTime, Global.toGujaratiDigits(AppUtils.formatTime(clockFormat.format(now.getTime()), true)));

        // Formatting and then parsing today's date gives a time of midnight; only its weekday is
        // read.
        SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = parseFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(date);
        // 1 = Monday ... 7 = Sunday
        int weekday = todayCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekday == 0) {
            weekday = 7;
        }
        String[] choghadiyaNames = context.getResources().getStringArray(R.array.choghadiya_arr);
        String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
        int currentMinute = AppUtils.timeToMinutes(currentTime);
        // startMinute keeps this unshifted value for the night fallback, which measures the time
        // to sunrise from it.
        int startMinute = AppUtils.timeToMinutes(currentTime);
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow is today plus one day; it is used for the next sunrise and the second panchang
        // row.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        String tomorrowDate = dateFormat.format(tomorrow.getTime());
        String[] dateParts = today.split("/");
        String monthName = String.valueOf(Global.getMonthName(Integer.valueOf(dateParts[1]).intValue()));
        SqliteCalendarDao sqliteCalendarDao = new SqliteCalendarDao(new DatabaseInstaller(context).getDatabase());
        // Row 0 supplies the fallback sunrise and sunset and the lunar date line; row 1, when
        // present, supplies the fallback next sunrise.
        ArrayList<PanchangList> panchangByDates = sqliteCalendarDao.getPanchangByDates(today, tomorrowDate);
        updateSunTimes(Calendar.getInstance(), tomorrow, context);
        String sunriseTime;
        String sunsetTime;
        // Computed sun times are used only when a city is saved and both strings are non-empty.
        if (locationParts != null && !locationParts[0].isEmpty() && sunrise != null && !sunrise.isEmpty() && sunset != null && !sunset.isEmpty()) {
            sunriseTime = sunrise;
            sunsetTime = sunset;
        } else {
            sunriseTime = panchangByDates.get(0).getPSunriseEng();
            sunsetTime = panchangByDates.get(0).getPSunsetEng();
        }
        int sunriseMinute = AppUtils.timeToMinutes(sunriseTime);
        int sunsetMinute = AppUtils.timeToMinutes(sunsetTime);
        Calendar nightCalendar = Calendar.getInstance();
        // The length is rounded up to whole minutes. For example, 06:10 to 18:45 is 755 minutes,
        // giving 95.
        double daySlotLength = Math.ceil((sunsetMinute - sunriseMinute) / 8.0);
        ArrayList<String> daySlotTimes = new ArrayList<>();
        // The sunrise minute is turned back into an "HH:mm" string and parsed, so the Calendar can
        // step through the slots by adding minutes.
        String formatMinutes = AppUtils.formatMinutes(String.valueOf(sunriseMinute));
        SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");

        Date sunriseDate = null;
        try {
            sunriseDate = dayFormat.parse(formatMinutes);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTime(sunriseDate);
        ArrayList<Integer> dayMinutes = new ArrayList<>();
        // Nine boundaries for eight slots. With rounding up, the last can fall after sunset: 370 +
        // 8 × 95 = 1130, against 1125.
        for (int slot = 0; slot < 9; slot++) {
            String slotTime;
            if (slot == 0) {
                slotTime = dayFormat.format(dayCalendar.getTime());
            } else {
                // The cast is exact because the length was already rounded up.
                dayCalendar.add(Calendar.MINUTE, (int) daySlotLength);
                slotTime = dayFormat.format(dayCalendar.getTime());
            }
            daySlotTimes.add(slotTime);
            // dayMinutes stays index-aligned with daySlotTimes, as Choghadiya expects.
            dayMinutes.add(Integer.valueOf(AppUtils.timeToMinutes(daySlotTimes.get(slot))));
        }
        String nextSunriseTime;
        if (locationParts != null && !locationParts[0].isEmpty() && nextSunrise != null && !nextSunrise.isEmpty()) {
            nextSunriseTime = nextSunrise;
        } else {
            nextSunriseTime = panchangByDates.size() > 1 ? panchangByDates.get(1).getPSunriseEng() : "06:00";
        }
        int sunsetMinutes = AppUtils.timeToMinutes(sunsetTime);
        // The night length floors instead: sunset 1125 and next sunrise 371 give (371 + 1440 −
        // 1125) / 8 = 85.
        int nightSlotLength = (AppUtils.timeToMinutes(nextSunriseTime) + 1440 - sunsetMinutes) / 8;
        // Night starts at day boundary 8, not at sunset, so day rounding shifts every night
        // boundary; in the example it starts at 18:50.
        String nightStart = daySlotTimes.get(daySlotTimes.size() - 1);
        SimpleDateFormat nightFormat = new SimpleDateFormat("HH:mm");
        Date nightStartDate = null;
        try {
            nightStartDate = nightFormat.parse(nightStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        nightCalendar.setTime(nightStartDate);
        ArrayList<String> nightSlotTimes = new ArrayList<>();
        ArrayList<Integer> nightMinutes = new ArrayList<>();
        // Nine night boundaries from that start; 18:50 plus 8 × 85 minutes reaches 06:10 the next
        // morning, stored as 1810.
        for (int slot = 0; slot < 9; slot++) {
            if (slot != 0) {
                nightCalendar.add(Calendar.MINUTE, nightSlotLength);
            }
            String slotTime = nightFormat.format(nightCalendar.getTime());
            String[] timeParts = slotTime.split(":");
            nightSlotTimes.add(slotTime);
            // Times after midnight are counted into the next day
            nightMinutes.add(Integer.valueOf(Integer.parseInt(timeParts[0]) >= 0 && Integer.parseInt(timeParts[0]) <= 8 ? AppUtils.timeToMinutes(nightSlotTimes.get(slot)) + 1440 : AppUtils.timeToMinutes(nightSlotTimes.get(slot))));
        }
        // The bounds are strict, so at exactly the sunrise minute or the night start the night
        // branch runs.
        boolean isDay = currentMinute > sunriseMinute && currentMinute < AppUtils.timeToMinutes(nightStart);
        long refreshDelay = 0L;
        Choghadiya choghadiya = new Choghadiya();
        String debugInfo = "isday.." + isDay + "..cureminute..." + currentMinute + "..sunrisetime.." + sunriseMinute;
        String endMinute = "";
        if (isDay) {
            // The result holds the current number, the next number, the start string and the end
            // minute, then the marker.
            ArrayList<String> chogadiya = choghadiya.getChoghadiya(weekday, currentMinute, daySlotTimes, true, nightMinutes, currentTime, dayMinutes, false);
            if (chogadiya != null && chogadiya.size() > 0) {
                if (currentMinute > sunriseMinute && currentMinute < AppUtils.timeToMinutes(nightStart)) {
                    // Slot numbers 1 to 7 map to names at index number minus 1.
                    remoteViews.setTextViewText(R.id.tvCurrentChoghadiyu, choghadiyaNames[Integer.parseInt(chogadiya.get(0)) - 1]);
                }
                if (chogadiya.size() > 1) {
                    remoteViews.setTextViewText(R.id.tvNextChoghadiyu, choghadiyaNames[Integer.parseInt(chogadiya.get(1)) - 1]);
                }
                if (chogadiya.size() > 3) {
                    endMinute = chogadiya.get(3);
                }
                if (!endMinute.isEmpty()) {
                    int remaining = Integer.parseInt(endMinute) - currentMinute;
                    remoteViews.setTextViewText(R.id.tvRemainingMinute, String.format(context.getResources().getString(R.string.hal_nu_choghadiyu_puru_thavama_minut_chhe), Global.toGujaratiDigits(String.valueOf(remaining))));
                    // Refresh two minutes after the slot ends, in milliseconds: 60 minutes left
                    // gives 62 × 60000 = 3720000.
                    refreshDelay = (remaining + 2) * 60000;
                }
            }
        } else {
            // Until sunrise the running night is the one that began on the previous weekday
            if (currentMinute <= sunriseMinute) {
                weekday = weekday == 1 ? 7 : weekday - 1;
            }
            // Passes the night boundaries, already shifted past 1440 after midnight.
            ArrayList<String> chogadiya = choghadiya.getChoghadiya(weekday, currentMinute, nightSlotTimes, false, nightMinutes, currentTime, dayMinutes, false);
            if (chogadiya != null && chogadiya.size() > 0) {
                if (currentMinute <= sunriseMinute || currentMinute >= AppUtils.timeToMinutes(nightStart)) {
                    remoteViews.setTextViewText(R.id.tvCurrentChoghadiyu, choghadiyaNames[Integer.parseInt(chogadiya.get(0)) - 1]);
                }
                if (chogadiya.size() > 1) {
                    remoteViews.setTextViewText(R.id.tvNextChoghadiyu, choghadiyaNames[Integer.parseInt(chogadiya.get(1)) - 1]);
                }
                if (chogadiya.size() > 3) {
                    endMinute = chogadiya.get(3);
                }
                if (!endMinute.isEmpty()) {
                    String[] timeParts = currentTime.split(":");
                    // Early hours are shifted past 1440 to match the night end minute: at 02:30,
                    // 150 becomes 1590, and an end of 1640 leaves 50.
                    int adjustedMinute = Integer.parseInt(timeParts[0]) >= 0 && Integer.parseInt(timeParts[0]) <= 8 ? currentMinute + 1440 : currentMinute;
                    int remaining = Integer.parseInt(endMinute) - adjustedMinute;
                    remoteViews.setTextViewText(R.id.tvRemainingMinute, String.format(context.getResources().getString(R.string.hal_nu_choghadiyu_puru_thavama_minut_chhe), Global.toGujaratiDigits(String.valueOf(remaining))));
                    refreshDelay = (remaining + 2) * 60000;
                }
                // The fallback result also carries an end minute, so this overrides the remaining
                // time computed above with the minutes to today's sunrise: 05:00 with sunrise at
                // 06:10 gives 70.
                if (chogadiya.size() > 4 && chogadiya.get(4).equalsIgnoreCase("true")) {
                    int remaining = sunriseMinute - startMinute;
                    remoteViews.setTextViewText(R.id.tvRemainingMinute, String.format(context.getResources().getString(R.string.hal_nu_choghadiyu_puru_thavama_minut_chhe), Global.toGujaratiDigits(String.valueOf(remaining))));
                    refreshDelay = (remaining + 2) * 60000;
                }
            }
        }
        // From Android O the progress view is shown and the date text is set to 10dp; earlier
        // versions hide the progress view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            remoteViews.setViewVisibility(R.id.pbWidget, View.VISIBLE);
            remoteViews.setTextViewTextSize(R.id.tvDate, TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        } else {
            remoteViews.setViewVisibility(R.id.pbWidget, View.GONE);
        }
        // Day, month name and year go on one line, then the lunar month, paksha and tithi of
        // today's row.
        remoteViews.setTextViewText(R.id.tvDate, Global.toGujaratiDigits(dateParts[0]) + " " + monthName + " " + Global.toGujaratiDigits(String.valueOf(Integer.valueOf(dateParts[2]))) + "\n" + (" " + panchangByDates.get(0).getPChandramasa() + " " + panchangByDates.get(0).getPPaksha() + " " + panchangByDates.get(0).getPTithi()));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // appContext must be set here because scheduleUpdate reads it.
            appContext = context.getApplicationContext();
            scheduleUpdate(refreshDelay);
        }
        // Tapping the progress view broadcasts back to this provider for an immediate refresh.
        remoteViews.setOnClickPendingIntent(R.id.pbWidget, createActionIntent(context, "myOnClickTag"));
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("main", "0");
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 500 keeps this intent apart from others.
            pendingIntent = PendingIntent.getActivity(context, 500, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            // Before Android S no mutability flag is required, so FLAG_UPDATE_CURRENT is used.
            pendingIntent = PendingIntent.getActivity(context, 500, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.cvCurrentChogh, pendingIntent);
        // Updating by ComponentName gives every instance of this widget the same views.
        widgetManager.updateAppWidget(new ComponentName(context, CurrentChoghdiyaWidget.class), remoteViews);
    }

    /**
     * appContext is set by updateWidget before the call. The PendingIntent is built once and
     * reused, so a later call replaces the earlier alarm.
     */
    public static void scheduleUpdate(long delayMillis) {
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(appContext, UpdateServiceAllWidget.class);
        // Names this widget for UpdateServiceAllWidget.
        intent.putExtra("widget", "CurrentChoghdiyaWidget");
        if (pendingUpdate == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The fixed request code 1111 identifies this alarm intent.
                pendingUpdate = PendingIntent.getService(appContext, 1111, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingUpdate = PendingIntent.getService(appContext, 1111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        // The interval equals the first delay, so the alarm repeats at that spacing until it is
        // replaced; ELAPSED_REALTIME does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, delayMillis, pendingUpdate);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Any exception is only printed, leaving the widget showing its earlier views.
        appContext = context;
        try {
            updateWidget(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts, such as updates, to onUpdate.
        super.onReceive(context, intent);
        if ("myOnClickTag".equals(intent.getAction())) {
            updateWidget(context);
        }
    }
}
