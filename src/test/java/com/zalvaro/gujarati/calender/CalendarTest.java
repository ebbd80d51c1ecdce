/*
 * Robolectric tests that drive the calendar screens end to end: the month pager in MainActivity
 * and in Calender, the two day-detail activities, and the holiday list. Helpers flatten a view's
 * texts, fetch the current pager page and build fresh grid cells. Tests seed state first, such as
 * a user event in the SQLite database or a saved city in AppPreferences, and launch afterwards,
 * since the screens read that state when built. Grid cells run Monday-first, so a date sits at its
 * day of month plus the 1st's weekday number minus 2.
 */
package com.zalvaro.gujarati.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvaro.gujarati.calender.adapter.HolidayListAdapter;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.fragment.HomeFragment;
import com.zalvaro.gujarati.calender.model.SearchCityM;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.widget.Global;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Calendar month pages, the day details and the holiday list. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects the texts of the view and its children into a list through StartTest.texts, so
        // assertions can compare them as one string.
        StartTest.texts(view, out);
        return out;
    }

    static void has(View view, String... expected) {
        List<String> shown = texts(view);
        // containsAll ignores order and extra texts. On failure, the message lists everything that
        // was shown.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(expected)));
    }

    static View page(ViewPager pager) {
        // instantiateItem on the current position returns the fragment already shown there, and
        // its view is the page to inspect.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static View cell(GridView grid, int position) {
        // Passing a null convertView builds a new cell each time, so views from earlier calls are
        // never reused here.
        return grid.getAdapter().getView(position, null, grid);
    }

    static Intent started(Activity activity, Class<?> type) {
        Intent intent;
        // Intents for other activities are popped and dropped until one targets type. Earlier
        // starts are consumed by this search.
        do intent = shadowOf(activity).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    static Activity detail(Class<? extends Activity> type, String date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("touch_cell_date_eng", date).putExtra("touch_cell_date_guj", "x");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void monthPageInMainActivityMarksTheDaysAndOpensHome() throws Exception {
        // The event is saved before launch so that the month page, built later, reads it. 18
        // August is cell 21.
        new SqliteCalendarDao(new DatabaseInstaller(RuntimeEnvironment.getApplication()).getDatabase()).setUserEvent("18/08/2025", "Puja");
        MainActivity main = (MainActivity) StartTest.launch();
        // Home hands a date on to the calendar, which opens on its month
        main.loadScreen(1, "2025-08-20T12:00:00+0000");
        StartTest.settle();
        ViewPager pager = main.findViewById(R.id.calendar_pager);
        // The title is the Gujarati month name and the year in Gujarati digits.
        assertEquals("ઓગસ્ટ ૨૦૨૫", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        View page = page(pager);
        assertEquals("[સોમ, મંગળ, બુધ, ગુરુ, શુક્ર, શનિ, રવિ]", texts(page.findViewById(R.id.weekday_grid)).toString());
        GridView grid = page.findViewById(R.id.month_grid);
        // 28 July .. 31 August: the leading days get their rows too
        assertEquals(35, grid.getAdapter().getCount());
        // The grid starts on Monday 28 July, so cells 0..3 are 28–31 July and 1 August is cell 4.
        has(cell(grid, 0), "૨૮", "ત્રીજ", "શ્રાવણ સુદ");
        // 15 August is cell 4 + 14 = 18.
        View independenceDay = cell(grid, 18);
        has(independenceDay, "૧૫", "છઠ", "શ્રાવણ વદ");
        assertEquals(View.VISIBLE, independenceDay.findViewById(R.id.ivIndicateHoliday).getVisibility());
        // Cell 17 is 14 August, which has no holiday.
        assertEquals(View.INVISIBLE, cell(grid, 17).findViewById(R.id.ivIndicateHoliday).getVisibility());
        // a Sunday's cell reused for a weekday takes the weekday's colour again
        TextView weekday = grid.getAdapter().getView(17, cell(grid, 6), grid).findViewById(R.id.tvTop);
        assertEquals(((TextView) cell(grid, 17).findViewById(R.id.tvTop)).getCurrentTextColor(), weekday.getCurrentTextColor());
        // Cell 21 is 18 August, the day that got the "Puja" user event.
        assertEquals(View.VISIBLE, cell(grid, 21).findViewById(R.id.btnEvent).getVisibility());
        // The month's holidays and festivals; one opens its day
        RecyclerView holidays = page.findViewById(R.id.rvHolidayList);
        assertEquals(4, holidays.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = holidays.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(holidays, 0);
        // Position 1 is the 15 August row; the click should start the detail activity for that
        // date.
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.cvHolidayItem).performClick();
        assertEquals("15/08/2025", started(main, MoreDetailDateNew.class).getStringExtra("touch_cell_date_eng"));
        // Picking a day fills the footer
        cell(grid, 18).findViewById(R.id.llGridEvent).performClick();
        assertEquals("[૧૫ ઓગસ્ટ ૨૦૨૫, સ્વાતંત્ર્ય દિન, વધુ માહિતી]", texts(page.findViewById(R.id.rlFooter)).toString());
        cell(grid, 21).findViewById(R.id.llGridEvent).performClick();
        has(page.findViewById(R.id.rlFooter), "Puja");
        // Cell 16 is 13 August, a day with no holiday or event, so the footer shows its tithi.
        cell(grid, 16).findViewById(R.id.llGridEvent).performClick();
        has(page.findViewById(R.id.rlFooter), "ચોથ વદ");
        StartTest.open(main, R.id.nav_home);
        // The drawer item opens the current month again
        StartTest.open(main, R.id.nav_calendar);
        pager = main.findViewById(R.id.calendar_pager);
        LocalDate today = LocalDate.now();
        assertEquals(Global.getMonthName(today.getMonthOfYear()) + " " + Global.toGujaratiDigits(String.valueOf(today.getYear())),
                pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    // Next year's January opens with its holiday list (in December too); "more detail" for its 14th opens that day on Home
    @Test
    public void nextJanuaryShowsItsHolidaysAndItsDayOpensOnHome() throws Exception {
        MainActivity main = StartTest.open((MainActivity) StartTest.launch(), R.id.nav_calendar);
        ViewPager pager = main.findViewById(R.id.calendar_pager);
        LocalDate january = LocalDate.now().plusYears(1).withMonthOfYear(1).withDayOfMonth(14);
        // The offset moves forward 13 minus the current month pages. In March that is +10 pages;
        // in December it is +1.
        pager.setCurrentItem(pager.getCurrentItem() + 13 - LocalDate.now().getMonthOfYear());
        StartTest.settle();
        View page = page(pager);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rvHolidayList).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rlFooter).getVisibility());
        // January's 14th is at 14 + weekday(1st) − 2. If 1 January falls on a Thursday (4), that
        // is cell 16.
        cell(page.findViewById(R.id.month_grid), january.withDayOfMonth(1).getDayOfWeek() + 12).findViewById(R.id.llGridEvent).performClick();
        page.findViewById(R.id.tvMoreDetail).performClick();
        StartTest.settle();
        // "More detail" from the month page hands the day to Home, which shows it as dd/MM/yyyy.
        assertEquals(january.toString("dd/MM/yyyy"), HomeTest.text(page(HomeFragment.viewPager), R.id.txtcurrentDate));
    }

    @Test
    public void calenderActivityMarksTodaySwipesAndOpensTheDay() throws Exception {
        Activity calender = Robolectric.buildActivity(Calender.class).setup().get();
        StartTest.settle();
        ViewPager pager = calender.findViewById(R.id.calendar_pager);
        LocalDate today = LocalDate.now();
        GridView grid = page(pager).findViewById(R.id.month_grid);
        // This is the same Monday-first index as above, applied to today.
        int index = today.getDayOfMonth() + today.withDayOfMonth(1).getDayOfWeek() - 2;
        assertEquals(calender.getColor(R.color.sky_color), ((ColorDrawable) cell(grid, index).getBackground()).getColor());
        cell(grid, index).findViewById(R.id.llGridEvent).performClick();
        page(pager).findViewById(R.id.tvMoreDetail).performClick();
        // The date extra is unpadded day/month/year, e.g. "5/3/2026", unlike the padded dates sent
        // from the holiday lists.
        assertEquals(today.getDayOfMonth() + "/" + today.getMonthOfYear() + "/" + today.getYear(),
                started(calender, MoreDetailDateNew.class).getStringExtra("touch_cell_date_eng"));
        // One page forward is the next month; the title checks both the month and the year
        // rollover.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        StartTest.settle();
        LocalDate next = today.plusMonths(1);
        assertEquals(Global.getMonthName(next.getMonthOfYear()) + " " + Global.toGujaratiDigits(String.valueOf(next.getYear())),
                pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void moreDetailDateNewShowsTheDayForTheSavedCity() throws Exception {
        Activity noCity = detail(MoreDetailDateNew.class, "15/8/2025");
        // With no city saved, the sunrise comes from the panchang row as ૦૬:૦૧.
        has(noCity.findViewById(R.id.tvSuriseTime), "૦૬:૦૧");
        // a second week's day past the data, with no panchang row, still lists its choghadiya
        assertEquals(8, ((RecyclerView) detail(MoreDetailDateNew.class, "10/08/2030").findViewById(R.id.rlTodayChoghdiyu)).getAdapter().getItemCount());
        SearchCityM city = new SearchCityM();
        city.setCity("Ahmedabad (India)");
        city.setLatitute("23.0225");
        city.setLongitute("72.5714");
        // After a city is saved, sunrise and sunset are computed from these coordinates: ૦૬:૧૬ and
        // ૧૯:૧૨.
        new AppPreferences(RuntimeEnvironment.getApplication()).saveCity(city);
        Activity day = detail(MoreDetailDateNew.class, "15/8/2025");
        has(day.getWindow().getDecorView(), "સ્વાતંત્ર્ય દિન", "શુક્રવાર", "શ્રાવણ વદ છઠ", "વિક્રમ સંવત ૨૦૮૧",
                "Ahmedabad (India)", "૦૬:૧૬", "૧૯:૧૨", "મેષ");
        // Friday's day choghadiya begins with Chal, its night with Rog
        RecyclerView choghadiya = day.findViewById(R.id.rlTodayChoghdiyu);
        // The day runs 19:12 − 06:16 = 776 minutes, split into eight parts of 97 minutes each. The
        // first is therefore 06:16–07:53.
        assertEquals("[ચલ, ૦૬:૧૬ - ૦૭:૫૩]", texts(choghadiya.getChildAt(0)).toString());
        day.findViewById(R.id.llSunsetList).performClick();
        StartTest.settle();
        // The night runs from 19:12 to the next sunrise at about 06:16, which is 664 minutes, or
        // eight parts of 83. The first is 19:12–20:35, shown in 12-hour form as ૦૭:૧૨ - ૦૮:૩૫.
        assertEquals("[રોગ, ૦૭:૧૨ - ૦૮:૩૫]", texts(choghadiya.getChildAt(0)).toString());
        day.findViewById(R.id.llAajNiRashi).performClick();
        Dialog rashi = ShadowDialog.getLatestDialog();
        has(rashi.getWindow().getDecorView(), "રાશિ ભવિષ્ય મેષ (અ, લ, ઈ)");
        rashi.findViewById(R.id.ivShareRashi).performClick();
        // The share goes through a chooser, so the real send intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(day).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("રાશિ ભવિષ્ય મેષ (અ, લ, ઈ) : મેષ"));
    }

    @Test
    public void moreDetailForDateShowsTheDayAndItsHolidays() {
        Activity day = detail(MoreDetailForDate.class, "15/8/2025");
        // This screen keeps sunset in 24-hour form (૧૯:૦૯) and lists the day's holiday last.
        assertEquals("[x, વાર, શુક્રવાર, તિથિ, શ્રાવણ વદ છઠ, સૂર્યોદય, ૦૬:૦૧, સૂર્યાસ્ત, ૧૯:૦૯, ચંદ્ર રાશિ, મેષ(અ, લ, ઈ), રજા અને તહેવાર, સ્વાતંત્ર્ય દિન]",
                texts(day.getWindow().getDecorView()).toString());
        day = detail(MoreDetailForDate.class, "14/8/2025");
        // A day without a holiday or festival shows the fixed "none" string instead of an empty
        // field.
        assertEquals(day.getString(R.string.aaj_naa_day_raja_k_festival_nathi), ((TextView) day.findViewById(R.id.tvHolidayAndFestivalName)).getText().toString());
    }

    @Test
    public void holidayListShowsThisYearByMonthAndOpensADay() throws Exception {
        MainActivity main = StartTest.open((MainActivity) StartTest.launch(), R.id.nav_holiday_and_festival);
        RecyclerView months = main.findViewById(R.id.rlHistoryList);
        // Scrolling to the top makes January the first laid-out child, so getChildAt(0) is its
        // row.
        months.scrollToPosition(0);
        StartTest.settle();
        String year = String.valueOf(LocalDate.now().getYear());
        assertEquals("જાન્યુઆરી", texts(months.getChildAt(0)).get(0));
        has(months.getChildAt(0), "ઉત્તરાયણ", "૧૪/૦૧/" + Global.toGujaratiDigits(year));
        ((RecyclerView) months.getChildAt(0).findViewById(R.id.item_recycler_view)).getChildAt(0).findViewById(R.id.cvHolidayItem).performClick();
        Intent intent = started(main, MoreDetailDateNew.class);
        // Dates from the holiday list are zero-padded, e.g. "14/01/2025".
        assertEquals("14/01/" + year, intent.getStringExtra("touch_cell_date_eng"));
        assertEquals("૧૪ જાન્યુઆરી " + Global.toGujaratiDigits(year), intent.getStringExtra("touch_cell_date_guj"));
        // a row that showed a public holiday (15 August) and then a festival (Raksha Bandhan) drops the holiday's card colour
        RecyclerView.Adapter adapter = new HolidayListAdapter(main,
                new SqliteCalendarDao(new DatabaseInstaller(main).getDatabase()).getHolidaysByMonthYear("08", "2025"));
        RecyclerView.ViewHolder row = adapter.createViewHolder(months, 0);
        adapter.bindViewHolder(row, 1);
        // Binding position 1 and then 0 on one holder mimics a recycled row that is rebound.
        adapter.bindViewHolder(row, 0);
        // After the rebind, the festival row shows white, not the colour left by the holiday.
        assertEquals(main.getColor(R.color.white), ((ColorDrawable) row.itemView.getBackground()).getColor());
    }
}
