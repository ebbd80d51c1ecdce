/*
 * Runs MainActivity as a user does on a fixed screen size, and checks the Home pager against rows
 * read from the installed database. It covers today's panchang, the choghadiya and rashi dialog,
 * stepping between days, holiday lines, go-to-date and city choice. The helpers share one pattern:
 * waitFor pumps the main looper until a condition holds, page fetches a pager fragment's view by
 * position, and date builds the dd/MM/yyyy keys the DAO takes. Tests that depend on the time of
 * day shift the JVM default time zone with clockAt before launch, and restoreTimeZone resets it
 * after every test so later tests see the real zone.
 */
package com.zalvaro.gujarati.calender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvaro.gujarati.calender.astronomy.sunrise.GeoLocation;
import com.zalvaro.gujarati.calender.astronomy.sunrise.SunTimesCalculator;
import com.zalvaro.gujarati.calender.astronomy.timezone.AstroUtils;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.fragment.HomeFragment;
import com.zalvaro.gujarati.calender.fragment.TodayFragment;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;
import com.zalvaro.gujarati.calender.widget.Choghadiya;
import com.zalvaro.gujarati.calender.widget.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Start, Home / today, go to date and choose city, run from MainActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeTest {

    /** Lets the clock and the app's background tasks run until the check holds. */
    static void waitFor(BooleanSupplier check) throws InterruptedException {
        // At most 600 rounds of 50 ms real sleep plus 100 ms of looper time, about 30 s in all.
        // The sleep lets background threads progress, and idling runs posted and delayed
        // main-thread work. If time runs out, the final assert fails.
        for (int i = 0; i < 600 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(check.getAsBoolean());
    }

    /**
     * getView may be null while the fragment has no view yet, which is why the city test checks
     * for null before reading it.
     */
    static View page(int position) {
        ViewPager pager = HomeFragment.viewPager;
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A year of 0 or less means today; otherwise month is 1-based and shifted to Calendar's
     * 0-based field, so date(y, 2, 1) gives "01/02/y".
     */
    static String date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        if (year > 0) calendar.set(year, month - 1, day);
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    /** Launches as the host does after onboarding was done, and waits for today's page. */
    static MainActivity launch() throws Exception {
        // With the flag already set, the start goes straight to Home instead of onboarding.
        OnboardingHelper.setOnboardingDone(RuntimeEnvironment.getApplication(), true);
        MainActivity main = (MainActivity) StartTest.launch();
        int today = HomeFragment.viewPager.getCurrentItem();
        // The position is read once, right after launch; the wait ends when that page's date text
        // shows today in the current default zone.
        waitFor(() -> text(page(today), R.id.txtcurrentDate).equals(date(0, 0, 0)));
        return main;
    }

    /**
     * Comparing as a set makes the check hold whichever label carries which time.
     */
    static Set<String> sunTimes(View page) {
        return new HashSet<>(Arrays.asList(text(page, R.id.tvSuriseTime), text(page, R.id.tvSunsetTime)));
    }

    @After
    public void restoreTimeZone() {
        // A null default makes the JVM go back to its own zone, undoing clockAt.
        TimeZone.setDefault(null);
    }

    /** Moves the default time zone to where the clock now reads the given minute of the day. */
    static void clockAt(int minute) {
        // floorMod of the target time minus the current UTC time of day gives an offset in 0 to 24
        // hours. Offsets above 12 hours are moved back a day so they stay within ±12 hours. For
        // example, minute 300 (05:00) at 23:00 UTC gives +6 h, and 23:00 + 6 h reads 05:00.
        long offset = Math.floorMod(minute * 60000L - System.currentTimeMillis(), 86400000L);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000 ? offset - 86400000 : offset), "clock"));
    }

    /**
     * Sets the clock half an hour before today's sunrise and gives the night's current choghadiya, from the weekday
     * before, and the next one: today's first day slot.
     */
    static String[] halfHourBeforeSunrise() {
        // Moving first to 05:00 fixes which date counts as today; that date's sunrise, minus half
        // an hour, is then still on the same date.
        clockAt(300);
        SqliteCalendarDao dao = new SqliteCalendarDao(new DatabaseInstaller(RuntimeEnvironment.getApplication()).getDatabase());
        // The row's sunrise text is converted to minutes of the day, and the clock is moved 30
        // minutes earlier.
        clockAt(AppUtils.timeToMinutes(dao.getPanchangByDates(date(0, 0, 0), date(0, 0, 0)).get(0).getPSunriseEng()) - 30);
        // Calendar numbers Sunday 1 to Saturday 7, so weekday runs from 0 (Sunday) to 6.
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.choghadiya_arr);
        // The night's last slot, which lasts until about a quarter of an hour before sunrise
        int slot = new Choghadiya().getNightList(weekday < 2 ? weekday + 6 : weekday - 1).get(7);
        // List entries are 1-based positions in choghadiya_arr, hence the minus one; the day list
        // maps Sunday (0) to 7.
        return new String[]{names[slot - 1], names[new Choghadiya().getDayList(weekday < 1 ? 7 : weekday).get(0) - 1]};
    }

    @Test
    public void firstStartOpensOnboardingAndInstallsDatabase() {
        // The installed database is found by this file name in the database directory; it must be
        // absent before the first start.
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("babes_neue.ttf").exists());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the onboarding flag, the first start opens onboarding and has already installed
        // the database during setup.
        assertEquals(Boarding_Screen_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.getDatabasePath("babes_neue.ttf").exists());
        // Skip only closes; Done stores the flag, so the next start opens no onboarding
        Boarding_Screen_Activity board = Robolectric.buildActivity(Boarding_Screen_Activity.class).setup().get();
        board.findViewById(R.id.relSkip).performClick();
        assertTrue(board.isFinishing());
        assertFalse(OnboardingHelper.isOnboardingComplete(board));
        board = Robolectric.buildActivity(Boarding_Screen_Activity.class).setup().get();
        board.findViewById(R.id.relDone).performClick();
        assertTrue(board.isFinishing());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeShowsTodaysPanchangChoghadiyaAndRashi() throws Exception {
        MainActivity main = launch();
        View page = page(HomeFragment.viewPager.getCurrentItem());
        // The same row the page should show, read directly by today's date.
        PanchangList row = new SqliteCalendarDao(new DatabaseInstaller(main).getDatabase()).getPanchangByDates(date(0, 0, 0), date(0, 0, 0)).get(0);
        assertEquals(row.getPChandramasa() + " " + row.getPPaksha() + " " + row.getPTithi(), text(page, R.id.tvCurrentDateDesc));
        // Only the suffix is compared, because the view puts its own text before the samvat value.
        assertTrue(text(page, R.id.tvVikramSavant).endsWith(row.getPVikramSamvat()));
        assertEquals(row.getPMoonsign(), text(page, R.id.tvTodayRashiType));
        // No city saved: the day's own sunrise and sunset (shown swapped at night)
        assertEquals(new HashSet<>(Arrays.asList(Global.toGujaratiDigits(row.getPSunrise()), Global.toGujaratiDigits(row.getPSunset()))), sunTimes(page));
        assertFalse(text(page, R.id.tvCurrentChoghadiyu).isEmpty());
        assertFalse(text(page, R.id.tvRemainingMinute).isEmpty());
        // Only one arc is shown at a time, the day one or the night one, depending on the clock.
        assertTrue(page.findViewById(R.id.arcSeekBarDay).isShown() || page.findViewById(R.id.arcSeekBarNight).isShown());
        // Eight periods are listed for the current day or night.
        assertEquals(8, ((RecyclerView) page.findViewById(R.id.rlTodayChoghdiyu)).getAdapter().getItemCount());
        // The rashi dialog opens on today's rashi; a rashi of its strip takes its place; share sends the shown text
        page.findViewById(R.id.llAajNiRashi).performClick();
        View rashi = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(row.getPMoonsign(), text(rashi, R.id.tvTitle));
        ViewGroup strip = rashi.findViewById(R.id.rashilayout);
        assertEquals(11, strip.getChildCount());
        strip.getChildAt(0).findViewById(R.id.iv_background).performClick();
        assertNotEquals(row.getPMoonsign(), text(rashi, R.id.tvTitle));
        rashi.findViewById(R.id.ivShareRashi).performClick();
        // Share goes through a chooser; the text is in the wrapped EXTRA_INTENT and must begin
        // with the dialog's heading and description.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(text(rashi, R.id.tvRashiBhavisya) + " : " + text(rashi, R.id.todayRashiDesc) + "\n"));
    }

    @Test
    public void swipeNextAndPreviousMoveOneDay() throws Exception {
        MainActivity main = launch();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // An event on the 12th, so the user-event line can later be seen on that page only.
        new SqliteCalendarDao(new DatabaseInstaller(main).getDatabase()).setUserEvent(date(year, 1, 12), "જન્મદિવસ");
        // Blanking the 13th's abhijit muhurta hides the muhurat line there, while the 14th keeps
        // its value and shows it.
        new DatabaseInstaller(main).getDatabase().execSQL("UPDATE panchang_list_guj SET p_abhijit_muhurta = '' WHERE p_date = ?", new Object[]{date(year, 1, 13)});
        // The pager's offset is today's day of year, so position 13 is 13 January: no holiday, and here no muhurat
        HomeFragment.viewPager.setCurrentItem(13, false);
        waitFor(() -> text(page(13), R.id.txtcurrentDate).equals(date(year, 1, 13)));
        assertEquals(main.getString(R.string.aaj_naa_day_raja_nathi), text(page(13), R.id.tvTodayHolidayDesc));
        assertFalse(page(13).findViewById(R.id.tvPHoliday).isShown());
        assertEquals(View.GONE, page(13).findViewById(R.id.tvSubhMuhurat).getVisibility());
        // The arrows change the date shown on the same page, position 13; they do not move the
        // pager, so the wait still reads page 13.
        page(13).findViewById(R.id.ivNextDate).performClick();
        waitFor(() -> text(page(13), R.id.txtcurrentDate).equals(date(year, 1, 14)));
        assertEquals(String.format(main.getString(R.string.aaje_tithi_chhe), "ઉત્તરાયણ"), text(page(13), R.id.tvTodayHolidayDesc));
        assertEquals(View.VISIBLE, page(13).findViewById(R.id.tvSubhMuhurat).getVisibility());
        assertFalse(page(13).findViewById(R.id.userevent).isShown());
        page(13).findViewById(R.id.ivPreviousDate).performClick();
        // Two presses step back from the 14th to the 12th.
        page(13).findViewById(R.id.ivPreviousDate).performClick();
        waitFor(() -> text(page(13), R.id.txtcurrentDate).equals(date(year, 1, 12)));
        assertTrue(page(13).findViewById(R.id.userevent).isShown());
        // A page tapped before its first load
        HomeFragment.viewPager.setCurrentItem(20, false);
        // This tap comes before page 20 has loaded, yet it still steps from that page's own date
        // to the next one.
        page(20).findViewById(R.id.ivNextDate).performClick();
        waitFor(() -> text(page(20), R.id.txtcurrentDate).equals(date(year, 1, 21)));
    }

    @Test
    public void beforeSunriseTheRunningNightIsThePreviousWeekdays() throws Exception {
        // Must run before launch, so the app starts under the shifted zone.
        String[] current = halfHourBeforeSunrise();
        launch();
        // Half an hour before sunrise, the running slot is the previous weekday's last night slot,
        // and the next one is today's first day slot.
        waitFor(() -> text(page(HomeFragment.viewPager.getCurrentItem()), R.id.tvCurrentChoghadiyu).equals(current[0]));
        assertEquals(current[1], text(page(HomeFragment.viewPager.getCurrentItem()), R.id.tvNextChoghadiyu));
    }

    // A day of 755 minutes, 06:10 to 18:45, which eight does not divide: its slots reach sunset
    @Test
    public void theLastDaySlotRunsUntilSunset() throws Exception {
        // The clock reads 18:43, two minutes before the row's sunset. Whole slots of 94 minutes
        // would end at 06:10 + 752 = 18:42, so 18:43 is inside the last slot only if that slot
        // runs on to sunset.
        clockAt(18 * 60 + 43);
        // The row is changed before launch, so the page reads the new sunrise and sunset times.
        new DatabaseInstaller(RuntimeEnvironment.getApplication()).getDatabase().execSQL(
                "UPDATE panchang_list_guj SET p_hindu_sunrise = '06:10', p_hindu_sunset = '18:45' WHERE p_date = ?", new Object[]{date(0, 0, 0)});
        MainActivity main = launch();
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // The last of today's eight day slots.
        String last = main.getResources().getStringArray(R.array.choghadiya_arr)[new Choghadiya().getDayList(weekday < 1 ? 7 : weekday).get(7) - 1];
        assertEquals(last, text(page(HomeFragment.viewPager.getCurrentItem()), R.id.tvCurrentChoghadiyu));
    }

    // The second and fourth Saturday by their number in the month (February 2026 starts on a
    // Sunday), and every date of bank_holiday_date, the first one too; then a day without rows loads
    @Test
    public void bankHolidayLineShowsTheSecondAndFourthSaturdayAndBankHolidays() throws Exception {
        MainActivity main = launch();
        HomeFragment.viewPager.setCurrentItem(13, false);
        waitFor(() -> text(page(13), R.id.txtcurrentDate).equals(date(Calendar.getInstance().get(Calendar.YEAR), 1, 13)));
        TodayFragment fragment = (TodayFragment) HomeFragment.viewPager.getAdapter().instantiateItem(HomeFragment.viewPager, 13);
        String[][] days = {{"07/02/2026", null}, {"14/02/2026", main.getString(R.string.second_saturday)}, {"21/02/2026", null},
                {"28/02/2026", main.getString(R.string.forth_saturday)}, {"26/01/2025", main.getString(R.string.bank_holiday)}};
        for (String[] day : days) {
            long millis = new SimpleDateFormat("dd/MM/yyyy").parse(day[0]).getTime() - new SimpleDateFormat("dd/MM/yyyy").parse(date(0, 0, 0)).getTime();
            // The offset is put one day before the target, and Next then moves onto it. Rounding
            // the day count absorbs a daylight-saving hour; for example, a target 10 days ahead
            // sets offset 9.
            fragment.setDayOffset(Math.round(millis / 86400000f) - 1);
            page(13).findViewById(R.id.ivNextDate).performClick();
            waitFor(() -> text(page(13), R.id.txtcurrentDate).equals(day[0]));
            View line = page(13).findViewById(R.id.tvBankHoliday);
            // The date is the failure message; null is expected whenever the line is not visible.
            assertEquals(day[0], day[1], line.getVisibility() == View.VISIBLE ? text(page(13), R.id.tvBankHoliday) : null);
        }
        // 30/12/2024: neither it nor its next day has a row; it follows 26/01/2025, a fourth Sunday
        fragment.setDayOffset(Math.round((new SimpleDateFormat("dd/MM/yyyy").parse("30/12/2024").getTime()
                - new SimpleDateFormat("dd/MM/yyyy").parse(date(0, 0, 0)).getTime()) / 86400000f) - 1);
        page(13).findViewById(R.id.ivNextDate).performClick();
        // tvCurrentDate shows the day number in Gujarati digits; seeing it change proves that a
        // date without rows still loads.
        waitFor(() -> text(page(13), R.id.tvCurrentDate).equals(Global.toGujaratiDigits("30")));
    }

    /**
     * Opens the picker from the dialog, sets the 1st of the month (month is 1-based), confirms,
     * then idles so the picker's callback updates the dialog before Go is pressed.
     */
    static void pickDate(Dialog dialog, int year, int month) {
        dialog.findViewById(R.id.relDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.relGo).performClick();
    }

    @Test
    public void goToDateOpensADayOfThisYearOnly() throws Exception {
        MainActivity main = launch();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        main.findViewById(R.id.imgGoDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickDate(dialog, year + 1, 2);
        // A later year has no data: a toast, and the dialog stays open for another pick.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("આ પસંદ કરેલ વર્ષનો ડેટા મળ્યો નથી"));
        assertTrue(dialog.isShowing());
        pickDate(dialog, year, 2);
        assertFalse(dialog.isShowing());
        // Position 13 is the 13th of January, so the 1st of February is 31 + 1 = 32.
        assertEquals(32, HomeFragment.viewPager.getCurrentItem());
        waitFor(() -> text(page(32), R.id.txtcurrentDate).equals(date(year, 2, 1)));
    }

    static Dialog cityDialog(MainActivity main) {
        // The city dialog opens from the search row and is returned as the latest dialog.
        main.findViewById(R.id.rlsearchview).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cityIsTypedMappedOrPickedAndSaved() throws Exception {
        MainActivity main = launch();
        AppPreferences prefs = new AppPreferences(main);
        Dialog dialog = cityDialog(main);
        ListView list = dialog.findViewById(R.id.lvCityList);
        // Twenty cities are listed before any filter.
        assertEquals(20, list.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.etSearch)).setText("xyz");
        assertFalse(list.isShown());
        assertTrue(dialog.findViewById(R.id.llNoResultFound).isShown());
        // Typed latitude and longitude: checked, online only, named by the Geocoder (here none: "Unknown")
        EditText lat = dialog.findViewById(R.id.etLatitute);
        View save = dialog.findViewById(R.id.btnSave);
        // Both fields are still empty here.
        save.performClick();
        assertEquals("Please enter latlong", ShadowToast.getTextOfLatestToast());
        // A latitude of 91 is outside the range of −90 to 90.
        lat.setText("91");
        ((EditText) dialog.findViewById(R.id.etLongitute)).setText("72");
        save.performClick();
        assertEquals("Please enter valid latlong", ShadowToast.getTextOfLatestToast());
        // "-" alone does not parse as a number.
        lat.setText("-");
        save.performClick();
        assertEquals("Please enter valid latlong", ShadowToast.getTextOfLatestToast());
        lat.setText("22.5");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, saving shows the internet toast; the saved network info is
        // restored so the next save goes through.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        save.performClick();
        assertEquals(main.getString(R.string.intern_toast), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        save.performClick();
        assertFalse(dialog.isShowing());
        // City details are stored as name, latitude and longitude strings, the longitude as typed.
        assertArrayEquals(new String[]{"Unknown", "22.5", "72"}, prefs.getCityDetails());
        // The map's result, a tap a quarter of the way across and down the world, is saved the same way
        cityDialog(main).findViewById(R.id.ivMap).performClick();
        Intent toMap = shadowOf(main).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        View world = ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        // An up event at a quarter of the width and height; the expected 45.0 and −90.0 equal 90 −
        // 0.25·180 and −180 + 0.25·360.
        world.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, world.getWidth() / 4f, world.getHeight() / 4f, 0));
        // The map's result is handed to main by hand, as Robolectric does not deliver it on its
        // own.
        shadowOf(main).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertArrayEquals(new String[]{"Unknown", "45.0", "-90.0"}, prefs.getCityDetails());
        // A city picked from the filtered list is saved, after Share too, which is not run again;
        // Home shows its name and its sun times
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        dialog = cityDialog(main);
        ((EditText) dialog.findViewById(R.id.etSearch)).setText("sur");
        ((ListView) dialog.findViewById(R.id.lvCityList)).performItemClick(null, 0, 0);
        assertArrayEquals(new String[]{"Surat (India)", "21.1702", "72.8311"}, prefs.getCityDetails());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The expected times come from the same calculator, using the picked city's coordinates
        // and the time zone found for them.
        SunTimesCalculator sun = new SunTimesCalculator(new GeoLocation(21.1702, 72.8311), AstroUtils.getTimeZoneId(21.1702, 72.8311));
        Set<String> times = new HashSet<>(Arrays.asList(Global.toGujaratiDigits(sun.getSunrise(Calendar.getInstance())),
                Global.toGujaratiDigits(sun.getSunset(Calendar.getInstance()))));
        // The toolbar shows the name without the part in brackets, and the page switches to the
        // city's sun times.
        waitFor(() -> MainActivity.cityNameView.getText().toString().equals("Surat")
                && page(HomeFragment.viewPager.getCurrentItem()) != null && times.equals(sunTimes(page(HomeFragment.viewPager.getCurrentItem()))));
    }
}
