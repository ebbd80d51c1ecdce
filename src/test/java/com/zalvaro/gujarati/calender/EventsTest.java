/*
 * Exercises user events end to end, from the calendar grid and the event list. The first test
 * checks that EventList opens on today's event. The second creates an event with a long press on a
 * grid cell, then lists, edits, rejects a blank edit and deletes, in two ways. Every stored value
 * is read back through a SqliteCalendarDao on the database the app installs, so changes made by
 * the UI are checked directly. write fills the latest dialog's text field and presses OK.
 */
package com.zalvaro.gujarati.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.widget.Global;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Events: added by a long press on a calendar day, then listed, edited and deleted in EventList (drawer "event"). */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Acts on whatever dialog opened last, so it must follow the click that opens the event
     * dialog; OK either saves or shows a validation toast.
     */
    static void write(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etEvent)).setText(text);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void eventListOpensOnTodaysEvent() {
        SqliteCalendarDao dao = new SqliteCalendarDao(new DatabaseInstaller(RuntimeEnvironment.getApplication()).getDatabase());
        // Forty events, from 20 days back to 19 ahead; the first visible row being Event 0 shows
        // the list scrolls to today instead of starting at the earliest.
        for (int i = -20; i < 20; i++) dao.setUserEvent(LocalDate.now().plusDays(i).toString("dd/MM/yyyy"), "Event " + i);
        RecyclerView rows = Robolectric.buildActivity(EventList.class).setup().get().findViewById(R.id.rvEventList);
        assertEquals("Event 0", ((TextView) rows.getChildAt(0).findViewById(R.id.tvEventName)).getText().toString());
    }

    @Test
    public void eventAddedOnCalendarIsListedEditedAndDeleted() throws Exception {
        MainActivity main = StartTest.open((MainActivity) StartTest.launch(), R.id.nav_calendar);
        // next month's first Sunday, always in the future (Sundays are stored like any other day)
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        // Joda numbers Monday 1 to Sunday 7, so this adds 0 when the 1st is a Sunday; for example,
        // a Wednesday 1st (3) gets 4 more days and lands on the 5th.
        day = day.plusDays(7 - day.getDayOfWeek());
        ViewPager pager = main.findViewById(R.id.calendar_pager);
        // Moves to next month's page; settle lets that fragment build its grid before it is read.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        StartTest.settle();
        View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        GridView grid = page.findViewById(R.id.month_grid);
        // The grid starts on Monday, so the 1st is preceded by its weekday minus one blank cells;
        // for a Wednesday 1st and day 5 the index is 2 + 4 = 6.
        View cell = grid.getChildAt(day.withDayOfMonth(1).getDayOfWeek() - 1 + day.getDayOfMonth() - 1);
        cell.findViewById(R.id.llGridEvent).performLongClick();
        write("Birthday");
        assertEquals(main.getString(R.string.event_add), ShadowToast.getTextOfLatestToast());
        String date = day.toString("dd/MM/yyyy"), next = day.plusDays(1).toString("dd/MM/yyyy");
        SqliteCalendarDao dao = new SqliteCalendarDao(new DatabaseInstaller(main).getDatabase());
        assertEquals("Birthday", dao.getPanchangByDate(date).getPUserEvent());
        // A second event on the following day, written directly, gives the list two rows in date
        // order.
        dao.setUserEvent(next, "Trip");

        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_event, 0);
        // The drawer action only records an intent, so EventList is built from that intent by
        // hand.
        EventList list = Robolectric.buildActivity(EventList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StartTest.settle();
        RecyclerView rows = list.findViewById(R.id.rvEventList);
        assertEquals("Birthday", ((TextView) rows.getChildAt(0).findViewById(R.id.tvEventName)).getText().toString());
        // The list shows the date in Gujarati digits, so the expected text is converted the same
        // way.
        assertEquals(Global.toGujaratiDigits(date), ((TextView) rows.getChildAt(0).findViewById(R.id.tvEventDate)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.ivEventEdit).performClick();
        // Whitespace-only text is refused with a toast, and the same dialog is still the latest
        // one for the next write.
        write("   ");
        assertEquals("Please add Event.", ShadowToast.getTextOfLatestToast());
        write("Wedding");
        assertEquals("Wedding", dao.getPanchangByDate(date).getPUserEvent());
        assertEquals(list.getString(R.string.add_update), ShadowToast.getTextOfLatestToast());

        // deleted by the row's button and by the edit dialog's
        rows.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        assertNull(dao.getPanchangByDate(next).getPUserEvent());
        assertEquals(list.getString(R.string.event_delete), ShadowToast.getTextOfLatestToast());
        StartTest.settle();
        // After settling, the edited event is row 0 again; the delete button in its edit dialog
        // clears it and leaves the adapter empty.
        rows.getChildAt(0).findViewById(R.id.ivEventEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertNull(dao.getPanchangByDate(date).getPUserEvent());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
