/*
 * Receives alarm broadcasts and, on the daily run, posts calendar notifications chosen by the
 * user's preferences. scheduleAlarms registers two repeating RTC_WAKEUP alarms that send
 * broadcasts back to this receiver, each tagged with an integer "set_which" extra. onReceive
 * stores the delivered Context in a field and then dispatches on that tag. The daily run reads
 * preferences and the calendar database, and every matching alert goes through showNotification,
 * which takes a channel-based path on Android O and later and a compat path on older versions.
 * Each notification id is a row's pId plus a per-category offset, so alerts of different kinds
 * drawn from the same row get distinct ids.
 */
package com.zalvaro.gujarati.calender.jobschedule;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.database.CalendarDao;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CronJob extends BroadcastReceiver {
    /**
     * onReceive sets this field, and showDailyNotifications and showNotification read it instead
     * of taking a parameter, so onReceive must set it before they run.
     */
    Context context;

    /**
     * Runs four optional alerts, each gated by its own preference, then a user-event alert and a
     * user-chosen tithi list, all for today. Every alert makes its own database query.
     */
    private void showDailyNotifications() {
        /*
            Daily Notifications
            1. Tithi Notifications
         */
        AppPreferences appPreferences = new AppPreferences(context);
        CalendarDao calendarDao = new SqliteCalendarDao(new DatabaseInstaller(context).getDatabase());

        ArrayList<PanchangList> list;
        Intent intent;

        //Sankat Chaturthi Alert
        if (appPreferences.getAlarmForSankatChaturthi()) {
            // Looks up rows for today's ISO date using this label and the "p_holiday" key, and
            // uses only the first row returned. Its pId plus 100 becomes the notification id, so
            // pId 42 gives id 142.
            list = calendarDao.getAdjacentPanchang(AppUtils.getCurrentIsoDate(), "સંકષ્ટ ચતુર્થી", true, "p_holiday");
            if (list != null && !list.isEmpty()) {
                if (list.size() > 0) {
                    intent = new Intent(context, MainActivity.class);
                    try {
                        // showNotification failures are caught here so that one failed alert does
                        // not stop the later checks.
                        showNotification("આજે સંકષ્ટ ચતુર્થી", list.get(0).getPId() + 100, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        //Nom
        if (appPreferences.getAlarmForNom()) {
            // Same lookup, keyed on "p_tithi". The heading fills the aaje_aa_tithi_chhe format
            // with the row's chandramasa, paksha and the fixed tithi label, in that order, so the
            // format must take three string arguments.
            list = calendarDao.getAdjacentPanchang(AppUtils.getCurrentIsoDate(), "અમાસ", true, "p_tithi");
            if (list != null && !list.isEmpty()) {
                if (list.size() > 0) {
                    intent = new Intent(context, MainActivity.class);
                    try {
                        showNotification(String.format(context.getResources().getString(R.string.aaje_aa_tithi_chhe), list.get(0).getPChandramasa(), list.get(0).getPPaksha(), "અમાસ"), list.get(0).getPId() + 200, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //Punam
        if (appPreferences.getAlarmForPunam()) {
            // Offsets 300 here and 400 for Agiyarash keep these ids apart from the other
            // categories for the same pId; pId 42 gives 342 and 442.
            list = calendarDao.getAdjacentPanchang(AppUtils.getCurrentIsoDate(), "પૂનમ", true, "p_tithi");
            if (list != null && !list.isEmpty()) {
                if (list.size() > 0) {
                    intent = new Intent(context, MainActivity.class);
                    try {
                        showNotification(String.format(context.getResources().getString(R.string.aaje_aa_tithi_chhe), list.get(0).getPChandramasa(), list.get(0).getPPaksha(), "પૂનમ"), list.get(0).getPId() + 300, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        //Agiyarash

        if (appPreferences.getAlarmForAgiyarash()) {
            list = calendarDao.getAdjacentPanchang(AppUtils.getCurrentIsoDate(), "અગિયારશ", true, "p_tithi");
            if (list != null && !list.isEmpty()) {
                if (list.size() > 0) {
                    intent = new Intent(context, MainActivity.class);
                    try {
                        showNotification(String.format(context.getResources().getString(R.string.aaje_aa_tithi_chhe), list.get(0).getPChandramasa(), list.get(0).getPPaksha(), "અગિયારશ"), list.get(0).getPId() + 400, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Today's rows are fetched with AppUtils.getCurrentDate, not the ISO date used above. Both
        // blocks below read only element 0.
        ArrayList<PanchangList> todayList = calendarDao.getPanchangListByDate(AppUtils.getCurrentDate());
        ArrayList<String> moreTithiList = null;

        //User Event
        try {
            // getMoreTithi runs inside the try. If it throws, moreTithiList stays null, so both
            // the user-event alert and the custom list are skipped.
            moreTithiList = appPreferences.getMoreTithi();
            // A notification is posted only when today's first row has a non-empty user event. The
            // event text itself becomes the heading, and the id is pId plus 500.
            if (todayList != null && todayList.size() > 0 && todayList.get(0).getPUserEvent() != null && !todayList.get(0).getPUserEvent().isEmpty()) {
                intent = new Intent(context, MainActivity.class);
                showNotification(todayList.get(0).getPUserEvent(), todayList.get(0).getPId() + 500, intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Custom List
        if (moreTithiList != null && !moreTithiList.isEmpty()) {
            // Each stored entry in moreTithiList must be a decimal index into this array.
            // Integer.parseInt and the array lookup run outside any try, so a non-numeric or
            // out-of-range entry throws out of onReceive.
            String[] tithis = context.getResources().getStringArray(R.array.tithi_list_for_notif);
            if (moreTithiList.size() > 0 && tithis != null && tithis.length > 0) {
                if (todayList != null && todayList.size() > 0) {
                    // The string is built as paksha, one space, then tithi, and compared to the
                    // array entry by exact equality. The resource text must therefore match the
                    // database values in spelling and spacing.
                    String currentTithi = todayList.get(0).getPPaksha() + " " + todayList.get(0).getPTithi();

                    for (String tithiIndex : moreTithiList) {
                        String tithi = tithis[Integer.parseInt(tithiIndex)];
                        if (tithi != null && tithi.equals(currentTithi)) {
                            //Current Tithi
                            String heading =String.format(context.getResources().getString(R.string.aaje_aa_tithi_chhe), todayList.get(0).getPChandramasa(),todayList.get(0).getPPaksha(),todayList.get(0).getPTithi());
                            intent = new Intent(context, MainActivity.class);
                            // Every match uses id pId plus 600, so if the same index is stored
                            // twice, each post replaces the previous one.
                            showNotification(heading, todayList.get(0).getPId() + 600, intent);
                        }
                    }
                }
            }
        }

    }


    /**
     * Picks the transparent drawable on API 21 and later, and the launcher mipmap on older
     * versions.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_lauhcer_trans : R.mipmap.ic_launcher;
    }


    /**
     * Posts one notification under id PId. The same value is the PendingIntent request code.
     * Reusing an id replaces the earlier notification.
     */
    public void showNotification(String heading, int PId, Intent intent) {

        Notification notification;

        // On API 26 and later a notification needs a channel, so this branch builds one. It sets
        // the title to the heading and the text to a fixed detail line; the older branch uses the
        // app name as title and the heading as text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);
            // The request code PId keeps each notification's PendingIntent separate.
            // FLAG_UPDATE_CURRENT refreshes the stored intent when an id is reused.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(PId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager notificationManager;
            // All notifications share one channel, named after the app. Calling
            // createNotificationChannel again for it leaves the user's settings for it unchanged.
            String channelId = "daily_notifications";
            String channelName = context.getString(R.string.app_name);

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(heading)
                    .setContentText(context.getResources().getString(R.string.vadhu_mahiti))
                    .setSmallIcon(getNotificationIcon())
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent);

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = builder.build();

            // Lights and colour belong to the channel, so they must be set on this object before
            // createNotificationChannel registers it.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            if (notificationManager != null) {
                // The channel must exist before notify is called, because on API 26 and later a
                // notification posted to an unknown channel is not shown.
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(PId, notification);
            }

        } else {

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(PId, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setAutoCancel(true);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText(heading);
            builder.setSmallIcon(getNotificationIcon());
            builder.setContentIntent(resultPendingIntent);

            notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // If getSystemService returns null, nothing is posted, and the call returns quietly.
            if (notificationManager != null)
                notificationManager.notify(PId, notification);
        }


    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // This assignment must come first, because the helpers called below read the field rather
        // than the parameter.
        this.context = context;

        // Only tag 1 triggers any work. A missing extra reads as 0 and, like any other value,
        // falls through the switch with no action.
        int whichToCheck = intent.getIntExtra("set_which", 0);

        switch (whichToCheck) {
            case 1:
                /*Execute daily cron job*/
                showDailyNotifications();
                break;

        }
    }

    /**
     * Calling this again re-registers both alarms instead of adding more. AlarmManager replaces an
     * alarm whose PendingIntent matches, and each alarm here keeps a fixed request code.
     */
    public static void scheduleAlarms(Context context) {

        /* Set the alarm to start at the time chosen in the preferences */
        Calendar calendar = Calendar.getInstance();
        // The preference time is converted to minutes, formatted back, and split on ":", with
        // parts[0] as hour of day and parts[1] as minute. For example, "07:30" sets 07:30:00
        // today; the formatted string must have at least two colon-separated numeric parts.
        String timeS = AppUtils.formatMinutes(String.valueOf(AppUtils.timeToMinutes(new AppPreferences(context).getAlarmTime())));

        String[] parts = timeS.split(":");

        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, 0);

        Date cmpTime = new Date();

        // If that moment has already passed, for example 07:30 when it is 09:00, the first trigger
        // moves to the same time tomorrow. A start time in the past would otherwise fire at once.
        if (calendar.getTime().compareTo(cmpTime) < 0) {
            //time already passed today, start tomorrow
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent checkinIntent = new Intent(context, CronJob.class);
        checkinIntent.putExtra("set_which", 1);
        // Request code 2659 differs from the 8 PM alarm's 2660. Extras are ignored when
        // PendingIntents are matched, so without distinct codes the two alarms, both aimed at
        // CronJob, would collapse into one. FLAG_IMMUTABLE is added only from API 31, where a
        // mutability flag is required.
        PendingIntent dailyPendingIntent = PendingIntent.getBroadcast(context, 2659, checkinIntent
                , Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        // Repeat daily at the chosen time.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, dailyPendingIntent);

        //Second daily alarm at 8 PM.

        Calendar calendar_saveLog = Calendar.getInstance();

        calendar_saveLog.set(Calendar.HOUR_OF_DAY, 20);
        calendar_saveLog.set(Calendar.MINUTE, 0);
        calendar_saveLog.set(Calendar.SECOND, 0);

        cmpTime = new Date();

        // Same roll-forward to tomorrow as the first alarm, applied to 20:00:00.
        if (calendar_saveLog.getTime().compareTo(cmpTime) < 0) {
            //time already passed today, start tomorrow
            calendar_saveLog.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CronJob.class);
        intent.putExtra("set_which", 2);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with code 2660 and creates a new
        // one, so an old token held elsewhere stops working.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                2660, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // Both alarms use INTERVAL_DAY = 86,400,000 ms. RTC_WAKEUP wakes
        // the device. Since API 19 repeating alarms are inexact, so delivery may drift.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar_saveLog.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);


    }
}
