/*
 * Lists panchang entries merged with user events in a RecyclerView, with a banner ad and an action
 * bar that uses a custom title view. In onCreate, initRecyclerView must run before loadEvents,
 * because loadEvents toggles the views it finds. loadEvents also creates the repository that
 * deleteEvent and updateEvent write through, so those two methods depend on it having run. Each of
 * those write methods logs a Click analytics event and shows a toast only when the repository
 * returns 0. After loading, the list scrolls to the entry whose date string matches today.
 */
package com.zalvaro.gujarati.calender;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.gujarati.calender.adapter.EventListAdapter;
import com.zalvaro.gujarati.calender.database.CalendarDao;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.ConnectionChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventList extends AppCompatActivity {
    private AdView adView;
    private AdSize adSize;
    private FrameLayout adContainer;


    RecyclerView recyclerView;
    EventListAdapter adapter;

    TextView emptyView;
    CalendarDao repository;

    /**
     * Null or empty means the empty view is shown instead of the list.
     */
    private ArrayList<PanchangList> events;

    public FirebaseAnalytics analytics;
    AppPreferences settings;
    TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Event", "Screen");
        settings = new AppPreferences(this);
        Typeface font = Typeface.createFromAsset(this.getAssets(), "demo_new.ttf");


        // The initialization callback is empty, and loadAds is called right after initialize
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The AdView is created in code and added to the container. Its unit ID is set before
        // loadAds, because loadAd requires both a unit ID and a size.
        adContainer = findViewById(R.id.adView);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ads_id));
        adContainer.addView(adView);
        loadAds();


        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            LayoutInflater mInflater = LayoutInflater.from(this);
            View mCustomView = mInflater.inflate(R.layout.titleview, null);
            titleView = (TextView) mCustomView.findViewById(R.id.title);

            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setText(getResources().getString(R.string.event_only));
            // The asset font is applied only when getSupportGujarati is false; otherwise the title
            // keeps the TextView's default typeface.
            if (!settings.getSupportGujarati())
                titleView.setTypeface(font);
            getSupportActionBar().setCustomView(mCustomView);
        }
        // Any exception from setup is printed and swallowed. Events may then stay null, which the
        // scroll loop below checks for.
        try {

            initRecyclerView();
            loadEvents();
            new LoadEventsTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Current date, formatted for the event list
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String todayString = df.format(new Date(System.currentTimeMillis()));
        int position;

        // Scrolls to today's entry, if the list holds one
        for (position = 0; events != null && position < events.size(); position++) {
            String searchedDate = todayString;
            if (events.get(position).getPDate().equals(searchedDate)) {
                scrollToPosition(position);
                break;
            }

            String event = "Date = " + searchedDate;
        }
    }


    /**
     * Only finds the views and sets a vertical linear layout; the adapter is attached later, in
     * loadEvents.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rvEventList);
        emptyView = findViewById(R.id.tvNoResultFound);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // AdSize.FULL_WIDTH makes the banner as wide as the screen, with a fixed height of 70 dp.
        adSize = new AdSize(AdSize.FULL_WIDTH, 70);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Each call builds a new DatabaseInstaller and SqliteCalendarDao and replaces the repository
     * field.
     */
    private void loadEvents() {
        repository = new SqliteCalendarDao(new DatabaseInstaller(EventList.this).getDatabase());
        events = repository.getPanchangWithUserEvents();
        String event = "event = " + repository.getPanchangWithUserEvents();
        if (events != null && events.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is created and attached only once; later calls notify the existing
            // adapter instead.
            if (adapter == null) {
                adapter = new EventListAdapter(this, events);
                recyclerView.setAdapter(adapter);
            } else adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the user event by date alone. A return of 0 shows an English toast, or the Gujarati
     * string resource when getSupportGujarati is true; any other value shows nothing.
     */
    public void deleteEvent(String date, int userEventId, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SHARE", "Remove event click");
        analytics.logEvent("Click", bundle);
        int flag = repository.clearUserEvent(date);
        if (flag == 0) {
            String message = "Event delete successfully.";
            if (settings.getSupportGujarati())
                message = getResources().getString(R.string.event_delete);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * recyclerView must already be set by initRecyclerView, or this throws.
     */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }


    /**
     * Logs the click before writing the new title for the date through the repository that
     * loadEvents created.
     */
    public void updateEvent(String title, String date) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SHARE", "Update event click");
        analytics.logEvent("Click", bundle);

        int result = repository.updateUserEvent(title, date);
        // Same rule as deleteEvent: only 0 shows a toast, localized when getSupportGujarati is true.
        if (result == 0) {
            String message = "Event update successfully.";
            if (settings.getSupportGujarati())
                message = getResources().getString(R.string.add_update);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Up/Home is routed to onBackPressed, and this activity adds no fragment back stack, so Up
     * closes the screen like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }


    private class LoadEventsTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The connectivity check runs on the background thread, and its result is handed to
            // onPostExecute on the main thread.
            return new ConnectionChecker(EventList.this).isConnected();
        }

        @Override
        protected void onPostExecute(Boolean isConnected) {
            super.onPostExecute(isConnected);



        }
    }
}
