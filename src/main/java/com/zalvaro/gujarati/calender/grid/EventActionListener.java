/*
 * Shows one month as a Monday-first grid of day cells, with a footer for the chosen day, the
 * month's holidays below it, and a counter-gated interstitial ad before a day's detail screen. The
 * month, today, weekday names and events are supplied through setters before the view exists.
 * onCreateView then calls setupGrid, whose MonthTask builds the cells off the main thread and
 * attaches the grid adapter. That task then starts HolidayTask, which writes panchang data into
 * the same days list, refreshes the grid and loads the holiday list. Selecting a day stores its
 * dates and whether it is today, and the More detail click uses them to open the detail screen
 * through MainActivity or MoreDetailDateNew.
 */
package com.zalvaro.gujarati.calender.grid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalvaro.gujarati.calender.Calender;
import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.MoreDetailDateNew;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.adapter.HolidayCardAdapter;
import com.zalvaro.gujarati.calender.database.CalendarDao;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.day.CalendarDay;
import com.zalvaro.gujarati.calender.day.CalendarEvent;
import com.zalvaro.gujarati.calender.model.Holiday;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.widget.Global;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Takes no arguments. onSaveInstanceState keeps the month, weekdays and events across recreation,
 * and onCreateView reads them back.
 */
public class EventActionListener extends Fragment {


    private CalendarDao calendarDao;
    /**
     * Month being shown. buildDays uses only its year, month and day, and onSaveInstanceState
     * needs it to be non-null.
     */
    private DateTime monthDate;
    /**
     * Passed to every CalendarDay.withDate call in buildDays together with the cell's date.
     */
    DateTime today;
    DateTime firstDate;
    DateTime lastDate;
    private String[] weekdays;
    /**
     * Events placed onto cells by start-of-day date in buildDays; at most two are kept per cell.
     */
    private ArrayList<CalendarEvent> events;

    ProgressBar progressBar;
    public AdRequest adRequest;
    /**
     * Null while no interstitial is loaded. onAdLoaded sets it and ad dismissal clears it again.
     */
    public InterstitialAd interstitialAd = null;

    /**
     * Date of the month's first day as d/M/yyyy without zero padding. buildDays writes it and
     * HolidayTask normalises it.
     */
    String dateString;
    /**
     * Grid cells in display order. The same list instance goes to CalendarGridAdapter and is later
     * filled in place by loadPanchang.
     */
    private List<CalendarDay> days;
    private CalendarGridAdapter gridAdapter;
    private TextView todayDateView, dayOfWeekView, eventView, moreDetailView, holidayView;

    String gujaratiYear = "2018";

    ArrayList<PanchangList> panchangList;
    RecyclerView holidayList;
    String eventDateGuj;
    String eventDateEng;

    RelativeLayout eventLayout;
    ViewGroup rootView;

    CardView footerCard;

    HolidayTask holidayTask;
    MonthTask monthTask;
    AppPreferences appPrefs;

    /**
     * Set by onDaySelected; decides whether openDetail passes an empty date or eventDateEng.
     */
    boolean isToday = true;


