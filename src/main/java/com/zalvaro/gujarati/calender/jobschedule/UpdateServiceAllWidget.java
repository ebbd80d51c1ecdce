/*
 * Refreshes home-screen widgets from background work. Callers pass prepareUpdate an intent whose
 * "widget" extra names one widget, and enqueueWork queues it. onHandleWork then refreshes only
 * that widget, and only if its preference flag is enabled. When a start command arrives,
 * onStartCommand first refreshes all three widgets without checking preferences, then repeats the
 * name-and-flag check before handing the intent to the base class.
 */
package com.zalvaro.gujarati.calender.jobschedule;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.widget.CurrentChoghdiyaWidget;
import com.zalvaro.gujarati.calender.widget.TodayAllSummaryWidget;
import com.zalvaro.gujarati.calender.widget.TodaySummaryWidget;

public class UpdateServiceAllWidget extends JobIntentService {

    /**
     * Every call uses job id 1. JobIntentService requires one fixed id per service class, so all
     * updates share one queue and are processed one at a time.
     */
    public static void prepareUpdate(Context context, Intent intent) {
        enqueueWork(context, UpdateServiceAllWidget.class, 1, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // The "widget" extra must be a String, because the cast sits outside the try and any other
        // type throws ClassCastException. A name other than the three checked below matches no
        // branch, so nothing is refreshed.
        if (intent.getExtras() != null && intent.getExtras().get("widget") != null) {
            String widgetName = (String) intent.getExtras().get("widget");
            try {
                // Exceptions from reading preferences or updating a widget are caught and printed,
                // so a failed refresh ends only this work item.
                AppPreferences appPreferences = new AppPreferences(this);

                if (widgetName != null && widgetName.equals("TodayAllSummaryWidget") && appPreferences.getTodayAllSummaryWidgetEnabled())
                    TodayAllSummaryWidget.updateWidget(UpdateServiceAllWidget.this);

                if (widgetName != null && widgetName.equals("TodaySummaryWidget") && appPreferences.getTodaySummaryWidgetEnabled())
                    TodaySummaryWidget.updateWidget(UpdateServiceAllWidget.this);

                if (widgetName != null && widgetName.equals("CurrentChoghdiyaWidget") && appPreferences.getTodayChoghdiyaWidgetEnabled())
                    CurrentChoghdiyaWidget.updateWidget(UpdateServiceAllWidget.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Toast.makeText(this, "Service Call Success", Toast.LENGTH_SHORT).show();
        intent.getIntExtra("RQCode", 0);


        // These three calls run on every start command, whatever the extras or preferences, so a
        // named and enabled widget is refreshed a second time below.
        TodayAllSummaryWidget.updateWidget(this);
        TodaySummaryWidget.updateWidget(this);
        CurrentChoghdiyaWidget.updateWidget(this);


        if (intent.getExtras() != null && intent.getExtras().get("widget") != null) {
            String widgetName = (String) intent.getExtras().get("widget");
            try {
                AppPreferences appPreferences = new AppPreferences(this);

                if (widgetName != null && widgetName.equals("TodayAllSummaryWidget") && appPreferences.getTodayAllSummaryWidgetEnabled())
                    TodayAllSummaryWidget.updateWidget(this);

                if (widgetName != null && widgetName.equals("TodaySummaryWidget") && appPreferences.getTodaySummaryWidgetEnabled())
                    TodaySummaryWidget.updateWidget(this);

                if (widgetName != null && widgetName.equals("CurrentChoghdiyaWidget") && appPreferences.getTodayChoghdiyaWidgetEnabled())
                    CurrentChoghdiyaWidget.updateWidget(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The base call hands the intent to JobIntentService's own processing, which can also lead
        // to onHandleWork running for it.
        return super.onStartCommand(intent, flags, startId);
    }

}
