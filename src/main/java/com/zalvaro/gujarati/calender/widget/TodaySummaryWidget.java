/*
 * Renders a compact home-screen widget for the current day: clock time, date, month, moon-sign
 * image and letters, panchang description, Vikram Samvat and muhurat, plus a user-event icon.
 * updateWidget builds a fresh RemoteViews from the database on each call and pushes it to every
 * instance. onUpdate and a tap on pbWidget (the myOnClickTag broadcast handled in onReceive) both
 * lead there. Below Android O, updateWidget also re-arms a one-minute repeating alarm. The static
 * settings field is filled by onUpdate, onEnabled or onDisabled; until one of them runs,
 * updateWidget skips the Gujarati-support check and shows the main layout.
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
import com.zalvaro.gujarati.calender.database.CalendarDao;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.jobschedule.UpdateServiceAllWidget;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TodaySummaryWidget extends AppWidgetProvider {
	/**
	 * Assigned in updateWidget before hasUserEvents reads it.
	 */
	private static CalendarDao panchangRepo;
	private static ArrayList<PanchangList> panchangList;
	/**
	 * Shared across calls: onUpdate replaces it every time, while onEnabled and onDisabled create
	 * it only when it is still null.
	 */
	static AppPreferences settings;

	/**
	 * Cached on the first scheduleUpdates call, so re-arming replaces the existing alarm instead
	 * of adding another.
	 */
	private static PendingIntent updateIntent;

	/**
	 * Twelve images, one per rashi in order. They are indexed by indexOfRashiName minus one, so
	 * that call must return 1 to 12. Any other value throws: onUpdate catches it, but the
	 * onReceive path does not.
	 */
	private static int[] rashiImages = { R.drawable.mesh,
			R.drawable.vrusabh, R.drawable.mithon, R.drawable.kark,
			R.drawable.shih, R.drawable.kanya, R.drawable.tula,
			R.drawable.vrushik, R.drawable.dhanu, R.drawable.makar,
			R.drawable.kumbh, R.drawable.min };

	protected static PendingIntent createActionIntent(Context context, String methodName) {
		Intent intentAction = new Intent(context, TodaySummaryWidget.class);
		intentAction.setAction(methodName);
		return PendingIntent.getBroadcast(context, 0, intentAction, PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * True only when the first row for today has a non-empty user-event field; a null or empty
	 * result, or any exception, gives false.
	 */
	private static boolean hasUserEvents(){

		boolean userEvents = false;
		try {
			ArrayList<PanchangList> userEvent = new ArrayList<PanchangList>();
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String currentDate = df.format(c.getTime());

			userEvent = panchangRepo.getUserEventByDate(currentDate);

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
	 * Apart from the month-name lookup, nothing here is inside a try block, so exceptions
	 * propagate to whichever caller invoked it.
	 */
	public static void updateWidget(Context ctx) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			scheduleUpdates(ctx);
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
		RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), R.layout.today_summary_widget_n);

		// A null settings means none of onUpdate, onEnabled or onDisabled has run yet in this
		// process, so the check is skipped. INVISIBLE keeps the message view's space in the
		// layout, unlike GONE.
		if (settings != null && !settings.getSupportGujarati()) {
			remoteViews.setTextViewText(R.id.tvMessage, ctx.getResources().getString(R.string.widget_not_support_gujarati));
			remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.mainLayout, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.tvMessage, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.mainLayout, View.VISIBLE);
		}

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

		Calendar today = Calendar.getInstance();
		SimpleDateFormat dfT = new SimpleDateFormat("HH:mm:ss a");
		String currentTime = dfT.format(today.getTime());

		String strNewFormatTime = AppUtils.formatTime(currentTime, true);
		remoteViews.setTextViewText(R.id.tvCurrentTime, Global.toGujaratiDigits(strNewFormatTime));

		panchangRepo = new SqliteCalendarDao(new DatabaseInstaller(ctx).getDatabase());
		panchangList = new ArrayList<PanchangList>();

		String currentDate = df.format(c.getTime());

		// A separate Calendar, so c and today keep the current date; the two formatted dates bound
		// the panchang query.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		String tomorrowDate = df.format(tomorrow.getTime());

		panchangList = panchangRepo.getPanchangByDates(currentDate, tomorrowDate);

		remoteViews.setTextViewText(R.id.tvAajniRashi, ctx.getResources().getString(R.string.aaj_ni_rashi));

		// Only the first returned row is used; with none, the panchang views keep their layout
		// defaults.
		if (panchangList != null && panchangList.size() > 0) {
			remoteViews.setImageViewResource(R.id.ivRashi, rashiImages[Global.indexOfRashiName((panchangList.get(0).getPMoonsign())) - 1]);
			remoteViews.setTextViewText(R.id.tvCurrentDay, panchangList.get(0).getPDay());

			// For 05/03/yyyy, mon is 3 and currDay stays 05.
			String[] currDate = currentDate.split("/");
			int mon = Integer.valueOf(currDate[1]);
			String currDay = String.valueOf(currDate[0]);

			remoteViews.setTextViewText(R.id.tvCurrentDate, Global.toGujaratiDigits(currDay));
			// A failing month-name lookup is printed and only the month text is skipped; the rest
			// of the render goes on.
			try {
				remoteViews.setTextViewText(R.id.tvCurrentMonth, String.valueOf(Global.getMonthName(mon)));
			}catch (Exception e){
				e.printStackTrace();
			}

			String curr = panchangList.get(0).getPChandramasa() + " " + panchangList.get(0).getPPaksha()
					+ " " + panchangList.get(0).getPTithi();
			remoteViews.setTextViewText(R.id.tvCurrentDateDesc, String.valueOf(curr));
			remoteViews.setTextViewText(R.id.tvVikramSamvant, ctx.getResources().getString(R.string.vikram_savant_text) + " "
					+ panchangList.get(0).getPVikramSamvat());
			remoteViews.setTextViewText(R.id.tvTodayRashiType, panchangList.get(0).getPMoonsign());
			// The letters and the image both come from the same indexOfRashiName result for the
			// first row's moon sign.
			remoteViews.setTextViewText(R.id.tvTodayRashiLetter, " (" + Global.getRashiLetters(Global.indexOfRashiName(panchangList.get(0).getPMoonsign())) + ")");

			// An empty muhurat leaves the layout's default text.
			if(!panchangList.get(0).getPAbhijitMuhurta().isEmpty()){
				remoteViews.setTextViewText(R.id.tvSubhMuhurat, String.valueOf(ctx.getResources().getString(R.string.subh_muhurat) + " : " + panchangList.get(0).getPAbhijitMuhurta()));
			}
		}
		if (hasUserEvents()){
			remoteViews.setViewVisibility(R.id.img_userevent, View.VISIBLE);
		}else {
			remoteViews.setViewVisibility(R.id.img_userevent, View.GONE);
		}

		Intent intent = new Intent(ctx, MainActivity.class);
		intent.putExtra("main", "0");

		PendingIntent todayPanchangPendingIntent = null;
		// From API 31 the PendingIntent is immutable; below that, FLAG_UPDATE_CURRENT refreshes
		// the main=0 extra on any matching PendingIntent with request code 700.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			todayPanchangPendingIntent = PendingIntent.getActivity(ctx, 700, intent, PendingIntent.FLAG_IMMUTABLE);
		}else {
			todayPanchangPendingIntent = PendingIntent.getActivity(ctx, 700, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		}

		remoteViews.setOnClickPendingIntent(R.id.llTop, todayPanchangPendingIntent);
		// pbWidget is the manual refresh control, shown from API 26, where updateWidget arms no
		// alarm; its click comes back through onReceive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			remoteViews.setViewVisibility(R.id.pbWidget, View.VISIBLE);
		}else {
			remoteViews.setViewVisibility(R.id.pbWidget, View.GONE);
		}
		remoteViews.setOnClickPendingIntent(R.id.pbWidget,
				createActionIntent(ctx, "myOnClickTag"));
		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(new ComponentName(ctx, TodaySummaryWidget.class),
				remoteViews);
	}

	/**
	 * Fires first one minute (60000 ms) from now and then every minute after. Each firing starts
	 * UpdateServiceAllWidget with extra widget=TodaySummaryWidget. Request code 3111 and the
	 * cached updateIntent keep it to a single alarm.
	 */
	public static void scheduleUpdates(Context context) {
		final AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent serviceIntent = new Intent(context, UpdateServiceAllWidget.class);
		serviceIntent.putExtra("widget", "TodaySummaryWidget");
		if (updateIntent == null) {

			PendingIntent pendingIntent = null;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				pendingIntent = PendingIntent.getService(context,
						3111, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
			}else {
				pendingIntent = PendingIntent.getService(context,
						3111, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			updateIntent = pendingIntent;
		}
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 60000L,
				60000L, updateIntent);
	}

	/**
	 * Records the disabled flag, creating settings first if onUpdate has not yet set it.
	 */
	@Override
	public void onDisabled(Context ctx) {
		super.onDisabled(ctx);
		if (settings == null) {
			settings = new AppPreferences(ctx);
		}
		settings.setTodaySummaryWidgetEnabled(false);
	}

	/**
	 * Records the enabled flag, creating settings first if it is still null.
	 */
	@Override
	public void onEnabled(Context ctx) {
		super.onEnabled(ctx);
		if (settings == null) {
			settings = new AppPreferences(ctx);
		}
		settings.setTodaySummaryWidgetEnabled(true);
	}

	/**
	 * Standard widget broadcasts are dispatched by super.onReceive first; only the myOnClickTag
	 * action re-renders here.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if ("myOnClickTag".equals(intent.getAction())) {
			updateWidget(context);
		}
	}

	/**
	 * Refreshes settings before rendering so the Gujarati-support check reads current preferences.
	 * The given ids are not consulted, because updateWidget updates every instance through the
	 * ComponentName.
	 */
	@Override
	public void onUpdate(Context ctx, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {
		super.onUpdate(ctx, appWidgetManager, appWidgetIds);
		settings = new AppPreferences(ctx);
		try {
			updateWidget(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
