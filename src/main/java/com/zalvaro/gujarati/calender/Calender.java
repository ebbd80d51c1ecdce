/*
 * Hosts the calendar grid under an action bar with a custom title view in a font loaded from
 * assets. On a fresh start, addInitialFragment adds a CalendarFragment with holidays enabled. It
 * does this only when the launching intent's CALENDAR_TYPE_PARAM is 1, or when that extra is
 * absent. When a result with request code 100 reports event_update_delete as true, the same method
 * is called with null so that it adds a fresh fragment.
 */
package com.zalvaro.gujarati.calender;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.gujarati.calender.grid.CalendarFragment;
import com.zalvaro.gujarati.calender.util.AppPreferences;

public class Calender extends AppCompatActivity {
    public static FirebaseAnalytics analytics;
    /**
     * Looked up from llGridEvent in onCreate; public, so other code can reach it.
     */
    public RelativeLayout eventGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // createFromAsset throws if demo_new.ttf is missing from assets, which would stop onCreate
        // here.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "demo_new.ttf");
        AppPreferences settings = new AppPreferences(this);
        eventGrid = (RelativeLayout) findViewById(R.id.llGridEvent);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            LayoutInflater mInflater = LayoutInflater.from(this);
            View mCustomView = mInflater.inflate(R.layout.titleview, null);
            TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title);
            mTitleTextView.setText("\u0a95\u0ac7\u0ab2\u0ac7\u0aa8\u0acd\u0aa1\u0ab0");
            mTitleTextView.setTypeface(font);
            getSupportActionBar().setCustomView(mCustomView);
        }

        addInitialFragment(savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home item is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Passing a non-null bundle means the FragmentManager restores the earlier fragment itself, so
     * the add branch is skipped to avoid a duplicate.
     */
    private void addInitialFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            CalendarFragment calendarFragment;
            // Defaults to 1, so a launch without the extra still shows the calendar; any other
            // value adds nothing and leaves the container empty.
            int type = getIntent().getIntExtra("CALENDAR_TYPE_PARAM", 1);
            if (type == 1) {
                calendarFragment = new CalendarFragment();
                Bundle args = new Bundle();
                args.putBoolean("HOLIDAYS_ENABLED", true);
                calendarFragment.setArguments(args);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment is added under CalendarFragment.TAG so that it can be found by tag
                // after recreation.
                transaction.add(R.id.container, calendarFragment, calendarFragment.TAG);
                transaction.commit();
            }
        } else {
            CalendarFragment fragment = (CalendarFragment) getSupportFragmentManager().findFragmentByTag(CalendarFragment.TAG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 100 with non-null data whose event_update_delete extra is
        // true; every other result is ignored.
        if (requestCode == 100) {
            if (data != null) {
                boolean isEventDeleted = data.getBooleanExtra("event_update_delete", false);
                if (isEventDeleted) {
                    // A null bundle forces the add branch. A new CalendarFragment is added to the
                    // container under the same tag, and any fragment already there is not removed
                    // by this call.
                    addInitialFragment(null);
                }
            }
        }
    }
}
