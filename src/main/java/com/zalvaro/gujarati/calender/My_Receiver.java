/*
 * Refreshes the app's home-screen widgets on broadcast. A non-null intent is first handed to
 * UpdateServiceAllWidget.prepareUpdate.
 */
package com.zalvaro.gujarati.calender;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalvaro.gujarati.calender.jobschedule.UpdateServiceAllWidget;
import com.zalvaro.gujarati.calender.widget.CurrentChoghdiyaWidget;
import com.zalvaro.gujarati.calender.widget.TodayAllSummaryWidget;
import com.zalvaro.gujarati.calender.widget.TodaySummaryWidget;

public class My_Receiver extends androidx.legacy.content.WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            UpdateServiceAllWidget.prepareUpdate(context, intent);
        }
        // These three updates and the toast run even when the intent is null.
        TodayAllSummaryWidget.updateWidget(context);
        TodaySummaryWidget.updateWidget(context);
        CurrentChoghdiyaWidget.updateWidget(context);
        Toast.makeText(context, "Broadcast Call", Toast.LENGTH_SHORT).show();
    }
}
