/*
 * Hosts a ViewPager of month pages with a tab strip of month titles and a banner ad below.
 * Fragment arguments set the page count, the page index that shows the starting month, and a
 * "date" string kept in the static initialDate, which CalendarPagerAdapter reads to pick its base
 * date. onAttach builds the event source over the calendar database, and onCreateView then builds
 * the pager from it; Android calls onAttach before onCreate and onCreateView, so the source exists
 * when setupPager runs. While shown it checks a navigation item, sets the title, hides the go-date
 * view and on resume hides the progress bar and search layout, all through MainActivity's static
 * views; onDestroy shows the go-date view again.
 */
package com.zalvaro.gujarati.calender.grid;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.day.CalendarEvent;
import com.zalvaro.gujarati.calender.model.Holiday;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarFragment extends Fragment {
    public static final String TAG = CalendarFragment.class.getSimpleName();
    /**
     * Read once when the class loads, 0 for January to 11 for December, and not updated
     * afterwards.
     */
    private static final int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    /**
     * Static so the pager adapter can read it; onCreate resets it, so each new fragment replaces
     * what an earlier one set.
     */
    public static String initialDate = "";

    PagerTabStrip tabStrip;
    private ViewPager pager;
    private CalendarPagerAdapter pagerAdapter;
    private EventSource eventSource;
    private boolean holidaysObtained = false;
    /**
     * With the default offset equal to the month index, in April (offset 3) page 0 is January of
     * this year and page 47 is 44 months after April.
     */
    private int pagesCount = 48;
    private int offset = currentMonth;
    private FrameLayout adContainer;
    private AdView adView;

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner spans the full width and is 70 dp tall.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private void setupPager() {
        // The adapter's constructor reads initialDate, so onCreate must already have set it.
        pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), pagesCount, offset);
        // Events are pulled from the database once, here, and then split per month by the adapter.
        pagerAdapter.setEventSource(eventSource);
        pager.setAdapter(pagerAdapter);
        // Set current item
        pager.setCurrentItem(offset, true);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The DAO is captured by the anonymous source below, so holidays are queried only when
        // getEvents is called, not at attach time.
        DatabaseInstaller installer = new DatabaseInstaller(activity);
        final SqliteCalendarDao dao = new SqliteCalendarDao(installer.getDatabase());
        // The holidays and festivals of every year are the events the pages mark.
        eventSource = new EventSource() {
            @Override
            public List<CalendarEvent> getEvents() {
                List<CalendarEvent> events = new ArrayList<>();
                for (Holiday holiday : dao.getHolidays(false, null)) {
                    events.add(new CalendarEvent(holiday));
                }
                return events;
            }
        };

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Cleared first so that missing arguments or a missing "date" key leave it null, making
        // the pages count from the current date.
        initialDate = null;

        if (args != null) {
            // Attempt to get bundle args
           pagesCount = args.getInt("PAGES_COUNT", 48);
            // Defaults to the current month index, so page index equals month index of the
            // starting year.
            offset = args.getInt("OFFSET", currentMonth);

            // Must match the adapter's "yyyy-MM-dd'T'HH:mm:ssZ" pattern; a string that does not
            // match makes the parse throw inside setupPager.
            initialDate = args.getString("date");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);

        pager = (ViewPager) rootView.findViewById(R.id.calendar_pager);

        tabStrip = (PagerTabStrip) rootView.findViewById(R.id.calendar_pager_tab_strip);
        tabStrip.setDrawFullUnderline(true);
        // The indicator under the selected tab uses the primary color.
        tabStrip.setTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        adContainer = rootView.findViewById(R.id.adView);


        // ads code //
        this.adView = new AdView(getActivity());
        this.adView.setAdUnitId(getString(R.string.banner_ads_id));
        this.adContainer.addView(this.adView);
        // The ad unit id and size are set before this request is sent.
        this.loadAd();
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                String error =
                        "banner error = " + loadAdError;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });


        // Set text size
        tabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The flag only round-trips through the saved state, written back in onSaveInstanceState.
        if (savedInstanceState != null) {
            holidaysObtained = savedInstanceState.getBoolean("HOLIDAYS_OBTAINED");

        }

        try {
            // MainActivity's static views may not exist yet, so each is null-checked and the block
            // is wrapped in try.
            if (MainActivity.navigationView != null)
                MainActivity.navigationView.getMenu().getItem(1).setChecked(true);

            if (MainActivity.titleView != null)
                MainActivity.titleView.setText(getResources().getString(R.string.gujarati_calendar));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setupPager shares this try with the tab styling, so if it throws, the tab fonts and
        // colors are not applied either.
        try {
            setupPager();

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "demo_new.ttf");

            // Only TextView children present at this moment are restyled with the bundled font in
            // white.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View nextChild = tabStrip.getChildAt(i);
                if (nextChild instanceof TextView) {
                    TextView textViewToConvert = (TextView) nextChild;

                    textViewToConvert.setTypeface(typeface);
                    textViewToConvert.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paired with onDestroy, which shows the go-date view again when this fragment goes away.
        if (MainActivity.goDateView != null) MainActivity.hideGoDateView();

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (MainActivity.goDateView != null) MainActivity.showGoDateView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The search layout is made INVISIBLE, so it keeps its space in the layout while
            // hidden.
            if (getActivity() != null && MainActivity.progressBar != null) {
                MainActivity.progressBar.setVisibility(View.GONE);
            }
            if (getActivity() != null && MainActivity.searchLayout != null) {
                MainActivity.searchLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same key onCreateView reads back.
        outState.putBoolean("HOLIDAYS_OBTAINED", holidaysObtained);
    }


}
