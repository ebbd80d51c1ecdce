/*
 * Robolectric tests drive MainActivity through its drawer using StartTest's helpers. They change
 * the settings screen's switches, the time-picker dialog and the tithi-list dialog, then check
 * that AppPreferences, the scheduled AlarmManager alarms and the reopened screen all agree. Every
 * step that opens a screen or a dialog is followed by StartTest.settle, so posted work has
 * finished before any view is read. The two tests share no state, and each builds its own
 * activity.
 */
package com.zalvaro.gujarati.calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.gujarati.calender.fragment.SettingFragment;
import com.zalvaro.gujarati.calender.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Settings (drawer): the alert switches, the alarm time and the "more tithi" choices are stored and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Returns the checkbox of the tithi row at an adapter position.
     * findViewHolderForAdapterPosition has no holder for a row that is not laid out, so callers
     * only ask for rows near the top, and only after scrolling back there.
     */
    static CompoundButton row(Dialog dialog, int position) {
        RecyclerView rows = dialog.findViewById(R.id.rvMoreTithi);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chkTithi);
    }

    @Test
    public void settingsReopenedJustBeforeTheAppIsLeftShowOnReturn() throws Exception {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Settings, then home, then settings again without settling, so the settings fragment has
        // only just been requested when the activity is left.
        StartTest.open(StartTest.open(app.get(), R.id.nav_settings), R.id.nav_home);
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Saving state between pause and stop follows the order of leaving the app, and the
        // settings fragment must still fill frame_container after restart and resume.
        app.pause().saveInstanceState(new Bundle()).stop();
        StartTest.settle();
        app.restart().resume();
        StartTest.settle();
        assertTrue(app.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SettingFragment);
    }

    @Test
    public void switchesTimeAndTithisAreStoredAndShownAgain() throws Exception {
        MainActivity main = (MainActivity) StartTest.launch();
        StartTest.settle();
        StartTest.open(main, R.id.nav_settings);
        // Clicking each switch once turns it off only if all four start on; the next assertion
        // requires all four stored flags to be false.
        int[] switches = {R.id.tbSankatChaturthi, R.id.tbAlamSetNom, R.id.tbAlamSetPunam, R.id.tbAlamSetAgiyarash};
        for (int id : switches) main.findViewById(id).performClick();
        AppPreferences prefs = new AppPreferences(main);
        assertFalse(prefs.getAlarmForSankatChaturthi() || prefs.getAlarmForNom() || prefs.getAlarmForPunam() || prefs.getAlarmForAgiyarash());
        // Going to home and back rebuilds the settings views, so these checks read state loaded
        // from preferences, not the widgets just clicked.
        StartTest.open(StartTest.open(main, R.id.nav_home), R.id.nav_settings);
        for (int id : switches) assertFalse(((CompoundButton) main.findViewById(id)).isChecked());

        main.findViewById(R.id.ivClock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        // Before any time is saved, the picker shows hour 8.
        assertEquals(8, (int) picker.getCurrentHour());
        picker.setCurrentHour(19);
        picker.setCurrentMinute(5);
        dialog.findViewById(R.id.tvOk).performClick();
        // The time is stored as hour:minute without zero padding, so 19:05 becomes "19:5", while
        // the label shows the 12-hour form "07:05 PM".
        assertEquals("19:5", prefs.getAlarmTime());
        assertTrue(((TextView) main.findViewById(R.id.tvSettingLabel)).getText().toString().endsWith("07:05 PM"));
        Calendar at = Calendar.getInstance();
        // The alarm whose saved intent has set_which equal to 1 is taken as the alarm for the
        // chosen time; if several match, the last one wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("set_which", 0) == 1) at.setTimeInMillis(alarm.triggerAtTime);
        }
        // Only minutes of the day are compared (19 * 60 + 5 = 1145), so the alarm may fall on any
        // date.
        assertEquals(19 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        // "more tithi": the first start chose every tithi; all off, then two on, outlives scrolling, is stored and shown again
        main.findViewById(R.id.llMoreTithiNoti).performClick();
        StartTest.settle();
        dialog = ShadowDialog.getLatestDialog();
        // One row for each of 30 tithis.
        assertEquals(30, ((RecyclerView) dialog.findViewById(R.id.rvMoreTithi)).getAdapter().getItemCount());
        assertTrue(row(dialog, 0).isChecked() && ((CompoundButton) dialog.findViewById(R.id.tbOffNoti)).isChecked());
        // On first start tbOffNoti is on and every row is checked; clicking it clears every row,
        // so the next two clicks leave only rows 0 and 1 checked.
        dialog.findViewById(R.id.tbOffNoti).performClick();
        StartTest.settle();
        row(dialog, 0).performClick();
        row(dialog, 1).performClick();
        RecyclerView rows = dialog.findViewById(R.id.rvMoreTithi);
        // Scrolling far down and back recycles the row views, so the check that follows shows the
        // checked state is kept in the adapter's data, not in the views.
        rows.scrollBy(0, 10000);
        rows.scrollBy(0, -10000);
        assertTrue(row(dialog, 0).isChecked() && row(dialog, 1).isChecked());
        dialog.findViewById(R.id.btnOk).performClick();
        // The stored list holds the chosen positions, so rows 0 and 1 print as "[0, 1]".
        assertEquals("[0, 1]", prefs.getMoreTithi().toString());
        assertFalse(prefs.getOffAllNotification());
        main.findViewById(R.id.llMoreTithiNoti).performClick();
        StartTest.settle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(row(dialog, 1).isChecked() && !row(dialog, 2).isChecked() && !((CompoundButton) dialog.findViewById(R.id.tbOffNoti)).isChecked());
        // Turning tbOffNoti on again stores all 30 tithis and sets the off-all flag.
        dialog.findViewById(R.id.tbOffNoti).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(30, prefs.getMoreTithi().size());
        assertTrue(prefs.getOffAllNotification());
    }
}
