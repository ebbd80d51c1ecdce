/*
 * Refreshes each home-screen widget whose enabled flag is set in AppPreferences whenever this
 * receiver gets a broadcast; it does not read the intent's action or extras.
 */
package com.zalvaro.gujarati.calender.jobschedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.widget.CurrentChoghdiyaWidget;
import com.zalvaro.gujarati.calender.widget.TodayAllSummaryWidget;
import com.zalvaro.gujarati.calender.widget.TodaySummaryWidget;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences appPreferences = new AppPreferences(context);

        // The three flags are checked independently, so any mix of widgets can be refreshed, and a
        // disabled widget is left untouched.
        if (appPreferences.getTodayAllSummaryWidgetEnabled())
            TodayAllSummaryWidget.updateWidget(context);

        if (appPreferences.getTodaySummaryWidgetEnabled())
            TodaySummaryWidget.updateWidget(context);

        if (appPreferences.getTodayChoghdiyaWidgetEnabled())
            CurrentChoghdiyaWidget.updateWidget(context);

    }
}
