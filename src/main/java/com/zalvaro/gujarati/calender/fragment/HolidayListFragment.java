/*
 * Lists the current year's holidays grouped under month headings and scrolls toward the current
 * month. onAttach builds the SqliteCalendarDao from the installed database. onCreateView depends
 * on it: it loads the banner ad, queries the holidays for the current calendar year, and either
 * passes them to showHolidays or shows the not-found text. showHolidays splits the list into
 * SectionModel groups by month and hands them to a SectionAdapter, using the fields list and
 * position for the section being built and the count of sections so far.
 */
package com.zalvaro.gujarati.calender.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.adapter.SectionAdapter;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.model.Holiday;
import com.zalvaro.gujarati.calender.model.SectionModel;
import com.zalvaro.gujarati.calender.widget.Global;

import java.util.ArrayList;
import java.util.Calendar;

public class HolidayListFragment extends Fragment {

  RecyclerView holidayList;
  ProgressBar progressBar;
  TextView tvResultNotFound;
  private FrameLayout mBannerContainer;
  private AdView mBannerView;

  /**
   * Replaced with a fresh list at the start of showHolidays and for each new month section.
   */
  ArrayList<Holiday> list = new ArrayList<>();
  private SqliteCalendarDao mRepository;
  /**
   * Counts sections started in showHolidays.
   */
  int position = 0;


  public HolidayListFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.history_list_fragment, container,
        false);

    mBannerContainer = (FrameLayout) view.findViewById(R.id.adView);
    try {
      if (MainActivity.navigationView != null) {
        MainActivity.navigationView.getMenu().getItem(3).setChecked(true);
      }
      if (MainActivity.titleView != null && MainActivity.navDrawerTitles != null && MainActivity.navDrawerTitles.length > 0) {
        MainActivity.titleView.setText(MainActivity.navDrawerTitles[2]);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The unit id is set before loadAd, since the ad needs both its unit id and its size before
    // the request.
    mBannerView = new AdView(getContext());
    mBannerView.setAdUnitId(getString(R.string.banner_ads_id));
    mBannerContainer.addView(mBannerView);

    loadAd();

    progressBar = (ProgressBar) view.findViewById(R.id.progresBar);
    tvResultNotFound = (TextView) view.findViewById(R.id.tvResultNotFound);
    holidayList = (RecyclerView) view.findViewById(R.id.rlHistoryList);
    holidayList.setHasFixedSize(true);
    holidayList.setNestedScrollingEnabled(false);
    holidayList.setItemViewCacheSize(20);
    holidayList.setDrawingCacheEnabled(true);
    holidayList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    holidayList.setLayoutManager(llm);
    // The year comes from the device clock, so the query follows the current calendar year.
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    tvResultNotFound.setVisibility(View.GONE);
    // This local shadows the RecyclerView field of the same name, which is why showHolidays
    // reaches the view as this.holidayList. mRepository must already have been set by onAttach.
    ArrayList<Holiday> holidayList =
        mRepository.getHolidays(true, String.valueOf(year));
    if (holidayList != null && holidayList.size() > 0) {
      showHolidays(holidayList);
    } else {
      tvResultNotFound.setVisibility(View.VISIBLE);
    }

    MainActivity.hideGoDateView();
    return view;
  }

  private void loadAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
    mBannerView.setAdSize(adSize);
    mBannerView.loadAd(adRequest);
  }

  /**
   * Starts a new section whenever a holiday's month id differs from the previous one, so only
   * consecutive entries share a section and the input needs to be ordered by month. Trace with
   * months "1", "1", "3" and current month 3: index 0 starts a list and position becomes 1. Index
   * 1 matches and joins the list. Index 2 closes section "1", starts a new list, sets month to 1
   * and position to 2. The final block then adds section "3", and the view scrolls to section 1.
   */
  private void showHolidays(ArrayList<Holiday> holidayList) {
    ArrayList<SectionModel> sectionModels = new ArrayList<>();
    list = new ArrayList<>();
    position = 0;
    SectionModel sectionModel;
    Calendar calendar = Calendar.getInstance();
    int month = calendar.get(Calendar.MONTH) + 1;
    String monthId = "0";
    for (int i = 0; i < holidayList.size(); i++) {
      String id = holidayList.get(i).getHMonth();
      if (i == 0) {
        list.add(holidayList.get(i));
        // The first section is at index 0
        if (month == Integer.parseInt(id)) {
          month = 0;
        }
      } else {
        if (monthId.equals(id)) {
          list.add(holidayList.get(i));
          //Same month: no new section, so the section position stays.
          continue;
        } else {
          // The section title is the month name of the previous id. A non-numeric id makes
          // Integer.parseInt throw.
          String title = String.valueOf(Global.getMonthName(Integer.parseInt(monthId)));
          sectionModel = new SectionModel(title, list);
          sectionModels.add(sectionModel);
          list = new ArrayList<>();
          list.add(holidayList.get(i));
          if (month == Integer.parseInt(id)) {
            month = position;
          }
        }
      }
      position = position + 1;
      monthId = id;
    }
    // Closes the last group, which the loop never reaches because it only closes a section when
    // the month changes.
    if (list != null && list.size() > 0) {
      String title = String.valueOf(Global.getMonthName(Integer.parseInt(monthId)));
      sectionModel = new SectionModel(title, list);
      sectionModels.add(sectionModel);

    }
    SectionAdapter adapter = new SectionAdapter(getActivity(), sectionModels);
    this.holidayList.setAdapter(adapter);

    // month is the section index when a section matched the current month. Otherwise it is the
    // calendar month number, left unchanged.
    this.holidayList.smoothScrollToPosition(month);

  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Creates the repository as soon as an activity is attached, so it exists before onCreateView
    // queries it.
    mRepository = new SqliteCalendarDao(new DatabaseInstaller(activity).getDatabase());
  }

  @Override
  public void onDestroy() {
    MainActivity.showGoDateView();
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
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
}
