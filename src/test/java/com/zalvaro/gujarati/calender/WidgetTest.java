/*
 * Tests the three home-screen widget providers against the bundled database. Each test instance
 * reads today's PanchangList row through SqliteCalendarDao, then creates a widget on the shadow
 * AppWidgetManager and inflates it, so its texts, images and click PendingIntents can be checked.
 * The Host shadow forwards provider-wide updates to every bound id, so host.getViewFor sees them.
 * Later tests send boot, enable, disable and My_Receiver broadcasts and run
 * UpdateServiceAllWidget's work directly, checking which ids received views under each
 * AppPreferences flag. After each test the default time zone is reset to the system's.
 */
package com.zalvaro.gujarati.calender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zalvaro.gujarati.calender.astronomy.sunrise.GeoLocation;
import com.zalvaro.gujarati.calender.astronomy.sunrise.SunTimesCalculator;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.jobschedule.UpdateServiceAllWidget;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.model.SearchCityM;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.widget.CurrentChoghdiyaWidget;
import com.zalvaro.gujarati.calender.widget.Global;
import com.zalvaro.gujarati.calender.widget.TodayAllSummaryWidget;
import com.zalvaro.gujarati.calender.widget.TodaySummaryWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The home-screen widgets (today's row, as the widgets read it) and the receivers and service that refresh them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Host.class)
public class WidgetTest {
    /** As the host does, updateAppWidget(provider, views) reaches every widget of that provider (Robolectric leaves it out). */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        /**
         * Turns an update addressed by provider into an update of every id bound to it; without
         * this, widgets updated through a ComponentName would show nothing in host.getViewFor.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * JUnit creates a new instance for each test, so these fields are computed afresh each time.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The day comes first and has two digits, so substring(0, 2) is the day of the month.
     */
    final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    final SqliteCalendarDao dao = new SqliteCalendarDao(new DatabaseInstaller(app).getDatabase());
    /**
     * get(0) throws if the database has no row for today, so the bundled data must cover the
     * current date.
     */
    final PanchangList row = dao.getPanchangByDates(today, today).get(0);
    final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // onEnabled stored the flag; a tap opens MainActivity; the refresh tap (an immutable PendingIntent) fills it again
    void addedAndTapped(View v, int open, Class<?> provider, boolean flag) {
        // The caller reads the enabled flag that was stored when the widget was created.
        assertTrue(flag);
        // The choghadiya widget puts the lunar date in tvDate and the others put it in
        // tvCurrentDateDesc; either must end with month, paksha and tithi joined by single spaces.
        assertTrue(text(v, provider == CurrentChoghdiyaWidget.class ? R.id.tvDate : R.id.tvCurrentDateDesc)
                .endsWith(row.getPChandramasa() + " " + row.getPPaksha() + " " + row.getPTithi()));
        v.findViewById(open).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue of started activities.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // FLAG_NO_CREATE returns null unless a broadcast PendingIntent with request code 0 for
        // this provider and action already exists, so a non-null result shows the widget
        // registered the refresh tap.
        assertNotNull(PendingIntent.getBroadcast(app, 0, new Intent(app, provider).setAction("myOnClickTag"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        ((TextView) v.findViewById(R.id.tvCurrentTime)).setText("");
        // tvCurrentTime was cleared first, so a non-empty value after the tap shows the refresh
        // filled it again.
        v.findViewById(R.id.pbWidget).performClick();
        ShadowLooper.idleMainLooper();
        assertNotEquals("", text(v, R.id.tvCurrentTime));
    }

    @Test
    public void todayAllSummaryWidgetShowsTodayForTheSavedCity() {
        // The expected sunrise below is computed from the same coordinates with the Europe/London
        // zone, so the widget must use the saved city.
        new AppPreferences(app).saveCity(new SearchCityM("51.5", "-0.12", "London"));
        // A user event on today's date must make img_userevent visible.
        dao.setUserEvent(today, "x");
        View v = host.getViewFor(host.createWidget(TodayAllSummaryWidget.class, R.layout.today_all_summary_widget));
        assertEquals(Global.toGujaratiDigits(today.substring(0, 2)), text(v, R.id.tvCurrentDate));
        assertEquals(Global.toGujaratiDigits(new SunTimesCalculator(new GeoLocation(51.5, -0.12), "Europe/London")
                .getSunrise(Calendar.getInstance())), text(v, R.id.tvSunriseTime));
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_userevent).getVisibility());
        // Request code 500 is the activity PendingIntent the widget must already have created.
        assertNotNull(PendingIntent.getActivity(app, 500, new Intent(app, MainActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        addedAndTapped(v, R.id.cvCurrentChogh, TodayAllSummaryWidget.class, new AppPreferences(app).getTodayAllSummaryWidgetEnabled());
    }

    @Test
    public void todaySummaryWidgetShowsTodayAndItsRashi() {
        View v = host.getViewFor(host.createWidget(TodaySummaryWidget.class, R.layout.today_summary_widget_n));
        assertEquals(row.getPMoonsign(), text(v, R.id.tvTodayRashiType));
        assertNotNull(((ImageView) v.findViewById(R.id.ivRashi)).getDrawable());
        // GONE is expected because this test stores no user event for today.
        assertEquals(View.GONE, v.findViewById(R.id.img_userevent).getVisibility());
        addedAndTapped(v, R.id.llTop, TodaySummaryWidget.class, new AppPreferences(app).getTodaySummaryWidgetEnabled());
    }

    @Test
    public void currentChoghadiyaWidgetShowsTheCurrentOneAndItsMinutesLeft() {
        View v = host.getViewFor(host.createWidget(CurrentChoghdiyaWidget.class, R.layout.current_choghadiya_widget));
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.choghadiya_arr)).contains(text(v, R.id.tvCurrentChoghadiyu)));
        // The text must contain at least one Gujarati digit, ૦ through ૯.
        assertTrue(text(v, R.id.tvRemainingMinute).matches(".*[૦-૯]+.*"));
        addedAndTapped(v, R.id.cvCurrentChogh, CurrentChoghdiyaWidget.class, new AppPreferences(app).getTodayChoghdiyaWidgetEnabled());
        // Before sunrise the running night is the one that began on the previous weekday
        String[] current = HomeTest.halfHourBeforeSunrise();
        // current holds the current and next names returned by HomeTest.halfHourBeforeSunrise; the
        // refresh tap makes the widget work them out again.
        v.findViewById(R.id.pbWidget).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(current[0], text(v, R.id.tvCurrentChoghadiyu));
        assertEquals(current[1], text(v, R.id.tvNextChoghadiyu));
    }

    // Below Android 8 each widget sets its own refresh alarm, also from the boot receiver in a new process; each
    // falls due after its delay, not at once
    @Test
    public void beforeOreoTheRefreshAlarmsFallDueAfterTheirDelay() {
        int sdk = Build.VERSION.SDK_INT;
        // The level is forced to 25 (N_MR1), below Oreo; the finally block restores the real level
        // even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            // Clearing the static appContext models a new process, so the boot path cannot rely on
            // an earlier widget having set it.
            ReflectionHelpers.setStaticField(CurrentChoghdiyaWidget.class, "appContext", null);
            AppPreferences prefs = new AppPreferences(app);
            prefs.setTodayAllSummaryWidgetEnabled(true);
            prefs.setTodaySummaryWidgetEnabled(true);
            prefs.setTodayChoghdiyaWidgetEnabled(true);
            // With all three flags set, boot must schedule exactly three alarms.
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            ShadowLooper.idleMainLooper();
            List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
            assertEquals(3, alarms.size());
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
                // ELAPSED_REALTIME alarms are compared with elapsed time and others with
                // wall-clock time; strictly greater means no alarm is due at once.
                assertTrue(alarm.triggerAtTime > (alarm.type == AlarmManager.ELAPSED_REALTIME ? SystemClock.elapsedRealtime() : System.currentTimeMillis()));
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @After
    public void restoreTimeZone() {
        // A null default restores the system's time zone, undoing any change a test made.
        TimeZone.setDefault(null);
    }

    // Boot refreshes only flagged widgets; the service's work refreshes the named one when flagged;
    // My_Receiver refreshes all three and enqueues its intent as the service's job
    @Test
    public void receiversRefreshTheWidgetsByTheirFlags() throws Exception {
        Class<?>[] providers = {TodayAllSummaryWidget.class, TodaySummaryWidget.class, CurrentChoghdiyaWidget.class};
        for (int i = 0; i < 3; i++) {
            // Ids 1, 2 and 3 are bound to the three providers in order.
            host.bindAppWidgetId(i + 1, new ComponentName(app, providers[i]));
            if (i == 1) continue; // TodaySummaryWidget keeps the first test's preferences in a static field
            // Enabling and then disabling leaves the flags of ids 1 and 3 off, as the assertions
            // after boot require.
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, providers[i]));
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, providers[i]));
        }
        // Only TodaySummaryWidget is flagged, so boot gives a view to id 2 alone.
        new AppPreferences(app).setTodaySummaryWidgetEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(host.getViewFor(1));
        assertNotNull(host.getViewFor(2));
        assertNull(host.getViewFor(3));

        UpdateServiceAllWidget service = Robolectric.buildService(UpdateServiceAllWidget.class).create().get();
        assertNotNull(service.onBind(null));
        // onHandleWork is not public, so it is called by reflection and needs setAccessible.
        Method work = UpdateServiceAllWidget.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // The extra names the provider by its simple class name.
        Intent chogh = new Intent().putExtra("widget", "CurrentChoghdiyaWidget");
        work.invoke(service, chogh);
        // With the choghadiya flag still off, the work leaves id 3 without a view.
        assertNull(host.getViewFor(3));
        new AppPreferences(app).setTodayChoghdiyaWidgetEnabled(true);
        work.invoke(service, chogh);
        assertNotNull(host.getViewFor(3));

        app.sendBroadcast(new Intent(app, My_Receiver.class));
        ShadowLooper.idleMainLooper();
        // Id 1 gets a view even though its flag is off, so My_Receiver refreshes without checking
        // flags.
        assertNotNull(host.getViewFor(1));
        // Pending job 1 must name UpdateServiceAllWidget as its service.
        assertEquals(UpdateServiceAllWidget.class.getName(),
                shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(1).getService().getClassName());
    }
}
