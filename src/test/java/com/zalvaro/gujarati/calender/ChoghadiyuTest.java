/*
 * Drives MainActivity to the choghadiya drawer page and checks its two tables: the day table's
 * size, today's weekday header and its highlighted column, a few known opening periods, and the
 * tab that swaps the day table for the night one.
 */
package com.zalvaro.gujarati.calender;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvaro.gujarati.calender.util.NetworkUtil;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Daily choghadiya (drawer): the weekly day and night tables, today's weekday column marked. */
@RunWith(RobolectricTestRunner.class)
public class ChoghadiyuTest {

    /**
     * Table children alternate a row and its separator line, so logical row r is child 2r, with
     * row 0 the header; for example cell(day, 1, 7) reads the seventh cell of child 2.
     */
    static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row * 2)).getChildAt(column)).getText().toString();
    }

    @Test
    public void drawerShowsDayAndNightTablesWithTodayMarked() throws Exception {
        MainActivity main = (MainActivity) StartTest.launch();
        StartTest.settle();
        StartTest.open(main, R.id.nav_choghdiya);
        TableLayout day = main.findViewById(R.id.tblDayChoghdiyu), night = main.findViewById(R.id.tblNightChoghdiyu);
        // a header and eight periods, each row followed by a line
        assertEquals(18, day.getChildCount());
        // Joda numbers Monday 1 to Sunday 7, so this value is the table column for today and,
        // minus one, its index into weekdayNames.
        int today = LocalDate.now().getDayOfWeek();
        assertEquals(NetworkUtil.weekdayNames[today - 1], cell(day, 0, today));
        int marked = main.getResources().getColor(R.color.theme_more_light_color);
        // Child 2 is the first period row; today's cell there must have a ColorDrawable background
        // in the theme colour, otherwise the cast or the comparison fails.
        assertEquals(marked, ((ColorDrawable) ((TableRow) day.getChildAt(2)).getChildAt(today).getBackground()).getColor());
        // Monday's day opens with Amrit and Sunday's with Udveg; Monday's night opens with Chal
        assertEquals(main.getString(R.string.ch_amrit) + main.getString(R.string.ch_udveg), cell(day, 1, 1) + cell(day, 1, 7));
        // The night tab hides the day table and shows the night one; the tables are not swapped in
        // place.
        main.findViewById(R.id.llNightChoghdiya).performClick();
        assertEquals(View.GONE, day.getVisibility());
        assertEquals(View.VISIBLE, night.getVisibility());
        assertEquals(main.getString(R.string.ch_chal), cell(night, 1, 1));
    }
}
