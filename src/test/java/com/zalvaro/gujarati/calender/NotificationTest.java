/*
 * Checks the alarms the start schedules, and what the daily one posts. which reads set_which from
 * the alarm's saved intent. fireDaily clears every notification, fires only set_which 1 alarms,
 * drains the main looper, and returns the posted titles by id in a TreeMap, so its string form has
 * a fixed order. The test writes today's row through the DAO so the expected alerts are known,
 * then turns settings off and fires again.
 */
package com.zalvaro.gujarati.calender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TreeMap;

/** Daily notifications: the start schedules both alarms; the set_which 1 alarm posts today's alerts as the settings say. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * An alarm whose intent has no set_which counts as 0, and fireDaily skips it.
     */
    static int which(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("set_which", 0);
    }

    static TreeMap<Integer, String> fireDaily(MainActivity main) {
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // Clearing first means the result holds only what this firing posts.
        manager.cancelAll();
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (which(alarm) == 1) alarms.fireAlarm(alarm);
        }
        // Idling runs the work the fired alarm posted to the main looper, so the notifications
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TreeMap<Integer, String> posted = new TreeMap<>();
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            posted.put(n.getId(), n.getNotification().extras.getString(Notification.EXTRA_TITLE));
        }
        return posted;
    }

    @Test
    public void dailyAlarmPostsTodaysAlertsAsTheSwitchesSay() throws Exception {
        MainActivity main = (MainActivity) StartTest.launch();
        TreeMap<Integer, Integer> hours = new TreeMap<>();
        Calendar at = Calendar.getInstance();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            at.setTimeInMillis(alarm.triggerAtTime);
            hours.put(which(alarm), at.get(Calendar.HOUR_OF_DAY));
        }
        // Alarm 1 is due at hour 8 and alarm 2 at hour 20, local time; the TreeMap's keys keep
        // this string in that order.
        assertEquals("{1=8, 2=20}", hours.toString());

        // today's row, set through the app's DAO: Sankat Chaturthi on a vad Amas, with the user's event
        String today = AppUtils.getCurrentDate();
        SqliteCalendarDao dao = new SqliteCalendarDao(new DatabaseInstaller(main).getDatabase());
        ContentValues row = new ContentValues();
        row.put("p_holiday", "સંકષ્ટ ચતુર્થી");
        row.put("p_paksha", "વદ");
        row.put("p_tithi", "અમાસ");
        row.put("p_user_event", "Birthday");
        dao.update("panchang_list_guj", row, "p_date = ?", new String[]{today});
        // Notification ids are the row id plus a fixed hundred for each kind; this test sees 100,
        // 200, 500 and 600.
        int id = dao.getPanchangListByDate(today).get(0).getPId();
        // The expected tithi title is the resource format filled with the row's chandramasa and
        // the paksha and tithi written above.
        String amas = main.getString(R.string.aaje_aa_tithi_chhe, dao.getPanchangByDate(today).getPChandramasa(), "વદ", "અમાસ");

        // the first start turns every alert on and chooses every tithi
        TreeMap<Integer, String> posted = fireDaily(main);
        assertEquals("{" + (id + 100) + "=આજે સંકષ્ટ ચતુર્થી, " + (id + 200) + "=" + amas + ", " + (id + 500) + "=Birthday, "
                + (id + 600) + "=" + amas + "}", posted.toString());

        AppPreferences prefs = new AppPreferences(main);
        prefs.setAlarmForSankatChaturthi(false);
        prefs.setAlarmForNom(false);
        // With these two switches off and no tithi chosen, only the user event is still posted.
        prefs.setMoreTithi(null);
        assertEquals("{" + (id + 500) + "=Birthday}", fireDaily(main).toString());
    }
}
