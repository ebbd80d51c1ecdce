/*
 * Runs the SQLite data-access class on Robolectric against the database that DatabaseInstaller
 * copies from the app's asset, installed afresh before every test. The tests cover the install and
 * a retried upgrade, then the queries for cities, holidays, panchang days, adjacent days and user
 * events, and the generic insert, update, exists and delete calls used for sync. Dates come in two
 * formats: yyyy-MM-dd for range and adjacency queries, and dd/MM/yyyy for single-day lookups and
 * for the stored date columns.
 */
package com.zalvaro.gujarati.calender.database;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;

import com.zalvaro.gujarati.calender.model.PanchangList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SqliteCalendarDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SqliteCalendarDao dao;

    /**
     * Robolectric gives each test its own app storage, so this installer copies the asset every
     * time and no test sees another test's edits.
     */
    @Before
    public void install() {
        dao = new SqliteCalendarDao(new DatabaseInstaller(context).getDatabase());
    }

    @Test
    public void installsTheAssetOnFirstStart() {
        // Only the installed database file is left; the intermediate copy is gone once
        // installation succeeds.
        assertTrue(context.getDatabasePath("babes_neue.ttf").exists());
        assertFalse(context.getDatabasePath("panchang_new.sqlite").exists());
        // 1461 is one row per day from 2025 to 2028: three years of 365 days plus the 366 days of
        // leap year 2028.
        assertEquals(1461, dao.getPanchangBetweenDates("2025-01-01", "2028-12-31").size());
    }

    @Test
    public void anUpgradeWhoseCopyFailsIsCopiedAtTheNextStart() {
        // the installed database lacks a day that the upgrade's asset holds
        dao.delete("panchang_list_guj", "p_date=?", new String[]{"01/01/2025"});
        dao.database.close();
        // Raising the package's version code to 2 makes the next DatabaseInstaller see an app
        // upgrade.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).setLongVersionCode(2);
        // a folder in the intermediate file's place fails the write, as a full disk would
        File blocked = context.getDatabasePath("panchang_new.sqlite");
        assertTrue(blocked.mkdirs());
        // This installer's copy fails, and the constructor must still return; an exception would
        // end the test here.
        new DatabaseInstaller(context);
        // With the folder removed, the next start can write the intermediate file, and the
        // restored day proves that the pending upgrade was retried.
        assertTrue(blocked.delete());
        assertNotNull(new SqliteCalendarDao(new DatabaseInstaller(context).getDatabase()).getPanchangByDate("01/01/2025"));
    }

    @Test
    public void searchesCities() {
        assertEquals("Ahmedabad (India)", dao.searchCities("ahmed", false).get(0).getCity());
        assertEquals("72.5714", dao.searchCities("ahmed", false).get(0).getLongitute());
        assertTrue(dao.searchCities("xyz", false).isEmpty());
        // With the flag set, an empty query yields 20 cities from this asset.
        assertEquals(20, dao.searchCities("", true).size());
    }

    @Test
    public void readsHolidaysAndPanchang() {
        assertEquals("રક્ષાબંધન", dao.getHolidaysByMonthYear("08", "2025").get(0).getHNameGuj());
        // Month and year are passed as strings, with the month zero-padded.
        assertEquals(4, dao.getHolidaysByMonthYear("08", "2025").size());
        ArrayList<PanchangList> january = dao.getPanchangBetweenDates("2025-01-01", "2025-01-31");
        // The range includes both ends, so it returns all 31 days of January.
        assertEquals(31, january.size());
        assertEquals("સંકષ્ટ ચતુર્થી", january.get(17).getPHoliday());
        PanchangList day = dao.getPanchangByDate("29/01/2025");
        assertEquals("અમાસ", day.getPTithi());
        assertEquals("07:20", day.getPSunriseEng());
        // records carry their rows' ids
        assertEquals(dao.getPanchangListByDate("29/01/2025").get(0).getPId(), day.getPId());
        // getPanchangByDates returns both days, and the second row is 30 January's.
        assertEquals(dao.getPanchangListByDate("30/01/2025").get(0).getPId(), dao.getPanchangByDates("29/01/2025", "30/01/2025").get(1).getPId());
    }

    @Test
    public void findsTheAdjacentPanchang() {
        // With true, a start day that itself has the tithi is returned, and from the next day none
        // is found.
        assertEquals("29/01/2025", dao.getAdjacentPanchang("2025-01-29", "અમાસ", true, "p_tithi").get(0).getPDate());
        assertTrue(dao.getAdjacentPanchang("2025-01-30", "અમાસ", true, "p_tithi").isEmpty());
        // With false, the first match from the same start is 29/03/2025.
        assertEquals("29/03/2025", dao.getAdjacentPanchang("2025-01-29", "અમાસ", false, "p_tithi").get(0).getPDate());
    }

    @Test
    public void setsReadsAndClearsAUserEvent() {
        // The event is keyed by the dd/MM/yyyy day; getPanchangWithUserEvents returns the day
        // while it carries an event and is empty once the event is cleared.
        dao.setUserEvent("01/01/2025", "Birthday");
        assertEquals("Birthday", dao.getUserEventByDate("01/01/2025").get(0).getPUserEvent());
        dao.updateUserEvent("01/01/2025", "Party");
        assertEquals("Party", dao.getPanchangWithUserEvents().get(0).getPUserEvent());
        dao.clearUserEvent("01/01/2025");
        assertTrue(dao.getPanchangWithUserEvents().isEmpty());
    }

    @Test
    public void appliesSyncActions() {
        // The test relies on column order: index 0 is h_id, index 2 holds the date matched by
        // h_date, and index 4 holds the name that getHNameGuj reads.
        String[] columns = dao.getColumnNames("holidays_gujarati");
        assertEquals("h_id", columns[0]);
        ContentValues values = new ContentValues();
        values.put(columns[1], "Test Day");
        values.put(columns[2], "05/06/2025");
        // No h_id is supplied; the null second argument mirrors the null-column-hack argument of
        // SQLiteDatabase.insert.
        dao.insert("holidays_gujarati", null, values);
        String[] where = {"05/06/2025"};
        assertTrue(dao.exists("holidays_gujarati", new String[]{"h_id"}, "h_date=?", where));
        values.put(columns[4], "ટેસ્ટ");
        // The reused ContentValues writes columns 1 and 2 again, unchanged, along with the new
        // column 4.
        dao.update("holidays_gujarati", values, "h_date=?", where);
        assertEquals("ટેસ્ટ", dao.getHolidaysByDate("05/06/2025").get(0).getHNameGuj());
        dao.delete("holidays_gujarati", "h_date=?", where);
        assertFalse(dao.exists("holidays_gujarati", new String[]{"h_id"}, "h_date=?", where));
    }
}