    /// ////////// Utility functions ///////////////////////
    private void loadPanchang() {
        // Queries panchang rows for the whole visible range, leading and trailing cells included.
        // Both ends are formatted as yyyy-MM-dd in the default time zone.
        firstDate = days.get(0).getDate();
        lastDate = days.get(days.size() - 1).getDate();
        Timestamp firstDateTs = new Timestamp(firstDate.getMillis());
        Timestamp lastDateTs = new Timestamp(lastDate.getMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String firstDateStr = dateFormat.format(firstDateTs);
        String lastDateStr = dateFormat.format(lastDateTs);
        panchangList = calendarDao.getPanchangBetweenDates(firstDateStr, lastDateStr);

        if (panchangList != null && panchangList.size() > 0) {

            // Row k is applied to cell k, so the query must return one row per cell in the same
            // order as days. Extra rows would run past the end of days, and HolidayTask catches
            // that exception.
            for (int k = 0; k < panchangList.size(); k++) {
                // An empty paksha keeps the cell's existing detail; a null one would throw here.
                if (!panchangList.get(k).getPPaksha().isEmpty()) {
                    days.get(k).setDetail(panchangList.get(k).getPPaksha());
                }
                days.get(k).setPanchangId(panchangList.get(k).getPId());
                days.get(k).setTithi(panchangList.get(k).getPTithi());
                days.get(k).setChandramasa(panchangList.get(k).getPChandramasa());

                // User events go into userEvent and holidays into muhurat. Null or empty values leave
                // the cell's existing value unchanged.
                if (panchangList.get(k).getPUserEvent() != null && !panchangList.get(k).getPUserEvent().isEmpty()) {
                    days.get(k).setUserEvent(panchangList.get(k).getPUserEvent());
                }

                if (panchangList.get(k).getPHoliday() != null && !panchangList.get(k).getPHoliday().isEmpty()) {
                    days.get(k).setMuhurat(panchangList.get(k).getPHoliday());
                }
            }
        }
    }

    private void openDetail() {
        // Today's date goes to MainActivity with an empty date string. If the host is another
        // activity, the else branch runs: the cast there fails and the intent fallback opens the
        // detail screen.
        if (isToday && getActivity() instanceof MainActivity) {
            if (getActivity() != null) {
                try {
                    ((MainActivity) getActivity()).loadScreen(0, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // If the host is not MainActivity or loadScreen throws, this opens MoreDetailDateNew
            // instead. Each extra is added only when its date string is non-empty.
            try {
                ((MainActivity) getActivity()).loadScreen(0, eventDateEng);

            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent(getActivity(), MoreDetailDateNew.class);
                if (eventDateEng != null && !eventDateEng.isEmpty()) {
                    intent.putExtra("touch_cell_date_eng", eventDateEng);
                }
                if (eventDateGuj != null && !eventDateGuj.isEmpty()) {
                    intent.putExtra("touch_cell_date_guj", eventDateGuj);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Builds a Monday-first grid. Joda's getDayOfWeek runs from 1 for Monday to 7 for Sunday, so
     * the number of leading cells is the 1st's value minus one, and trailing cells fill the last
     * row up to Sunday. A 30-day month that starts on Wednesday (3) and ends on Thursday (4) gets
     * 2 leading, 30 month and 3 trailing cells, 35 in all.
     */
    private List<CalendarDay> buildDays(DateTime firstDayOfMonth) {

        List<CalendarDay> cells = new ArrayList<>();
        // Rebuilt at midnight so the maximum-day and weekday lookups work on a date-only value.
        // The cells themselves are still derived from firstDayOfMonth.
        DateTime calendar = new DateTime(firstDayOfMonth.getYear(), firstDayOfMonth.getMonthOfYear(), firstDayOfMonth.getDayOfMonth(), 0, 0, 0);
        int monthBeginningCell = calendar.withDayOfMonth(1).getDayOfWeek() - 1;

        int maxDays = calendar.dayOfMonth().getMaximumValue();

        int remainingCells = 7 - (calendar.withDayOfMonth(maxDays).getDayOfWeek());

        // fill cells of the previous month before the first day
        for (int i = 0; i < monthBeginningCell; i++) {
            CalendarDay cellDay = new CalendarDay();
            // With 2 leading cells, i = 0 gives the 1st minus 2 days and i = 1 gives the 1st minus
            // 1.
            cellDay.withDate(firstDayOfMonth.withDayOfMonth(1).plusDays(i - monthBeginningCell), today);
            cellDay.setOutsideMonth(true);
            cells.add(cellDay);
        }
        for (int n = 0; n < maxDays; n++) {
            CalendarDay cellDay = new CalendarDay();
            cellDay.withDate(firstDayOfMonth.withDayOfMonth(n + 1), today);
            // The 1st is pre-selected, and its date is what HolidayTask later uses to pick the
            // month for the holiday list.
            if (n == 0) {
                cellDay.setSelected(true);
                dateString = cellDay.getDayOfMonth() + "/" + cellDay.getMonth() + "/" + cellDay.getYear();
                String dateLog = "date...." + dateString;

            }
            if (events != null && !events.isEmpty()) {
                for (CalendarEvent event : events) {

                    // Events are compared by start of day, so their times are ignored. The first
                    // match becomes primary, the second secondary, and the break drops any further
                    // events for that day.
                    if (event.getDate().withTimeAtStartOfDay().equals(cellDay.getDate().withTimeAtStartOfDay())) {
                        if (cellDay.getPrimaryEvent() != null) {
                            cellDay.withSecondaryEvent(event);
                            break;
                        }
                        cellDay.withPrimaryEvent(event);


                    }
                }
            }
            cells.add(cellDay);

        }

        // fill cells of the next month after the last day
        for (int i = 0; i < remainingCells; i++) {
            CalendarDay cellDay = new CalendarDay();
            // Trailing cells count forward from the last day: i = 0 is the day after it.
            cellDay.withDate(firstDayOfMonth.withDayOfMonth(maxDays).plusDays(i + 1), today);
            cellDay.setOutsideMonth(true);
            cells.add(cellDay);
        }
        return cells;
    }

    /**
     * Builds the cells off the main thread and then hands them to the grid. Only onPreExecute and
     * onPostExecute run on the main thread, so only they touch views.
     */
    private class MonthTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            days = buildDays(monthDate);
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPreExecute() {
            // The footer stays hidden while the month loads; onDaySelected shows it again.
            footerCard.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            try {
                GridView gridWeekday = rootView.findViewById(R.id.weekday_grid);
                // The weekday header is set only when weekdays is non-empty and the fragment is
                // still attached.
                if (weekdays != null && weekdays.length > 0) {
                    if (getActivity() != null){
                        gridWeekday.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.weekday_tv, weekdays));
                    }

                }

                GridView gridMonth = rootView.findViewById(R.id.month_grid);
                gridMonth.bringToFront();
                // The adapter receives this fragment so cell actions can call back into it, and it
                // shares the days list with loadPanchang.
                gridAdapter = new CalendarGridAdapter(getActivity(), days, EventActionListener.this);
                gridMonth.setAdapter(gridAdapter);
                // HolidayTask starts only here, after the adapter exists, so its
                // notifyDataSetChanged refreshes the grid that displays the filled-in cells.
                holidayTask = new HolidayTask();
                holidayTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills panchang data into the existing cells in the background, then refreshes the grid and
     * loads the month's holiday list on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class HolidayTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                // A failure while filling cells is only printed. onPostExecute still runs and
                // shows whatever was filled in.
                loadPanchang();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(String string) {
            super.onPostExecute(string);

            try {
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
                // When parsing numbers, SimpleDateFormat ignores the letter count, so the unpadded
                // 1/3/2024 from buildDays parses and is formatted back as 01/03/2024 before the
                // lookups below.
                Date parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(dateString);
                dateString = new SimpleDateFormat("dd/MM/yyyy").format(parsedDate);

                calendarDao.getPanchangByDate(dateString);
                // After normalising, part 1 is the two-digit month and part 2 the year, for
                // example 03 and 2024.
                String[] dateParts = dateString.split("/");
                ArrayList<PanchangList> tithiAdapterList = new ArrayList<>();
                if (tithiAdapterList.size() > 0) {
                    tithiAdapterList.clear();
                }
                ArrayList<Holiday> monthHolidays = calendarDao.getHolidaysByMonthYear(dateParts[1], dateParts[2]);
                HolidayCardAdapter holidayAdapter = new HolidayCardAdapter(getActivity(), monthHolidays);
                holidayList.setAdapter(holidayAdapter);
                ArrayList<Holiday> dayHolidays = calendarDao.getHolidaysByDate(dateString);
                if (dayHolidays != null && dayHolidays.size() > 0) {
                    for (int d = 0; d < dayHolidays.size(); d++) {

                    }
                }



                // Either way the footer stays hidden after loading. The list becomes visible only
                // when the month has holidays.
                if (monthHolidays != null && monthHolidays.size() > 0) {
                    holidayList.setVisibility(View.VISIBLE);
                    footerCard.setVisibility(View.GONE);
                } else {
                    if (footerCard == null) {
                        return;
                    }
                    footerCard.setVisibility(View.GONE);
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public void setWeekdays(String[] weekdays) {
        this.weekdays = weekdays;
    }


    /**
     * Writes or clears the user event for a cell's date, formatted as zero-padded dd/MM/yyyy.
     * Flags 0 and 1 both call setUserEvent and differ only in the toast text; any other flag
     * deletes. The toast uses the Gujarati string resource when that preference is on, and the
     * English literal otherwise.
     */
    public void handleEventAction(CalendarDay calendarDay, String eventName, int flag) {

        String dateString = calendarDay.getDate().toString("dd/MM/yyyy");
        if (flag == 0 || flag == 1) // flag = 0 for add new event, flag = 1 for edit event.
        {
            calendarDao.setUserEvent(dateString, eventName);
            boolean isGuj = appPrefs.getSupportGujarati();
            String addEvtMsg = "Event add successfully";
            String modifyEvtMsg = "Event save successfully";
            if (flag == 0) {
                if (!isGuj) {
                    addEvtMsg = "Event add successfully";
                } else {
                    addEvtMsg = getResources().getString(R.string.event_add);
                }
                Toast.makeText(getActivity(), addEvtMsg, Toast.LENGTH_SHORT).show();
            } else {
                if (!isGuj) {
                    modifyEvtMsg = "Event save successfully";
                } else {
                    modifyEvtMsg = getResources().getString(R.string.save_event);
                }
                Toast.makeText(getActivity(), modifyEvtMsg, Toast.LENGTH_SHORT).show();
            }
        } else {
            deleteEvent(dateString, calendarDay.getPanchangId());
        }
    }

    public DateTime getMonthDate() {
        return monthDate;
    }


    /// ///////////// Overridden Functions /////////////////////////
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance from the installed database. Both background tasks
        // and the event handlers use it.
        calendarDao = new SqliteCalendarDao(new DatabaseInstaller(getActivity()).getDatabase());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.month_fragment, container, false);

        // Restores what onSaveInstanceState stored, under the same keys. On a fresh start these
        // values come from the setters instead.
        if (savedInstanceState != null) {
            monthDate = new DateTime(savedInstanceState.getLong("TIME"));
            weekdays = savedInstanceState.getStringArray("WEEKDAYS");
            events = savedInstanceState.getParcelableArrayList("HOLIDAYS");
        }

        appPrefs = new AppPreferences(getActivity());

        eventLayout = rootView.findViewById(R.id.rlEvent);

        holidayList = rootView.findViewById(R.id.rvHolidayList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        holidayList.setLayoutManager(mLayoutManager);
        holidayList.setHasFixedSize(true);
        holidayList.setNestedScrollingEnabled(false);
        progressBar = rootView.findViewById(R.id.pb);
        panchangList = new ArrayList<>();

        footerCard = rootView.findViewById(R.id.rlFooter);
        todayDateView = rootView.findViewById(R.id.tvTodayDate);
        dayOfWeekView = rootView.findViewById(R.id.tvDayOfWeek);
        eventView = rootView.findViewById(R.id.tvEventDB);
        moreDetailView = rootView.findViewById(R.id.tvMoreDetail);
        holidayView = rootView.findViewById(R.id.tvHoliday);


        try {
            // Starts the asynchronous build; errors while starting it are only printed.
            setupGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        try {
            // Cancelling with true stops onPostExecute from running, so views are not touched
            // after pause. A cancelled MonthTask never starts HolidayTask; onResume builds the
            // month again.
            if (holidayTask != null && holidayTask.getStatus() != AsyncTask.Status.FINISHED) {
                holidayTask.cancel(true);
            }
            if (monthTask != null && monthTask.getStatus() != AsyncTask.Status.FINISHED) {
                monthTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when onPause cancelled a task that was still running; a month that
        // finished loading is not reloaded.
        if ((monthTask != null && monthTask.isCancelled()) || (holidayTask != null && holidayTask.isCancelled())) {
            setupGrid();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedBundle) {
        super.onSaveInstanceState(savedBundle);
        // monthDate must be set by now, because getMillis is called on it directly.
        savedBundle.putLong("TIME", monthDate.getMillis());
        savedBundle.putStringArray("WEEKDAYS", weekdays);
        savedBundle.putParcelableArrayList("HOLIDAYS", events);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // Shows an interstitial ad when the ads counter is reached, otherwise opens the detail screen.
    public void onMoreDetailClick() {
        // An ad is due when the stored ads counter equals the stored counter. Until then, each
        // click adds one to the ads counter and opens the detail screen directly. For example,
        // with an ads counter of 1 and a counter of 3, two clicks raise it to 2 and then 3 without
        // an ad, and the third click finds the two equal.
        int adsCounterValue = appPrefs.getAdsCounter();
        int ctrValue = appPrefs.getCounter();
        // A stored counter of zero is reset and re-read before the comparison.
        if (ctrValue == 0) {
            appPrefs.resetCounter();
            ctrValue = appPrefs.getCounter();
        }
        if (adsCounterValue == ctrValue) {
            appPrefs.resetCounter();
            // Without a loaded ad the detail screen opens at once. With one, it opens from
            // onAdDismissedFullScreenContent after the ad closes.
            if (interstitialAd != null) {
                interstitialAd.show(getActivity());
            } else {
                openDetail();
            }

        } else {
            adsCounterValue += 1;
            appPrefs.setAdsCounter(adsCounterValue);
            openDetail();
        }
        // Reloading happens only when no ad object is held and the adRequest field is
        // non-null. loadAd builds its own request and does not use that field.
        if (interstitialAd == null) {
            if (adRequest != null) {
                loadAd();
            }
        }
    }

    private void loadAd() {
        // Loads an interstitial using the ad unit id from string resources. The result arrives
        // asynchronously, so the click that started the load does not show it.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                getActivity(),
                getActivity().getResources().getString(R.string.intertitial_app_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // After an ad, the ads counter starts over at 1, the pending
                                // detail screen opens, and the field is cleared so a later click
                                // can load a new ad.
                                appPrefs.setAdsCounter(1);
                                openDetail();
                                interstitialAd = null;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show does nothing further here: interstitialAd stays
                                // set and openDetail is not called.
                                super.onAdFailedToShowFullScreenContent(adError);

                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();

                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // A failed load leaves interstitialAd null, so clicks keep opening the
                        // detail screen directly.
                        super.onAdFailedToLoad(adError);
                    }
                });

    }


    public void deleteEvent(String dateString, int panchangId) {

        // The toast appears only when clearUserEvent returns 0, in Gujarati when that preference
        // is on.
        int result = calendarDao.clearUserEvent(dateString);
        if (result == 0) {
            String evtMsg = "Event delete successfully.";
            if (appPrefs.getSupportGujarati()) {
                evtMsg = getResources().getString(R.string.event_delete);
                Toast.makeText(getActivity(), evtMsg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), evtMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Must be set before the grid is built, since buildDays passes it to every cell.
     */
    public void setToday(DateTime today) {
        this.today = today;
    }


    public void onPageSelected(int i) {

    }

    /**
     * buildDays uses only the year, month and day. This must be set before onCreateView starts the
     * build, unless saved state restores it.
     */
    public void setMonthDate(DateTime month) {
        this.monthDate = month;
    }


    /**
     * The list is kept by reference and saved with the instance state under HOLIDAYS.
     */
    public void setEvents(ArrayList<CalendarEvent> mEvents) {
        events = mEvents;
    }

    public void onDaySelected(CalendarDay day) {
        // Hides the month holiday list and fills the footer for the chosen day. The dates stored
        // here are the ones openDetail later sends.
        holidayList.setVisibility(View.GONE);

        if (day.isToday()) {
            isToday = true;
        } else {
            isToday = false;
        }
        boolean isSel = day.isSelected();

        // Logged only while the fragment is attached and the shared analytics instance exists.
        if (getActivity() != null && Calender.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_SHARE", "Date select");
            Calender.analytics.logEvent("Click", bundle);
        }

        if (day != null) {
            footerCard.setVisibility(View.VISIBLE);
            gujaratiYear = "૨૦૧૮";

            // The English date is d/M/yyyy without padding, for example 5/3/2024, unlike the
            // dd/MM/yyyy used for user events.
            eventDateEng = String.valueOf(day.getDayOfMonth() + "/" + String.valueOf(day.getMonth()) + "/" + day.getYear());
            String engDateLog = "Eng date = " + eventDateEng;
            // The year is converted to Gujarati digits for the display line, replacing the default
            // set just above.
            gujaratiYear = String.valueOf(Global.toGujaratiDigits(String.valueOf(day.getYear())));

            eventDateGuj = String.valueOf(day.getGujaratiDayText() + " " + Global.getMonthName(day.getMonth()) + " " + gujaratiYear);
            todayDateView.setText(eventDateGuj);
            eventLayout.setVisibility(View.VISIBLE);
            // The event row is shown only for a non-empty user event; otherwise the whole row is
            // hidden.
            if (day.getUserEvent() != null && !day.getUserEvent().isEmpty()) {
                String gujStr = day.getUserEvent();
                eventView.setText(gujStr);

            } else {
                eventLayout.setVisibility(View.GONE);
            }
            // Newlines inside a description are removed, so two events show as exactly two lines:
            // "A\nB" and "C" become "AB" with "C" on the next line. Days without a primary event
            // show tithi and detail instead.
            if (day.getPrimaryEvent() != null && !day.getPrimaryEvent().getDescription().isEmpty()) {
                String engStr = day.getPrimaryEvent().getDescription();

                if (engStr.contains("\n")) {
                    engStr = engStr.replace("\n", "");
                }

                if (day.getSecondaryEvent() != null) {
                    String engStrSec = day.getSecondaryEvent().getDescription();
                    engStr = engStr + "\n" + (engStrSec.contains("\n") ? engStrSec.replace("\n", "") : engStrSec);
                }
                holidayView.setText(engStr);
                String holidayGuj = day.getPrimaryEvent().getDescription();

            } else {
                holidayView.setText(day.getTithi() + " " + day.getDetail());

            }
        } else {
            footerCard.setVisibility(View.GONE);
        }
    }


    public void onPageScrolled(int i) {
    }

    private void setupGrid() {
        // Clears the old cells in place, which also empties what an existing adapter shows, before
        // MonthTask replaces days with a new list. The click listener is set again on each call.
        if (days != null && days.size() > 0) {
            days.clear();
        }
        monthTask = new MonthTask();
        monthTask.execute("");

        moreDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && Calender.analytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_SHARE", "More detail");
                    Calender.analytics.logEvent("Click", bundle);
                }
                onMoreDetailClick();
            }
        });

    }


}
