/*
 * Builds and pushes the content of a home-screen widget that summarises the current day: clock
 * time, date and month, panchang fields, sunrise and sunset, holiday text and a user-event icon.
 * updateWidget does all the rendering; onUpdate calls it, and so does a tap on pbWidget, which
 * sends the myOnClickTag broadcast back to onReceive. Below Android O, updateWidget also re-arms a
 * daily alarm through scheduleUpdates. Each render opens a SqliteCalendarDao, reads panchang rows,
 * holidays and user events, and works out sun times from the saved city when one is set. It then
 * fills a fresh RemoteViews and hands it to AppWidgetManager. State sits in static fields shared
 * by every call, so hasUserEvents and the sun-time choice depend on updateWidget having set
 * panchangStore and run updateSunTimes first.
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
import android.view.View;
import android.widget.RemoteViews;

import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.astronomy.sunrise.GeoLocation;
import com.zalvaro.gujarati.calender.astronomy.sunrise.SunTimesCalculator;
import com.zalvaro.gujarati.calender.astronomy.timezone.AstroUtils;
import com.zalvaro.gujarati.calender.database.CalendarDao;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.jobschedule.UpdateServiceAllWidget;
import com.zalvaro.gujarati.calender.model.Holiday;
import com.zalvaro.gujarati.calender.model.LatLng;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TodayAllSummaryWidget extends AppWidgetProvider {

	/**
	 * Rebuilt from the layout on every updateWidget call, so nothing set on an earlier render
	 * carries over.
	 */
	public static RemoteViews remoteViews;

	/**
	 * Assigned in updateWidget before hasUserEvents reads it; if it is still null there, the
	 * exception is caught and the answer is false.
	 */
	public static CalendarDao panchangStore;
	public static ArrayList<PanchangList> panchangList;

	/**
	 * Cached after the first scheduleUpdates call. Later calls hand the same PendingIntent to
	 * AlarmManager, which replaces the existing alarm instead of adding a second one.
	 */
	private static PendingIntent updateIntent;
	/**
	 * Written only by updateSunTimes when a complete city record is saved. Otherwise they keep
	 * whatever an earlier call stored, for as long as the process lives.
	 */
	public static String sunrise, sunset;

	/**
	 * City details from preferences: indices 1 and 2 are parsed as latitude and longitude, and
	 * index 0 must be non-empty before updateWidget uses the computed sun times.
	 */
	public static String[] locationData;

	/**
	 * Computes today's sunrise and sunset for the saved city, in the time zone AstroUtils derives
	 * from its coordinates. All three entries must be non-empty. A non-numeric coordinate makes
	 * parseDouble throw; updateWidget's catch then prints it and no update is sent.
	 */
	private static void updateSunTimes(Calendar currentDate, Calendar tomorrowDate, Context ctx) {
		AppPreferences sharedpref = new AppPreferences(ctx);
		locationData = sharedpref.getCityDetails();

		if (locationData != null && !locationData[0].isEmpty() && ctx != null
				&& !locationData[1].isEmpty() && !locationData[2].isEmpty()){
			LatLng latlng = new LatLng(Double.parseDouble(locationData[1]) , Double.parseDouble(locationData[2]));
			String tzid =  AstroUtils.getTimeZoneId(latlng.getLatitude(), latlng.getLongitude());
			GeoLocation geolocation = new GeoLocation(latlng.getLatitude(), latlng.getLongitude());
			SunTimesCalculator sunTimesCalculator = new SunTimesCalculator(geolocation, tzid);
			sunrise = sunTimesCalculator.getSunrise(currentDate);
			sunset = sunTimesCalculator.getSunset(currentDate);

			String sunrise2 = sunTimesCalculator.getSunrise(tomorrowDate);
		}
	}

	/**
	 * Builds a broadcast addressed back to this provider with the given action string; onReceive
	 * compares the action and re-renders on a match.
	 */
	protected static PendingIntent createActionIntent(Context context, String methodName) {
		Intent intentAction = new Intent(context, TodayAllSummaryWidget.class);
		intentAction.setAction(methodName);
		return PendingIntent.getBroadcast(context, 0, intentAction, PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * True only when the first row returned for today's date has a non-empty user-event field. A
	 * null or empty result, or any exception, gives false.
	 */
	private static boolean hasUserEvents(){

		boolean userEvents = false;
		try {
			ArrayList<PanchangList> userEvent = new ArrayList<PanchangList>();
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String currentDate = df.format(c.getTime());

			userEvent = panchangStore.getUserEventByDate(currentDate);

			if (userEvent != null && userEvent.size() > 0 && userEvent.get(0).getPUserEvent() != null
					&& !userEvent.get(0).getPUserEvent().isEmpty()) {
				userEvents = true;
			}
		}catch (Exception e){
			// no user events when the lookup fails
		}
		return userEvents;
	}

	/**
	 * Renders the whole widget in one pass and pushes it to every instance of this provider
	 * through its ComponentName. Any exception inside the try block is printed and updateAppWidget
	 * is never reached, so the widget keeps its previous content.
	 */
	public static void updateWidget(Context ctx) {

		// Below API 26 the repeating alarm is re-armed on every render; from API 26 on, the
		// pbWidget refresh control is made visible instead (see below).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			scheduleUpdates(ctx);
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
		remoteViews = new RemoteViews(ctx.getPackageName(),
				R.layout.today_all_summary_widget);

		try {
			AppPreferences settings = new AppPreferences(ctx);

			// When Gujarati is unsupported, only the message view is shown, but the steps below
			// still fill the hidden main layout.
			if (!settings.getSupportGujarati()) {
				remoteViews.setTextViewText(R.id.tvMessage, ctx.getResources().getString(R.string.widget_not_support_gujarati));
				remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.mainLayout, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.tvMessage, View.GONE);
				remoteViews.setViewVisibility(R.id.mainLayout, View.VISIBLE);
			}

			Calendar c = Calendar.getInstance();

			// This is the date format passed to every DAO query below, and the split on "/"
			// further down relies on it.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

			panchangStore = new SqliteCalendarDao(new DatabaseInstaller(ctx).getDatabase());
			panchangList = new ArrayList<PanchangList>();

			String currentDate = df.format(c.getTime());

			Calendar today = Calendar.getInstance();
			SimpleDateFormat dfT = new SimpleDateFormat("HH:mm:ss a");
			String currentTime = dfT.format(today.getTime());

			remoteViews.setTextViewText(R.id.tvCurrentTime, Global.toGujaratiDigits(AppUtils.formatTime(currentTime, true)));

			// From here on, today holds tomorrow: it produces tomorrowDate and is the tomorrow
			// argument to updateSunTimes, while a fresh Calendar supplies the current date.
			today.add(Calendar.DAY_OF_YEAR, 1);
			String tomorrowDate = df.format(today.getTime());
			panchangList = panchangStore.getPanchangByDates(currentDate, tomorrowDate);

			ArrayList<Holiday> holidayList = panchangStore.getHolidaysByDate(currentDate);

			updateSunTimes(Calendar.getInstance(), today, ctx);

			// For a date string such as 05/03/yyyy, mon becomes 3 for the month-name lookup and
			// currDay stays 05, leading zero included.
			String[] currDate = currentDate.split("/");
			int mon = Integer.valueOf(currDate[1]);
			String currMonth = String.valueOf(Global.getMonthName(mon));
			String currDay = String.valueOf(currDate[0]);

			remoteViews.setTextViewText(R.id.tvCurrentDate, Global.toGujaratiDigits(currDay));
			remoteViews.setTextViewText(R.id.tvCurrentMonth, currMonth);

			// Only the first panchang row is read; with no rows, every panchang-derived view keeps
			// its layout default.
			if (panchangList != null && panchangList.size() > 0) {
				remoteViews.setTextViewText(R.id.tvVikramSamvant, ctx.getResources()
						.getString(R.string.vikram_savant_text) + " " + panchangList.get(0).getPVikramSamvat());
				remoteViews.setTextViewText(R.id.tvCurrentDay, panchangList.get(0).getPDay());
				remoteViews.setTextViewText(R.id.tvCurrentDateDesc, String.valueOf(panchangList.get(0).getPChandramasa() + " " + panchangList.get(0).getPPaksha()
						+ " " + panchangList.get(0).getPTithi()));
				remoteViews.setTextViewText(R.id.tvVikramSavant, ctx.getResources()
						.getString(R.string.vikram_savant_text) + " " + panchangList.get(0).getPVikramSamvat());
				remoteViews.setTextViewText(R.id.tvTodayRashiLetter, panchangList.get(0).getPMoonsign() + " (" + Global.getRashiLetters(
						Global.indexOfRashiName(panchangList.get(0).getPMoonsign())) + ")");

				// An empty muhurat leaves the view with its layout default text.
				if (!panchangList.get(0).getPAbhijitMuhurta().isEmpty()) {
					remoteViews.setTextViewText(R.id.tvSubhMuhurat, String.valueOf(ctx.getResources().getString(R.string.subh_muhurat) + " : " + panchangList.get(0).getPAbhijitMuhurta()));
				}

				// Prefer the times calculated for the saved city over the stored ones
				if (locationData != null && !locationData[0].isEmpty() && sunrise != null && !sunrise.isEmpty() && sunset != null && !sunset.isEmpty()) {

					remoteViews.setTextViewText(R.id.tvSunriseTime, Global.toGujaratiDigits(sunrise));
					remoteViews.setTextViewText(R.id.tvSunsetTime, Global.toGujaratiDigits(sunset));
				} else {
					remoteViews.setTextViewText(R.id.tvSunriseTime, Global.toGujaratiDigits(panchangList.get(0).getPSunrise()));
					remoteViews.setTextViewText(R.id.tvSunsetTime, Global.toGujaratiDigits(panchangList.get(0).getPSunset()));
				}


				// holidayDesc ends up as the name of the last holiday whose Gujarati day field is
				// non-empty; eventTithi comes from the first panchang row's holiday field.
				String holidayDesc = "";
				String eventTithi = "";
				if (holidayList != null && holidayList.size() > 0) {
					for (int j = 0; j < holidayList.size(); j++) {
						if (holidayList != null && !holidayList.get(j).getHDayGuj().isEmpty()) {
							holidayDesc = holidayList.get(j).getHNameGuj();
						}
					}
				}
				if (panchangList.get(0).getPHoliday() != null && !panchangList.get(0).getPHoliday().isEmpty()) {
					eventTithi = panchangList.get(0).getPHoliday();
				}

				// Both present and different gives two aaje_tithi_chhe lines joined by a newline.
				// Equal ignoring case gives one line, and exactly one present gives one line for
				// it. Neither gives the aaj_naa_day_raja_nathi text. Example: holidayDesc X and
				// eventTithi x give a single line for X.
				if (!holidayDesc.isEmpty() && !eventTithi.isEmpty()) {

					if (!holidayDesc.equalsIgnoreCase(eventTithi)) {

						String message2 = String.format(ctx.getResources()
								.getString(R.string.aaje_tithi_chhe), holidayDesc)
								+ "\n" + String.format(ctx.getResources()
								.getString(R.string.aaje_tithi_chhe), eventTithi);
						remoteViews.setTextViewText(R.id.tvHoliday, message2);
					} else {
						String message1 = String.format(ctx.getResources()
								.getString(R.string.aaje_tithi_chhe), holidayDesc);
						remoteViews.setTextViewText(R.id.tvHoliday, message1);
					}
				} else if (!holidayDesc.isEmpty() && eventTithi.isEmpty()) {
					String message1 = String.format(ctx.getResources()
							.getString(R.string.aaje_tithi_chhe), holidayDesc);
					remoteViews.setTextViewText(R.id.tvHoliday, message1);
				} else if (holidayDesc.isEmpty() && !eventTithi.isEmpty()) {
					String message2 = String.format(ctx.getResources()
							.getString(R.string.aaje_tithi_chhe), eventTithi);
					remoteViews.setTextViewText(R.id.tvHoliday, message2);
				} else if (holidayDesc.isEmpty() && eventTithi.isEmpty()) {
					remoteViews.setTextViewText(R.id.tvHoliday,
							ctx.getResources().getString(R.string.aaj_naa_day_raja_nathi));
				} else {
					remoteViews.setTextViewText(R.id.tvHoliday,
							ctx.getResources().getString(R.string.aaj_naa_day_raja_nathi));
				}
			}

			// Depends on panchangStore having been assigned earlier in this call.
			if (hasUserEvents()){
				remoteViews.setViewVisibility(R.id.img_userevent, View.VISIBLE);
			}else {
				remoteViews.setViewVisibility(R.id.img_userevent, View.GONE);
			}

			Intent intent = new Intent(ctx, MainActivity.class);
			intent.putExtra("main", "0");

			// PendingIntent matching ignores extras, so request code 600 keeps this MainActivity
			// intent apart from the cvCurrentChogh one (500). Otherwise FLAG_UPDATE_CURRENT could
			// overwrite the main=0 extra.
			PendingIntent todayPanchangPendingIntent = null;
			// From API 30 the PendingIntent is immutable; below that, FLAG_UPDATE_CURRENT
			// refreshes the extras of any existing matching PendingIntent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				todayPanchangPendingIntent = PendingIntent.getActivity(ctx, 600, intent, PendingIntent.FLAG_IMMUTABLE);
			} else {
				todayPanchangPendingIntent = PendingIntent.getActivity(ctx, 600, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			remoteViews.setOnClickPendingIntent(R.id.llTop, todayPanchangPendingIntent);

			// pbWidget is the manual refresh control: its click sends the myOnClickTag broadcast,
			// which onReceive answers by calling updateWidget.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				remoteViews.setViewVisibility(R.id.pbWidget, View.VISIBLE);
			}else {
				remoteViews.setViewVisibility(R.id.pbWidget, View.GONE);
			}
			remoteViews.setOnClickPendingIntent(R.id.pbWidget,
					createActionIntent(ctx, "myOnClickTag"));

			Intent mainIntent = new Intent(ctx, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 500,
					mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.cvCurrentChogh, pendingIntent);

			// Instruct the widget manager to update the widget

			appWidgetManager.updateAppWidget(new ComponentName(ctx, TodayAllSummaryWidget.class),
					remoteViews);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Arms a repeating alarm that starts UpdateServiceAllWidget with extra
	 * widget=TodayAllSummaryWidget. 86399999 ms is one day minus one millisecond, used both as the
	 * first delay and as the interval.
	 */
	public static void scheduleUpdates(Context context) {
		final AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent serviceIntent = new Intent(context, UpdateServiceAllWidget.class);
		serviceIntent.putExtra("widget", "TodayAllSummaryWidget");

		if (updateIntent == null) {

			PendingIntent pendingIntent = null;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				pendingIntent = PendingIntent.getService(context,
						2111, serviceIntent,
						PendingIntent.FLAG_IMMUTABLE);
			} else {
				pendingIntent = PendingIntent.getService(context,
						2111, serviceIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			updateIntent = pendingIntent;
		}
		// ELAPSED_REALTIME does not wake the device, so an alarm that falls due while the device
		// sleeps fires when it next wakes.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 86399999L,
				86399999L, updateIntent);
	}

	/**
	 * Called when the last instance of this widget is removed; records the widget as disabled in
	 * preferences.
	 */
	@Override
	public void onDisabled(Context ctx) {
		AppPreferences settings = new AppPreferences(ctx);
		settings.setTodayAllSummaryWidgetEnabled(false);
	}

	/**
	 * Called when the first instance is added; records the widget as enabled.
	 */
	@Override
	public void onEnabled(Context ctx) {
		AppPreferences settings = new AppPreferences(ctx);
		settings.setTodayAllSummaryWidgetEnabled(true);
	}

	/**
	 * super.onReceive dispatches the standard widget broadcasts such as update, enable and
	 * disable; the custom pbWidget action is checked afterwards.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		if ("myOnClickTag".equals(intent.getAction())) {
			updateWidget(context);
		}
	}


	/**
	 * All instances are refreshed together, because updateWidget targets the provider's
	 * ComponentName rather than the given ids.
	 */
	@Override
	public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		try {
			updateWidget(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
