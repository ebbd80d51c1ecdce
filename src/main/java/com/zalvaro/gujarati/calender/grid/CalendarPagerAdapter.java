/*
 * Supplies one EventActionListener fragment per month page, along with the tab titles. A page
 * position becomes a month offset by subtracting monthOffset, and that offset is added in months
 * to a base date: startDate parsed from CalendarFragment.initialDate, or the current time if none
 * was given. Events taken once from setEventSource are filtered by year and month into each page's
 * fragment. Fragments are created and saved by FragmentStatePagerAdapter; this class also records
 * the live ones by position, adding them in instantiateItem and removing them in destroyItem.
 */
package com.zalvaro.gujarati.calender.grid;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvaro.gujarati.calender.day.CalendarEvent;
import com.zalvaro.gujarati.calender.util.NetworkUtil;
import com.zalvaro.gujarati.calender.widget.Global;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Null unless a non-empty initial date was present when the adapter was built; it is also
     * passed to each page as its "today".
     */
    DateTime startDate;
    private List<CalendarEvent> events;
    private int pageCount;
    private int monthOffset;
    /**
     * Keyed by page position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public CalendarPagerAdapter(FragmentManager fm, int pageCount, int monthOffset) {
        super(fm);
        this.pageCount = pageCount;
        this.monthOffset = monthOffset;

        if (CalendarFragment.initialDate != null && !CalendarFragment.initialDate.isEmpty()) {
            // The trailing Z expects a numeric zone offset such as +0530.
            DateTimeFormatter sdf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
            this.startDate = sdf.parseDateTime(CalendarFragment.initialDate);
        }
    }

    private DateTime dateForOffset(int offset) {
        DateTime date;
        // startDate is set only when initialDate was non-empty at construction, so otherwise every
        // page counts from the current time.
        if (CalendarFragment.initialDate != null && startDate != null)
            date = startDate;
        else
            date = DateTime.now();

        // Set date for given offset
        if (offset < 0) {
            // A negative offset is flipped, so offset -3 becomes minusMonths(3); Joda clamps the
            // day, so the 31st moved into a 30-day month becomes the 30th.
            date = date.minusMonths(offset * -1);
        } else if (offset > 0) {
            date = date.plusMonths(offset);
        }

        return date;
    }

    private EventActionListener createMonthFragment(int offset, int position) {
        // Setup fragment
        EventActionListener monthFragment = new EventActionListener();
        monthFragment.setMonthDate(dateForOffset(offset));
        monthFragment.setWeekdays(getWeekdayNames());
        // May be null when no initial date was given.
        monthFragment.setToday(startDate);
        // Uses the same month the fragment was just given, so its events always match its page.
        monthFragment.setEvents(eventsForMonth(monthFragment.getMonthDate()));

        return monthFragment;
    }

    private String[] getWeekdayNames() {
        return NetworkUtil.weekdayNames;
    }

    /**
     * With monthOffset 3, position 5 gives offset +2, two months after the base date.
     */
    private int positionToOffset(int position) {
        return position - monthOffset;
    }

    public void setEventSource(EventSource es) {
        // Events are fetched once; if this is never called, events stays null and every page gets
        // an empty list.
        events = es.getEvents();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same position-to-month mapping as getItem, so each title matches its page.
        DateTime date = dateForOffset(positionToOffset(position));

        String monthName = Global.getMonthName(date.getMonthOfYear());

        // The year digits are passed through Global.toGujaratiDigits before being joined with the
        // month name.
        String gujaratiYear = Global.toGujaratiDigits(String.valueOf(date.getYear()));

        String monthYear = monthName + " " + gujaratiYear;
        return monthYear;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built only when FragmentStatePagerAdapter has no saved one for this
        // position.
        return createMonthFragment(positionToOffset(position), position);
    }

    private ArrayList<CalendarEvent> eventsForMonth(DateTime date) {
        ArrayList<CalendarEvent> eventsForMonth = new ArrayList<>();
        if (events != null) {
            int month = date.getMonthOfYear();
            int year = date.getYear();

            for (CalendarEvent event : events) {
                // Both year and month must match, so the same month of another year is left out.
                if (event.getDate().getYear() == year && event.getDate().getMonthOfYear() == month) {
                    eventsForMonth.add(event);
                }
            }
        }

        return eventsForMonth;
    }

}
