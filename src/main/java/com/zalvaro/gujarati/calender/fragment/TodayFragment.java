/*
 * Shows one day's Gujarati panchang page: the date, tithi, holidays, moon sign, sunrise and
 * sunset, and the eight day or eight night choghadiya slots, with an arc and a semicircle chart
 * for today's current slot. A load starts from onCreateView or from the date arrows.
 * PanchangLoadTask reads the shown day and the next day from the database, LocationLoadTask
 * computes sun times when a city is saved, and one of the two then calls bindDayDetails on the
 * main thread. bindDayDetails fills the views and calls updateChoghadiyaTimes, which builds the
 * slot boundaries, asks Choghadiya for the current slot, colours the arc and rebuilds the list. A
 * minute-tick receiver, registered in onResume and removed in onPause, reruns
 * updateChoghadiyaTimes so the current slot and the remaining minutes follow the clock. The steps
 * pass data through shared fields such as dayOffset, dateString, panchangList, location and the
 * sun time strings, each reading what an earlier step left there.
 */
package com.zalvaro.gujarati.calender.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.zalvaro.gujarati.calender.Calender;
import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.adapter.ChoghdiyuAdapter;
import com.zalvaro.gujarati.calender.astronomy.sunrise.GeoLocation;
import com.zalvaro.gujarati.calender.astronomy.sunrise.SunTimesCalculator;
import com.zalvaro.gujarati.calender.astronomy.timezone.AstroUtils;
import com.zalvaro.gujarati.calender.database.CalendarDao;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.model.Holiday;
import com.zalvaro.gujarati.calender.model.LatLng;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.model.RashiModel;
import com.zalvaro.gujarati.calender.model.TodayChoghdiyu;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;
import com.zalvaro.gujarati.calender.widget.ChartData;
import com.zalvaro.gujarati.calender.widget.Choghadiya;
import com.zalvaro.gujarati.calender.widget.Global;
import com.zalvaro.gujarati.calender.widget.GujaratiFontRegular;
import com.zalvaro.gujarati.calender.widget.SemiCircle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Built once per view by onCreateView. The fields below are written both by the background loaders
 * and by main-thread callbacks, and loads, binds and ticks read this instance state instead of
 * passing values to each other.
 */
public class TodayFragment extends Fragment implements View.OnClickListener {
    /**
     * Replaced by a new adapter each time populateChoghadiyaItems has rows to show.
     */
    ChoghdiyuAdapter choghadiyaAdapter;
    ImageView rashiImage;
    /**
     * The moon signs listed in the dialog's icon strip: every sign except the one currently shown,
     * as rebuilt by rebuildRashiList.
     */
    ArrayList<RashiModel> rashiModels;
    LinearLayout rashiLayout;
    /**
     * Holds one equal-valued segment per slot of the shown list, green for the four auspicious
     * names and brown for the rest, and is refilled by animateChoghadiyaChart.
     */
    SemiCircle semiCircleChart;
    /**
     * The shown day as "dd/MM/yyyy". PanchangLoadTask writes it off the main thread, and
     * bindDayDetails, updateChoghadiyaTimes and updateEventIcon read it for the database lookups
     * and the weekday.
     */
    String dateString;
    LinearLayout innerCircleLayout;
    /**
     * Only one of dayArc and nightArc is visible at a time, and both are hidden when a day other
     * than today is shown.
     */
    ArcSeekBar dayArc;
    /**
     * Heading text of the moon-sign forecast, put in front of the description when sharing from
     * the dialog.
     */
    String shareText;

    ArcSeekBar nightArc;
    RelativeLayout topLayout;
    RelativeLayout currentLayout;
    RelativeLayout topBar;
    private TextView dayChoghdiyuView;

    /**
     * The arrows move it by one day with roll, and bindDayDetails replaces it with the date of the
     * first panchang row. The loader works out its dates from dayOffset instead.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Day of the year at the moment a load starts, set in onPreExecute.
     */
    int dayOfYear;
    private TextView yearView;
    RecyclerView holidayList;
    private TextView monthView;
    private TextView dayView;
    /**
     * Nine HH:mm boundaries of the eight day slots, sunrise first. nightTimes holds the nine
     * boundaries of the night slots in the same form.
     */
    ArrayList<String> dayTimes;
    /**
     * User events saved for the shown date, looked up again on every bind.
     */
    ArrayList<PanchangList> eventList;
    ArrayList<String> nightTimes;
    ImageView rashiIcon;

    /**
     * Private preferences file "OPEN_COUNT", holding the open counter M_COUNT, the REVIEW_POS flag
     * and rateStatus for the review prompt.
     */
    private SharedPreferences prefs;
    /**
     * The shown day as an ISO-style timestamp with a zone offset, passed to the calendar screen by
     * openDateInCalendar.
     */
    String isoDate;
    /**
     * Which occurrence of its weekday within the month the shown day is. The values 2 and 4 drive
     * the Saturday notices.
     */
    private int weekOfMonth;

    private CalendarDao repository;
    private SharedPreferences.Editor prefsEditor;
    CardView choghadiyaListCard;
    private int dayNumber;
    /**
     * Reused row list for the slot adapter, cleared before each rebuild.
     */
    ArrayList<TodayChoghdiyu> choghadiyaItems;
    /**
     * The most recently started loader. onPause cancels it if it is still running.
     */
    PanchangLoadTask panchangTask;
    /**
     * City details from AppPreferences, read here as [0] the display name, possibly with a
     * bracketed suffix, [1] the latitude and [2] the longitude, all as strings.
     */
    String[] location;
    TextView cityView;

    public ImageView arcBackground;

    /**
     * Sun-time task started by the loader. onPause cancels it if it is still running.
     */
    LocationLoadTask locationTask;

    /**
     * Rows from getPanchangByDates for the shown day and the next. Row 0 feeds the labels, and row
     * 1, when present, gives the next sunrise.
     */
    ArrayList<PanchangList> panchangList = new ArrayList<>();
    RecyclerView choghadiyaList;
    RelativeLayout innerCircleRelative;
    View rootView;
    private int sunsetMinutes;
    ImageView sunriseListIcon;
    ImageView userEventIcon;


    /**
     * Tapping this icon opens the calendar screen at the shown date.
     */
    public ImageView touchDateIcon;

    /**
     * The review client, plus the ReviewInfo from a successful requestReviewFlow that
     * launchReviewFlow needs.
     */
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    ImageView sunsetListIcon;
    /**
     * Set to true when the user taps the day or night list toggle. While it is set, isDay is not
     * worked out from the clock, the arc is not animated, and the current-slot texts and arc
     * colours stay as they were.
     */
    boolean manualOverride;
    /**
     * Offset of the day after the shown one. setDayOffset and the arrows keep it equal to
     * dayOffset + 1.
     */
    int nextDayOffset = 1;

    LinearLayout dateDetailLayout;
    /**
     * Sunrise in HH:mm, used for the slot arithmetic. It stays "06:00" until the first bind copies
     * in either the computed time or the stored one.
     */
    String sunriseStr = "06:00";

    /**
     * ImageViews of the dialog's icon strip, in the same order as rashiModels.
     */
    private List<ImageView> rashiIcons = new ArrayList<>();
    /**
     * Slot names from R.array.choghadiya_arr. The slot numbers from Choghadiya index into it
     * starting at 1.
     */
    private String[] choghadiyaNames;
    /**
     * Dates from R.array.bank_holiday_date, compared as strings with the text of currentDateView.
     */
    private String[] bankHolidayDates;


    /**
     * Each of the four fade tables holds six vertical gradients, one for each stage of a 15-minute
     * fade. The init methods describe how the rows are filled.
     */
    int[][] dayArcColors;
    int[][] nightArcColors;
    int[][] dayArcAccentColors;

    /**
     * Sunset in HH:mm for the slot arithmetic, with the same default and the same source as
     * sunriseStr.
     */
    String sunsetStr = "06:00";

    /**
     * Sun times computed for the saved city by computeSunTimes. They stay null until a city with
     * coordinates has been processed.
     */
    String sunriseTime;

    /**
     * Given ACTION_TIME_TICK in onCreateView, before onResume registers the receiver with it.
     */
    IntentFilter timeTickFilter = new IntentFilter();

    /**
     * Whether the list shows day slots (true) or night slots (false). It follows the clock unless
     * manualOverride is on.
     */
    boolean isDay = false;
    private TextView sunriseTimeView;
    String nextDaySunrise;
    private TextView sunsetTimeView;
    private TextView todayRashiHeading;
    private TextView rashiTypeView;
    private TextView rashiLetterView;
    private TextView sunriseLabel;
    private TextView sunsetLabel;
    int[][] nightArcAccentColors;
    private TextView holidayDescView;
    LinearLayout sunsetListLayout;
    private TextView currentDateView;

    LinearLayout sunriseListLayout;
    private TextView currentDateText;
    /**
     * Minute of the ninth day boundary, which is also where the night list begins. The day-end
     * fade and the night-start fade both measure from it.
     */
    int nightEndMinutes;
    /**
     * Sunrise minute copied from sunriseStr on each update and used by the sunrise fades.
     */
    int sunriseMinutes;
    /**
     * "day" while the clock is in the day window, otherwise the empty string. It is compared with
     * isDay to decide whether the current slot gets flagged.
     */
    String dayOrNight;
    private TextView vikramSavantView;
    private TextView bankHolidayView;
    /**
     * Sign icons in sign order. Index n - 1 holds the sign that Global.indexOfRashiName numbers n.
     */
    int[] rashiDrawables = {R.drawable.mesh, R.drawable.vrusabh, R.drawable.mithon,
            R.drawable.kark, R.drawable.shih, R.drawable.kanya, R.drawable.tula, R.drawable.vrushik, R.drawable.dhanu,
            R.drawable.makar, R.drawable.kumbh, R.drawable.min};
    /**
     * How much of the current day or night window has passed, as a whole-number percentage.
     * updateChoghadiyaTimes sets it and animateArcProgress uses it.
     */
    int progressPercent;

    TextView rashiDescView;
    TextView rashiFutureView;
    String sunsetTime;
    private TextView dateDescView;

    RelativeLayout semiChartLayout;


    TextView dialogTitleView;
    RelativeLayout arcLayout;
    public ImageView nextDateButton;
    public ImageView previousDateButton;
    private TextView subhMuhuratView;
    GujaratiFontRegular currentChoghView;
    GujaratiFontRegular nextChoghView;
    GujaratiFontRegular remainingMinuteView;
    CardView currentChoghCard;
    private TextView pHolidayView;
    LinearLayout todayRashiLayout;
    /**
     * Wall-clock time in milliseconds before which ticks leave a manual day or night choice alone.
     * Each toggle sets it one minute ahead.
     */
    long refreshDeadline;

    /**
     * Android delivers ACTION_TIME_TICK once a minute to registered receivers. Each tick after
     * refreshDeadline drops the manual choice and recomputes from the clock, and earlier ticks do
     * nothing, so a toggle stays on screen for at least a minute. Exceptions are printed and
     * swallowed, so a failed update does not escape the receiver.
     */
    BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (refreshDeadline < System.currentTimeMillis()) {
                    manualOverride = false;
                    updateChoghadiyaTimes();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Makes only the first arc update in this fragment's life animate from zero. Later updates set
     * the progress at once.
     */
    boolean animationPlayed = false;

    /**
     * Builds the six sunrise-fade gradients. Rows 0 to 4 start as six entries of the first colour,
     * and the second loop then sets the last i + 1 entries of row i to the second colour, so row 0
     * has one such entry at the bottom and row 4 has five. Row 5 holds two entries of the second
     * colour, a solid fill. Stepping through rows 0 to 5 spreads the second colour upward.
     */
    private void initDayArcColors() {
        dayArcColors = new int[6][];
        dayArcColors[0] = new int[6];
        dayArcColors[1] = new int[6];
        dayArcColors[2] = new int[6];
        dayArcColors[3] = new int[6];
        dayArcColors[4] = new int[6];
        for (int i = 0; i <= 4; i++) {
            dayArcColors[i][5] = Color.parseColor("#FF8077");
            dayArcColors[i][1] = Color.parseColor("#FF8077");
            dayArcColors[i][2] = Color.parseColor("#FF8077");
            dayArcColors[i][3] = Color.parseColor("#FF8077");
            dayArcColors[i][4] = Color.parseColor("#FF8077");
            dayArcColors[i][0] = Color.parseColor("#FF8077");
        }
        dayArcColors[5] = new int[2];
        dayArcColors[5][0] = Color.parseColor("#FFA000");
        dayArcColors[5][1] = Color.parseColor("#FFA000");
        for (int i = 0; i <= 4; i++) {
            for (int j = 0; j <= i; j++) {
                dayArcColors[i][5 - j] = Color.parseColor("#FFA000");
            }
        }
    }

    /**
     * Opens the moon-sign dialog for the shown day. It does nothing until panchang rows are loaded
     * and the fragment is attached, because the current sign is read from row 0.
     */
    private void showRashiDialog() {
        if (getActivity() != null && panchangList != null && panchangList.size() > 0) {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.rashi_description);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 10);
            // Replaces the plain transparent background set just above with one inset by 10 pixels
            // on each side.
            dialog.getWindow().setBackgroundDrawable(insetDrawable);
            // The dialog's views go into fragment fields so that the icon-strip click handlers in
            // refreshRashiIcons can update this same dialog.
            dialogTitleView = (TextView) dialog.findViewById(R.id.tvTitle);
            rashiLayout = (LinearLayout) dialog.findViewById(R.id.rashilayout);
            rashiDescView = (TextView) dialog.findViewById(R.id.todayRashiDesc);
            rashiImage = (ImageView) dialog.findViewById(R.id.ivRashi);
            rashiFutureView = (TextView) dialog.findViewById(R.id.tvRashiBhavisya);
            ImageView closeDialogIcon = (ImageView) dialog.findViewById(R.id.ivClose);
            ImageView shareIcon = (ImageView) dialog.findViewById(R.id.ivShareRashi);
            ImageView rasiBg = (ImageView) dialog.findViewById(R.id.ivRashiCurrentCircle);

            closeDialogIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            rashiDescView.setMovementMethod(new ScrollingMovementMethod());
            // The title and heading come from the sign name that bindDayDetails put in
            // rashiTypeView. When that is empty they keep the layout's text, and shareText keeps
            // its previous value.
            if (rashiTypeView != null && !rashiTypeView.getText().toString().isEmpty()) {
                dialogTitleView.setText(rashiTypeView.getText().toString());
                rashiFutureView.setText(String.valueOf(getResources().getString(R.string.rashi_bhavisya) + " " + rashiTypeView.getText().toString() + " " + "(" + Global.getRashiLetters(Global.indexOfRashiName(rashiTypeView.getText().toString().trim())) + ")"));

                if (rashiFutureView != null) {
                    shareText = rashiFutureView.getText().toString().trim();
                }
            }
            // The large image and each strip icon use R.dimen.rashi_image_size, and their circle
            // backgrounds are 20 pixels larger in each direction.
            int rashiImgWidth = (int) getResources().getDimension(R.dimen.rashi_image_size);
            rashiImage.getLayoutParams().height = rashiImgWidth;
            rashiImage.getLayoutParams().width = rashiImgWidth;
            rasiBg.getLayoutParams().height = (rashiImgWidth + 20);
            rasiBg.getLayoutParams().width = (rashiImgWidth + 20);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares only while a description is shown. The text is the heading, then the
                    // description, then a fixed promotional line.
                    if (rashiDescView != null && !rashiDescView.getText().toString().isEmpty()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + " : " + rashiDescView.getText().toString() + "\n\n" + "હવે મેળવો ગુજરાતી પંચાંગ, દરરોજ ના ચોઘડિયા, રાશિ, જાહેર રાજા ના દિવસો, તહેવારો, સૂર્યોદય અને સૂર્યાસ્ત નો સમય અને ઘણું બધું તમારા એન્ડ્રોઇડ ફોન પર. એપ્લિકેશન ઇન્સ્ટોલ કરવા માટે : https://share.example/app");

                        startActivity(Intent.createChooser(shareIntent, "Share Rashi content"));
                    }
                }
            });

            // Global.indexOfRashiName numbers the signs from 1, so a result of 1 picks
            // rashiDrawables[0]. The strip is then rebuilt without the current sign.
            int rashiNumber = Global.indexOfRashiName(panchangList.get(0).getPMoonsign());
            rebuildRashiList(rashiDrawables[rashiNumber - 1]);
            rashiImage.setImageResource(rashiDrawables[rashiNumber - 1]);

            rashiDescView.setText(Global.getRashiDescription(rashiNumber));

            rashiDescView.setMovementMethod(new ScrollingMovementMethod());
            // Fills the strip from the rashiModels just rebuilt. It must run after the dialog
            // views are looked up, because refreshRashiIcons adds its icons to rashiLayout.
            refreshRashiIcons();
            dialog.show();
        }
    }

    /**
     * Asks the Play in-app review flow for a ReviewInfo and launches it. When the launch succeeds,
     * REVIEW_POS is stored as true so onCreateView stops calling this method. When the request
     * fails, the store listing opens instead.
     */
    private void requestAppReview() {
        reviewManager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(getActivity(), reviewInfo);
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // commit writes synchronously, so the flag is on disk before the next
                            // onCreateView reads it.
                            prefsEditor.putBoolean("REVIEW_POS", true);
                            prefsEditor.putString("rateStatus", "Success");
                            prefsEditor.commit();
                        }
                    });
                } else {
                    getContext().getPackageName();
                    try {
                        openStoreListing();
                    } catch (ActivityNotFoundException e) {
                        openStoreListing();
                    }

                }
            }
        });
    }

    /**
     * Rebuilds rashiModels with every sign whose icon differs from rashiDrawable. Given the
     * current sign's icon it yields eleven models, and given an icon not in the table it yields
     * all twelve. Descriptions and names are fetched by 1-based number, i + 1.
     */
    private void rebuildRashiList(int rashiDrawable) {
        if (rashiModels != null && rashiModels.size() > 0) {
            rashiModels.clear();
        }
        rashiModels = new ArrayList<>();
        for (int i = 0; i < rashiDrawables.length; i++) {
            if (rashiDrawable != rashiDrawables[i]) {
                RashiModel rashiModel = new RashiModel(rashiDrawables[i], i, Global.getRashiDescription(i + 1), Global.getRashiName(i + 1));
                rashiModels.add(rashiModel);
            }
        }
    }

    /**
     * Picks the slot sequence and the heading from isDay, then fills the list with the matching
     * boundaries. currentChoghadiyaTime is the slot time from Choghadiya that marks which row to
     * flag.
     */
    private void updateChoghadiyaList(Choghadiya choghadiya, int day, String currentChoghadiyaTime) {
        List<Integer> choghadiyaNumbers = null;

        if (isDay) {
            choghadiyaNumbers = choghadiya.getDayList(day);
            dayChoghdiyuView.setText(getResources().getString(R.string.divas_choghadiya));

        } else {
            dayChoghdiyuView.setText(getResources().getString(R.string.ratri_choghadiya));
            choghadiyaNumbers = choghadiya.getNightList(day);
        }
        // The current slot is highlighted only when the shown list belongs to the other period
        // than the one the clock is in.
        if (!dayOrNight.isEmpty() && dayOrNight.equals("day")) {
            // When the clock is in the day window, only the day list asks for the flag; when it is
            // in the night window, only the night list does. A list for the other period is built
            // without a flagged row.
            if (!isDay) {
                populateChoghadiyaItems(nightTimes, choghadiyaNumbers, currentChoghadiyaTime, false);
            } else {
                populateChoghadiyaItems(dayTimes, choghadiyaNumbers, currentChoghadiyaTime, true);
            }
        } else {
            if (isDay) {
                populateChoghadiyaItems(dayTimes, choghadiyaNumbers, currentChoghadiyaTime, false);
            } else {
                populateChoghadiyaItems(nightTimes, choghadiyaNumbers, currentChoghadiyaTime, true);
            }
        }

    }

    /**
     * Turns nine boundaries and their slot numbers into eight list rows, replays the chart and the
     * arc where allowed, and installs a fresh adapter scrolled to the current row.
     * choghadiyaNumbers must hold at least times.size() - 1 entries, each between 1 and the length
     * of choghadiyaNames.
     */
    private void populateChoghadiyaItems(ArrayList<String> times, List<Integer> choghadiyaNumbers, String currentChoghadiyaTime, boolean currentChogadiya) {
        TodayChoghdiyu item;
        // The chart is redrawn on every clock-driven update, but on a manual toggle only when the
        // shown day is not today.
        if (!manualOverride || dayOffset != 0) {
            animateChoghadiyaChart(choghadiyaNumbers);
        }
        if (!manualOverride) {
            animateArcProgress();
        }
        if (choghadiyaItems != null && choghadiyaItems.size() > 0) {
            choghadiyaItems.clear();
        }
        int currentPosition = 0;
        if (choghadiyaNames != null) {
            // Nine boundaries make eight rows, and row i runs from boundary i to boundary i + 1.
            for (int i = 0; i < (times.size() - 1); i++) {
                item = new TodayChoghdiyu();
                // choghadiyaNumbers holds 1-based indexes into choghadiyaNames.
                item.setType(choghadiyaNames[choghadiyaNumbers.get(i) - 1]);

                // These four names mark a row as auspicious for the adapter to style. The chart
                // makes the same split using string resources.
                if (choghadiyaNames[choghadiyaNumbers.get(i) - 1].equalsIgnoreCase("શુભ")
                        || choghadiyaNames[choghadiyaNumbers.get(i) - 1].equalsIgnoreCase("ચલ")
                        || choghadiyaNames[choghadiyaNumbers.get(i) - 1].equalsIgnoreCase("અમૃત")
                        || choghadiyaNames[choghadiyaNumbers.get(i) - 1].equalsIgnoreCase("લાભ")
                ) {
                    item.setIsSubh(true);
                } else {
                    item.setIsSubh(false);
                }
                // For a list that was not asked to mark the current slot, setFlag is never called.
                if (currentChogadiya) {

                    String[] chogTime = splitTime(times.get(i));
                    String[] currentTime = splitTime(currentChoghadiyaTime);
                    // The HH:mm parts are compared as numbers, so "06:05" and "6:05" match. The
                    // flag is set only for today. currentPosition stays 0 when no slot matches and is
                    // passed to the list below either way.
                    if (dayOffset == 0 && Integer.parseInt(chogTime[0]) == Integer.parseInt(currentTime[0])
                            && Integer.parseInt(chogTime[1]) == Integer.parseInt(currentTime[1])) {
                        item.setFlag(true);
                        currentPosition = i;
                    } else {
                        item.setFlag(false);
                    }
                }
                // Times pass through AppUtils.formatTime and are converted to Gujarati digits for
                // display. The raw HH:mm strings stay only in times.
                item.setStarttime(Global.toGujaratiDigits(AppUtils.formatTime(times.get(i), false)).toString());
                item.setEndtime(Global.toGujaratiDigits(AppUtils.formatTime(times.get(i + 1), false)).toString());


                choghadiyaItems.add(item);

            }
        }

        // The list stays as it was when no rows were built or the fragment is detached. Otherwise,
        // with row 5 flagged, scrollToPosition(5) brings that row into view.
        if (choghadiyaItems != null && choghadiyaItems.size() > 0 && choghadiyaList != null
                && getActivity() != null) {
            // Large and extra-large screens count as tablets for the adapter's layout choice.
            boolean isTablet = isTabletLayout(getActivity());
            choghadiyaAdapter = new ChoghdiyuAdapter(getActivity(), choghadiyaItems, this, true, isTablet);
            choghadiyaList.setAdapter(choghadiyaAdapter);
            choghadiyaList.scrollToPosition(currentPosition);
        }
    }

    /**
     * Shows the user-event icon when the first event row for dateString has text, and hides it
     * otherwise. Tapping the icon shows that text in an alert. Any exception, including one from
     * the lookup, leaves the icon as it was.
     */
    private void updateEventIcon() {
        try {
            if (eventList != null && eventList.size() > 0) {
                eventList.clear();
            }

            eventList = repository.getUserEventByDate(dateString);
            if (eventList != null && eventList.size() > 0 && eventList.get(0).getPUserEvent() != null && !eventList.get(0).getPUserEvent().isEmpty()) {
                userEventIcon.setVisibility(View.VISIBLE);

                userEventIcon.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage(getResources().getString(R.string.event) + eventList.get(0).getPUserEvent())
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }).create()
                                        .show();
                            }
                        });

            } else {
                userEventIcon.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Splits an "HH:mm" string into its hour and minute parts. A string without a colon gives a
     * single part, and reading [1] from it then throws.
     */
    private String[] splitTime(String timeString) {
        return timeString.split(":");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Gives each main block the fade_in animation, all sharing one Animation object, so they fade
     * together after a bind.
     */
    public void animateViews(boolean b) {
        Animation semioutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_more_delay);

        Animation slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        if (innerCircleRelative != null) {
            innerCircleRelative.setAnimation(semioutAnim);
        }
        if (innerCircleLayout != null) {
            innerCircleLayout.setAnimation(semioutAnim);
        }

        vikramSavantView.setAnimation(semioutAnim);

        pHolidayView.setAnimation(semioutAnim);

        holidayDescView.setAnimation(semioutAnim);

        choghadiyaList.setAnimation(semioutAnim);

        currentLayout.setAnimation(semioutAnim);
    }

    /**
     * The arrows shift the shown day by one and reload. The sunrise and sunset list toggles switch
     * the list between day and night for at least a minute without reloading. Other views
     * registered with this listener match no case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivNextDate:
                dayOffset++;
                nextDayOffset++;
                // roll changes the day of the year without carrying into the year field. The
                // loader works from dayOffset, not from calendar.
                calendar.roll(Calendar.DAY_OF_YEAR, 1);
                loadPanchangAsync();
                break;
            case R.id.ivPreviousDate:
                dayOffset--;
                nextDayOffset--;
                calendar.roll(Calendar.DAY_OF_YEAR, -1);
                loadPanchangAsync();
                break;
            case R.id.llSunriseList:
                isDay = true;
                manualOverride = true;
                // The manual choice lasts until the first tick after this deadline, one minute
                // from now.
                refreshDeadline = System.currentTimeMillis() + 1000 * 60;
                try {
                    updateChoghadiyaTimes();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                break;
            case R.id.llSunsetList:

                refreshDeadline = System.currentTimeMillis() + 1000 * 60;
                isDay = false;
                manualOverride = true;
                try {
                    updateChoghadiyaTimes();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repository over the installed database, opened once per fragment and used for the
        // panchang, holiday and event lookups.
        repository = new SqliteCalendarDao(new DatabaseInstaller(getActivity()).getDatabase());

    }

    int dayOffset;

    /**
     * Sets which day this page shows, with 0 for today, and keeps nextDayOffset one past it. The
     * first load in onCreateView reads dayOffset, so this must be called before the view is
     * created for that load to use it.
     */
    public void setDayOffset(int offset) {
        dayOffset = offset;
        nextDayOffset = dayOffset + 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Initialize Ad
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Counts view creations while no review has been launched. Example: stored counts 0
        // through 10 are each incremented, so the eleventh creation stores 11. From the twelfth
        // creation on, each one calls requestAppReview until REVIEW_POS becomes true.
        prefs = getActivity().getSharedPreferences("OPEN_COUNT", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        int count = prefs.getInt("M_COUNT", 0);

        boolean reviewPos = prefs.getBoolean("REVIEW_POS", false);
        if (count <= 10 && !reviewPos) {
            count = count + 1;

            prefsEditor.putInt("M_COUNT", count);
            prefsEditor.putBoolean("REVIEW_POS", false);
            prefsEditor.commit();
            prefsEditor.apply();
        } else {
            if (!reviewPos) {
                requestAppReview();
            }
        }

        try {
            // Screen sizes come from MainActivity's static fields. Sizes of 0, any failure, and
            // screens taller than 800 and wider than 480 all get the large layout.
            if (MainActivity.screenHeight > 0 && MainActivity.screenWidth > 0) {
                if (MainActivity.screenHeight > 800 && MainActivity.screenWidth > 480) {
                    rootView = inflater.inflate(R.layout.for_big_resolution, container, false);
                } else {
                    rootView = inflater.inflate(R.layout.for_small_resolution, container, false);
                }
            } else {

                rootView = inflater.inflate(R.layout.for_big_resolution, container, false);
            }
        } catch (Exception e) {
            rootView = inflater.inflate(R.layout.for_big_resolution, container, false);
            e.printStackTrace();
        }

        try {

            // Marks the first drawer item and sets the title. Failures are printed and ignored so
            // the page still builds.
            if (MainActivity.navigationView != null) {
                MainActivity.navigationView.getMenu().getItem(0).setChecked(true);
            }

            if (MainActivity.titleView != null) {
                MainActivity.titleView.setText(getResources().getString(R.string.gujarati_calendar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bankHolidayDates = getContext().getResources().getStringArray(R.array.bank_holiday_date);

        // The tick filter is prepared here and used when onResume registers the receiver.
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        semiCircleChart = (SemiCircle) rootView.findViewById(R.id.semi_circle_chart);
        semiCircleChart.setInnerCircleRatio(270);
        // bindViews must run before loadPanchangAsync, which hides userEventIcon immediately. The
        // bind itself arrives later on the main thread.
        bindViews();
        loadPanchangAsync();

        // The four fade tables are built here, and updateChoghadiyaTimes also builds any that are
        // still null before using them.
        initNightArcColors();
        initNightArcAccentColors();
        initDayArcColors();
        initDayArcAccentColors();
        touchDateIcon.bringToFront();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unregisters the tick receiver that onResume registered, so the two calls must stay paired.
     * It also cancels loaders that are still running, so their onPostExecute does not bind the
     * page after the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
        if (panchangTask != null) {
            if (panchangTask.getStatus() == AsyncTask.Status.RUNNING) {
                panchangTask.cancel(true);
            }
        }

        if (locationTask != null) {
            if (locationTask.getStatus() == AsyncTask.Status.RUNNING) {
                locationTask.cancel(true);
            }
        }
    }

    @Override
    public void onResume() {
        // Registers the tick receiver for as long as the page is resumed, and shows the main
        // search bar.
        super.onResume();
        if (getActivity() != null) {
            getActivity().registerReceiver(timeTickReceiver, timeTickFilter);
        }
        try {

            if (getActivity() != null && MainActivity.searchLayout != null) {
                MainActivity.searchLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Loads the panchang rows for the shown day and the next. doInBackground writes dateString,
     * isoDate, location and panchangList, which the main thread reads when binding.
     */
    private class PanchangLoadTask extends AsyncTask<String, Void, String> {
        String nextDateString;

        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(String... arg) {

            // The shown date is today plus dayOffset days, and add carries across months and
            // years. Example: dayOffset -1 on the first of a month gives the last day of the
            // previous month.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            if (dayOffset != 0) {
                cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, dayOffset);
            }
            dateString = sdf.format(cal.getTime());
            isoDate = dtFormat.format(cal.getTime());
            // The next date is today plus nextDayOffset days, so with nextDayOffset 1 it is
            // tomorrow in either branch.
            int daysToAdd = 1;
            Calendar nextCal;
            if (nextDayOffset == 1) {
                nextCal = Calendar.getInstance();
            } else {
                nextCal = Calendar.getInstance();
                daysToAdd = nextDayOffset;
            }
            nextCal.add(Calendar.DAY_OF_YEAR, daysToAdd);
            nextDateString = sdf.format(nextCal.getTime());
            try {
                // When a city is saved, LocationLoadTask computes the sun times, and its
                // onPostExecute binds the page. Under AsyncTask's default serial executor it
                // starts only after this task returns, so panchangList is already assigned when it
                // runs.
                AppPreferences preferences = new AppPreferences(getContext());

                location = preferences.getCityDetails();
                if (location != null && !location[0].isEmpty() && getActivity() != null) {
                    locationTask = new LocationLoadTask(cal, nextCal);
                    locationTask.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fetched whether or not a city is saved, so the bind always has the stored times to
            // fall back on.
            panchangList = repository.getPanchangByDates(dateString, nextDateString);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Binds here only when no city is saved or the fragment is detached. When a city is
            // saved, the bind is left to LocationLoadTask.
            if (location == null || location[0] == null || location[0].isEmpty() || getActivity() == null) {
                bindDayDetails();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            // Reads the real current day, independent of dayOffset.
            Calendar cal = Calendar.getInstance();
            dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * Computes sunrise and sunset for the shown day, and sunrise for the next day, from the saved
     * coordinates in the time zone that AstroUtils finds for them. If either coordinate is empty,
     * the three fields keep their previous values. location must be non-null and hold at least
     * three entries.
     */
    private void computeSunTimes(Calendar calendar, Calendar nextCal) {
        if (!location[1].isEmpty() && !location[2].isEmpty()) {
            LatLng latLng = new LatLng(Double.parseDouble(location[1]), Double.parseDouble(location[2]));
            String timeZone = AstroUtils.getTimeZoneId(latLng.getLatitude(), latLng.getLongitude());

            GeoLocation geoLocation = new GeoLocation(latLng.getLatitude(), latLng.getLongitude());
            SunTimesCalculator sunTimesCalculator = new SunTimesCalculator(geoLocation, timeZone);
            sunriseTime = sunTimesCalculator.getSunrise(calendar);
            sunsetTime = sunTimesCalculator.getSunset(calendar);
            nextDaySunrise = sunTimesCalculator.getSunrise(nextCal);
        }
    }

    /**
     * Starts a fresh load with the manual choice cleared. Today loads at once; other days wait 500
     * ms on a Handler, so quick arrow taps each start their own delayed load.
     */
    private void loadPanchangAsync() {
        try {
            userEventIcon.setVisibility(View.GONE);
            manualOverride = false;
            if (dayOffset == 0) {
                panchangTask = new PanchangLoadTask();
                panchangTask.execute();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        panchangTask = new PanchangLoadTask();
                        panchangTask.execute();
                    }
                }, 500);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The main progress bar is hidden when the load starts, not when the page binds.
        if (getActivity() != null && MainActivity.progressBar != null) {
            MainActivity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs computeSunTimes off the main thread for the two dates the loader chose, then binds the
     * page on the main thread.
     */
    private class LocationLoadTask extends AsyncTask<Calender, String, String> {
        Calendar calendar;
        Calendar nextCal;

        LocationLoadTask(Calendar calendar, Calendar nextCal) {
            super();
            this.calendar = calendar;
            this.nextCal = nextCal;
        }

        @Override
        protected String doInBackground(Calender... p) {
            computeSunTimes(calendar, nextCal);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            bindDayDetails();
        }
    }

    /**
     * Opens calendar screen 1 in MainActivity, at the shown date for other days and with an empty
     * date for today.
     */
    private void openDateInCalendar() {
        try {
            if (getActivity() != null) {
                if (dayOffset != 0) {
                    ((MainActivity) getActivity()).loadScreen(1, isoDate);
                } else {

                    ((MainActivity) getActivity()).loadScreen(1, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the labels for the shown day from panchangList and the holiday table, then runs the
     * slot update, the event lookup and the fade-in. Most of this needs the fragment attached and
     * row 0 of panchangList, but the Saturday and bank-holiday checks at the end run in any case.
     */
    private void bindDayDetails() {
        userEventIcon.setVisibility(View.GONE);
        if (getActivity() != null) {
            // Today shows the current-slot card and both arcs, and updateChoghadiyaTimes then
            // hides one of the arcs. Other days hide the card and both arcs.
            if (dayOffset == 0) {
                currentChoghCard.setVisibility(View.VISIBLE);
                semiChartLayout.setVisibility(View.VISIBLE);
                nightArc.setVisibility(View.VISIBLE);
                dayArc.setVisibility(View.VISIBLE);
            } else {
                currentChoghCard.setVisibility(View.GONE);
                nightArc.setVisibility(View.GONE);
                dayArc.setVisibility(View.GONE);
            }

            // dateString is "dd/MM/yyyy", so part 0 is the day, part 1 the month and part 2 the
            // year.
            String[] date = dateString.split("/");
            int month = Integer.valueOf(date[1]);
            if (dayOffset != 0) {
                currentDateText.setText(Global.toGujaratiDigits(date[0]));
            } else {

                currentDateText.setText(Global.toGujaratiDigits(date[0]));
            }

            String year = String.valueOf(date[2]);
            // A day without panchang rows has no Saturday number
            weekOfMonth = 0;
            if (panchangList != null && panchangList.size() > 0) {
                String dt = Global.toEnglishDigits(date[0]);
                dayNumber = Integer.parseInt(dt);


                dayNumber = dayNumber + sunsetMinutes;

                String dtStart = panchangList.get(0).getPDate();

                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date panchangDate = format.parse(dtStart);


                    // calendar is reset to the first row's date so that DAY_OF_WEEK_IN_MONTH is
                    // read for the stored date. If that date fails to parse, calendar keeps its
                    // previous value.
                    calendar = Calendar.getInstance();
                    calendar.setTime(panchangDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The Saturday's number within its month, whatever day the month starts on
                weekOfMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                calendar.get(Calendar.DAY_OF_WEEK);

                yearView.setText(String.valueOf(getResources().getString(R.string.year) + " " + Global.toGujaratiDigits(year)));

                try {
                    monthView.setText(String.valueOf(Global.getMonthName(month)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Holiday rows for the shown date. A row with status "1" appends a formatted tithi
            // line to holidayDescView, starting a new line once some text is already there. A row
            // with any other status sets holidayDescView to the R.string.aaj_naa_day_raja_nathi
            // text and puts its own name in pHolidayView, and a row without a name sets the same
            // text.
            ArrayList<Holiday> list = repository.getHolidaysByDate(dateString);
            holidayDescView.setText("");
            boolean tithiExists = false;
            boolean pHolidayExists = false;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i) != null && list.get(i).getHNameGuj() != null && !list.get(i).getHNameGuj().isEmpty()) {
                        if (list.get(i).getHStatus().equals("1")) {
                            if (holidayDescView.getText().length() > 1) {
                                holidayDescView.append("\n");
                            }
                            holidayDescView.append(String.format(getResources().getString(R.string.aaje_tithi_chhe), list.get(i).getHNameGuj()));
                            tithiExists = true;
                        } else {
                            holidayDescView.setText(getResources().getString(R.string.aaj_naa_day_raja_nathi));
                            pHolidayView.setVisibility(View.VISIBLE);
                            String strHoliday = String.format(getResources().getString(R.string.aaje_tithi_chhe), list.get(i).getHNameGuj());
                            pHolidayView.setText(String.format(strHoliday));
                            pHolidayExists = true;
                        }
                    } else {
                        holidayDescView.setText(getResources().getString(R.string.aaj_naa_day_raja_nathi));
                    }
                }
            } else {
                holidayDescView.setText(getResources().getString(R.string.aaj_naa_day_raja_nathi));
            }

            if (panchangList != null && panchangList.size() > 0) {


                dayView.setText(panchangList.get(0).getPDay());
                dateDescView.setText(String.valueOf(panchangList.get(0).getPChandramasa() + " " + panchangList.get(0).getPPaksha() + " " + panchangList.get(0).getPTithi()));
                currentDateView.setText(panchangList.get(0).getPDate());
                dayView.getText().toString();
                // When a status-1 row exists, pHolidayView shows the stored panchang holiday if
                // that holiday is non-empty and differs from the row's name, and is hidden
                // otherwise. Each row sets it again, so the last row decides.
                if (list != null && list.size() > 0 && tithiExists) {
                    for (int i = 0; i < list.size(); i++) {

                        if (list.get(i) != null && list.get(i).getHNameGuj() != null && !list.get(i).getHNameGuj().isEmpty()) {
                            if (!panchangList.get(0).getPHoliday().isEmpty() && !panchangList.get(0).getPHoliday().equalsIgnoreCase(list.get(i).getHNameGuj())) {
                                pHolidayView.setVisibility(View.VISIBLE);
                                pHolidayView.setText(String.format(getResources().getString(R.string.aaje_tithi_chhe), panchangList.get(0).getPHoliday()));
                                continue;
                            }
                        } else if (!panchangList.get(0).getPHoliday().isEmpty()) {
                            pHolidayView.setVisibility(View.VISIBLE);
                            pHolidayView.setText(String.format(getResources().getString(R.string.aaje_tithi_chhe), panchangList.get(0).getPHoliday()));
                            continue;
                        }
                        pHolidayView.setVisibility(View.GONE);
                    }
                } else {
                    // An empty stored holiday, or the text "null", counts as absent here.
                    if (panchangList.get(0).getPHoliday() != null && !panchangList.get(0).getPHoliday().isEmpty() && !panchangList.get(0).getPHoliday().equals("null")) {
                        pHolidayView.setVisibility(View.VISIBLE);
                        pHolidayView.setText(String.format(getResources().getString(R.string.aaje_tithi_chhe), panchangList.get(0).getPHoliday()));
                    } else {
                        if (!pHolidayExists) {
                            pHolidayView.setVisibility(View.GONE);
                        }
                    }
                }

                todayRashiHeading.setText(getResources().getString(R.string.aaj_ni_rashi));
                // The slot arithmetic uses the computed times when a city is saved and both times
                // were computed. Otherwise it uses the English-format times stored in row 0.
                if (location != null && !location[0].isEmpty() && sunriseTime != null && !sunriseTime.isEmpty() &&
                        sunsetTime != null && !sunsetTime.isEmpty()) {
                    sunriseStr = sunriseTime;
                    sunsetStr = sunsetTime;
                } else {
                    sunriseStr = panchangList.get(0).getPSunriseEng();
                    sunsetStr = panchangList.get(0).getPSunsetEng();
                }
                // The moon sign's 1-based index picks both its icon and its letters.
                rashiIcon.setImageResource(rashiDrawables[Global.indexOfRashiName(panchangList.get(0).getPMoonsign()) - 1]);
                vikramSavantView.setText(getResources().getString(R.string.vikram_savant_text) + " " + panchangList.get(0).getPVikramSamvat());
                rashiTypeView.setText(panchangList.get(0).getPMoonsign());
                rashiLetterView.setText(" " + "(" + Global.getRashiLetters(Global.indexOfRashiName(panchangList.get(0).getPMoonsign())) + ")");
                // The Abhijit muhurta line is shown only when row 0 has one.
                if (!panchangList.get(0).getPAbhijitMuhurta().isEmpty()) {
                    subhMuhuratView.setText(String.valueOf(getResources().getString(R.string.subh_muhurat) + " : " + panchangList.get(0).getPAbhijitMuhurta()));
                    subhMuhuratView.setVisibility(View.VISIBLE);
                } else {
                    subhMuhuratView.setVisibility(View.GONE);
                }

                // The same condition decides where the displayed times come from. Without computed
                // times, the stored display times are shown and the city label is hidden.
                if (location != null && !location[0].isEmpty() && sunriseTime != null && !sunriseTime.isEmpty() &&
                        sunsetTime != null && !sunsetTime.isEmpty()) {
                    if (MainActivity.cityNameView != null) {
                        // Only the part of the city name before the first "(" is shown, trimmed.
                        MainActivity.cityNameView.setText(location[0].split("\\(")[0].trim());
                    }

                    sunriseTimeView.setText(Global.toGujaratiDigits(sunriseTime));
                    sunsetTimeView.setText(Global.toGujaratiDigits(sunsetTime));
                } else {
                    cityView.setVisibility(View.GONE);
                    sunriseTimeView.setText(Global.toGujaratiDigits(panchangList.get(0).getPSunrise()));
                    sunsetTimeView.setText(Global.toGujaratiDigits(panchangList.get(0).getPSunset()));
                }
            }

            // Runs after the sun strings are set, because it splits the day using sunriseStr and
            // sunsetStr.
            try {
                updateChoghadiyaTimes();
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateEventIcon();
            animateViews(true);
        }

        // The second or fourth Saturday of the month, by a day name equal to this literal, shows
        // its notice.
        if (weekOfMonth == 2 && panchangList.get(0).getPDay().equalsIgnoreCase("શનિવાર")) {
            bankHolidayView.setVisibility(View.VISIBLE);
            bankHolidayView.setText(getResources().getString(R.string.second_saturday));
        } else if (weekOfMonth == 4 && panchangList.get(0).getPDay().equalsIgnoreCase("શનિવાર")) {
            bankHolidayView.setVisibility(View.VISIBLE);
            bankHolidayView.setText(getResources().getString(R.string.forth_saturday));
        } else {
            bankHolidayView.setVisibility(View.GONE);
        }
        // A date listed in bank_holiday_date replaces the Saturday notice with the bank holiday
        // text. The match is made against row 0's date as shown in currentDateView.
        for (int i = 0; i < bankHolidayDates.length; i++) {
            if (bankHolidayDates[i].equalsIgnoreCase(currentDateView.getText().toString())) {
                bankHolidayView.setVisibility(View.VISIBLE);
                bankHolidayView.setText(getResources().getString(R.string.bank_holiday));
                break;
            }
        }
    }

    /**
     * Re-creates the dialog's icon strip from rashiModels, inflating one item per model and
     * recording each ImageView in rashiIcons. Tapping an icon shows that sign in the dialog, then
     * rebuilds the strip without it, so the previously shown sign returns to the strip.
     */
    private void refreshRashiIcons() {
        rashiLayout.removeAllViews();
        int rashiImgWidth = (int) getResources().getDimension(R.dimen.rashi_image_size);

        if (rashiModels != null && rashiModels.size() > 0) {
            if (rashiIcons != null && rashiIcons.size() > 0) {
                rashiIcons.clear();
            }
            for (int i = 0; i < rashiModels.size(); i++) {
                View sampleView = LayoutInflater.from(getActivity()).inflate(R.layout.background_item_image, null);
                ImageView sampleImg = (ImageView) sampleView.findViewById(R.id.iv_background);
                ImageView image_current_circle = (ImageView) sampleView.findViewById(R.id.ivCircle);
                sampleImg.getLayoutParams().height = rashiImgWidth;
                sampleImg.getLayoutParams().width = rashiImgWidth;
                image_current_circle.getLayoutParams().height = (rashiImgWidth + 20);
                image_current_circle.getLayoutParams().width = (rashiImgWidth + 20);

                if (rashiModels != null && rashiModels.size() > 0) {
                    sampleImg.setImageResource(rashiModels.get(i).getBackgroundThumbnail());
                    sampleImg.setTag(rashiModels.get(i).getTag());
                }
                rashiIcons.add(sampleImg);
                sampleImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The tapped view's tag, taken from its model below, finds the model
                            // again. Failures are printed and the dialog stays as it was.
                            RashiModel rashiModel = findRashiForView((ImageView) view);
                            if (rashiModel != null) {
                                rashiDescView.setText(rashiModel.getDescritption());
                                rashiImage.setImageResource(rashiModel.getBackgroundThumbnail());
                                dialogTitleView.setText(rashiModel.getRashiName());
                                rashiFutureView.setText(String.valueOf(getResources().getString(R.string.rashi_bhavisya) + " " + rashiModel.getRashiName() + " " + "(" + Global.getRashiLetters(Global.indexOfRashiName(rashiModel.getRashiName())) + ")"));
                                if (rashiFutureView != null) {
                                    shareText = rashiFutureView.getText().toString().trim();
                                }

                                // Must come after the text updates: the rebuild replaces
                                // rashiModels, and the refresh removes the tapped icon itself.
                                rebuildRashiList(rashiModel.getBackgroundThumbnail());
                                refreshRashiIcons();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                rashiLayout.addView(sampleView);
            }

        }
    }

    /**
     * Returns the model whose tag equals the image's tag, checking as many entries as rashiIcons
     * holds. rashiIcons and rashiModels are filled together, so their indexes line up. With no
     * match it returns the first model.
     */
    private RashiModel findRashiForView(ImageView img) {
        if (rashiIcons != null && rashiIcons.size() > 0) {
            for (int i = 0; i < rashiIcons.size(); i++) {
                if ((int) img.getTag() == rashiModels.get(i).getTag()) {
                    return rashiModels.get(i);
                }
            }
        }
        return rashiModels.get(0);
    }

    /**
     * Clears the semicircle chart and adds one segment of value 1 per slot number, so all segments
     * are equal in size. Each segment's colour depends on whether the slot's name matches one of
     * the four auspicious string resources.
     */
    private void animateChoghadiyaChart(List<Integer> choghadiyaNumbers) {
        ChartData data = null;
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_more_delay);
        semiCircleChart.clearData();
        data = new ChartData();
        data.reset();

        for (int i = 0; i < choghadiyaNumbers.size(); i++) {
            String choghName = choghadiyaNames[choghadiyaNumbers.get(i) - 1];
            data = new ChartData();
            if (choghName.equalsIgnoreCase(getResources().getString(R.string.ch_shubh)) ||
                    choghName.equalsIgnoreCase(getResources().getString(R.string.ch_chal)) ||
                    choghName.equalsIgnoreCase(getResources().getString(R.string.ch_amrit)) ||
                    choghName.equalsIgnoreCase(getResources().getString(R.string.ch_labh))) {
                data.setColor(getResources().getColor(R.color.dark_green));
            } else {
                data.setColor(getResources().getColor(R.color.dark_brown));
            }
            data.setValue(1.0F);


            semiCircleChart.addData(data);
        }
        semiCircleChart.invalidate();
        semiCircleChart.setVisibility(View.VISIBLE);
        semiCircleChart.setAnimation(fadeIn);
    }

    /**
     * Shows the gradient as an oval behind the arcs, with the first colour at the top and the last
     * at the bottom. A later setImageResource on arcBackground replaces it.
     */
    public void setArcGradient(int[] gradient) {
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, gradient);
        float cornerRadius = 270;
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // Set the background
        arcBackground.setImageDrawable(gradientDrawable);
        arcBackground.invalidate();
    }

    /**
     * Looks up the views in rootView and wires their listeners, so rootView must be inflated
     * first. It also creates the Choghadiya helper and sets both cards to white with elevation 4.
     */
    private void bindViews() {

        dayArc = (ArcSeekBar) rootView.findViewById(R.id.arcSeekBarDay);
        nightArc = (ArcSeekBar) rootView.findViewById(R.id.arcSeekBarNight);
        // Both arcs consume every touch, so they only display progress and cannot be dragged.
        nightArc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        dayArc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        innerCircleRelative = (RelativeLayout) rootView.findViewById(R.id.rlInncerCircle);
        cityView = (TextView) rootView.findViewById(R.id.tvCity);
        currentLayout = (RelativeLayout) rootView.findViewById(R.id.rlCurrent);
        innerCircleLayout = (LinearLayout) rootView.findViewById(R.id.llInncerCircle);
        nextDateButton = (ImageView) rootView.findViewById(R.id.ivNextDate);
        nextDateButton.setOnClickListener(this);
        previousDateButton = (ImageView) rootView.findViewById(R.id.ivPreviousDate);
        previousDateButton.setOnClickListener(this);

        arcBackground = (ImageView) rootView.findViewById(R.id.imageview);

        touchDateIcon = (ImageView) rootView.findViewById(R.id.ivTouchDate);
        topBar = (RelativeLayout) rootView.findViewById(R.id.rlTop);
        choghadiyaList = (RecyclerView) rootView.findViewById(R.id.rlTodayChoghdiyu);
        choghadiyaList.setLayoutManager(new LinearLayoutManager(getActivity()));
        yearView = (TextView) rootView.findViewById(R.id.tvCurrentYear);
        dateDetailLayout = (LinearLayout) rootView.findViewById(R.id.rlDateDetail);
        dateDetailLayout.setOnClickListener(this);
        semiChartLayout = (RelativeLayout) rootView.findViewById(R.id.rlSemiChart);
        arcLayout = (RelativeLayout) rootView.findViewById(R.id.rlArc);
        choghadiyaListCard = (CardView) rootView.findViewById(R.id.cvListChoghdiya);
        currentChoghCard = (CardView) rootView.findViewById(R.id.cvCurrentChogh);
        currentDateText = (TextView) rootView.findViewById(R.id.tvCurrentDate);
        vikramSavantView = (TextView) rootView.findViewById(R.id.tvVikramSavant);
        dayChoghdiyuView = (TextView) rootView.findViewById(R.id.tvDayChoghdiyu);
        subhMuhuratView = (TextView) rootView.findViewById(R.id.tvSubhMuhurat);
        monthView = (TextView) rootView.findViewById(R.id.tvCurrentMonth);
        dayView = (TextView) rootView.findViewById(R.id.tvCurrentDay);
        dateDescView = (TextView) rootView.findViewById(R.id.tvCurrentDateDesc);
        holidayDescView = (TextView) rootView.findViewById(R.id.tvTodayHolidayDesc);
        holidayDescView.setOnClickListener(this);
        pHolidayView = (TextView) rootView.findViewById(R.id.tvPHoliday);
        bankHolidayView = (TextView) rootView.findViewById(R.id.tvBankHoliday);
        currentDateView = (TextView) rootView.findViewById(R.id.txtcurrentDate);
        pHolidayView.setOnClickListener(this);
        holidayList = (RecyclerView) rootView.findViewById(R.id.recholidayname);

        todayRashiHeading = (TextView) rootView.findViewById(R.id.tvAajniRashi);
        rashiTypeView = (TextView) rootView.findViewById(R.id.tvTodayRashiType);

        sunriseLabel = (TextView) rootView.findViewById(R.id.tvllsunrise);
        sunsetLabel = (TextView) rootView.findViewById(R.id.tvllsunset);

        sunsetTimeView = (TextView) rootView.findViewById(R.id.tvSunsetTime);
        sunriseTimeView = (TextView) rootView.findViewById(R.id.tvSuriseTime);
        rashiLetterView = (TextView) rootView.findViewById(R.id.tvTodayRashiLetter);
        TextView locationView = (TextView) rootView.findViewById(R.id.tvLocation);
        locationView.setOnClickListener(this);
        rashiIcon = (ImageView) rootView.findViewById(R.id.ivRashi);
        sunriseImage = (ImageView) rootView.findViewById(R.id.ivSunriseImg);
        sunsetImage = (ImageView) rootView.findViewById(R.id.ivSunsetImg);
        setHolidayLayout = (LinearLayout) rootView.findViewById(R.id.llSetHoliday);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.llTop);
        sunsetLayout = (LinearLayout) rootView.findViewById(R.id.llSunset);
        sunriseLayout = (LinearLayout) rootView.findViewById(R.id.llSunrise);
        topLayout.bringToFront();
        sunsetLayout.bringToFront();
        sunriseLayout.bringToFront();
        sunsetListLayout = (LinearLayout) rootView.findViewById(R.id.llSunsetList);
        sunsetListLayout.setOnClickListener(this);
        sunriseListLayout = (LinearLayout) rootView.findViewById(R.id.llSunriseList);
        sunriseListLayout.setOnClickListener(this);
        sunriseListIcon = (ImageView) rootView.findViewById(R.id.ivSunriseList);
        sunsetListIcon = (ImageView) rootView.findViewById(R.id.ivSunsetList);
        userEventIcon = (ImageView) rootView.findViewById(R.id.userevent);
        currentChoghView = (GujaratiFontRegular) rootView.findViewById(R.id.tvCurrentChoghadiyu);
        remainingMinuteView = (GujaratiFontRegular) rootView.findViewById(R.id.tvRemainingMinute);
        nextChoghView = (GujaratiFontRegular) rootView.findViewById(R.id.tvNextChoghadiyu);
        todayRashiLayout = (LinearLayout) rootView.findViewById(R.id.llAajNiRashi);
        todayRashiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRashiDialog();
            }
        });
        // Created before any load, so the first populateChoghadiyaItems has a list to fill.
        choghadiyaItems = new ArrayList<>();
        // updateChoghadiyaTimes uses choghadiya for the slot sequences, so it must exist before the
        // first load binds.
        choghadiya = new Choghadiya();
        DateTime.now();
        touchDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDateInCalendar();
            }
        });

        if (getActivity() != null) {
            choghadiyaListCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            choghadiyaListCard.setCardElevation(4);

            currentChoghCard.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            currentChoghCard.setCardElevation(4);
        }
    }

    /**
     * True for the large and extra-large screen size classes.
     */
    public static boolean isTabletLayout(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Created in bindViews and reused by every update.
     */
    Choghadiya choghadiya;

    /**
     * Rebuilds the slot boundaries for the shown day and decides from the clock whether the day or
     * the night window is current. It then asks Choghadiya for the current slot and updates the
     * current and next slot labels, the remaining minutes, the list, and the arc and its colours.
     * dateString, sunriseStr, sunsetStr and panchangList must be set. An unparsable dateString
     * leaves dt null, setTime then throws, and each caller catches the exception.
     */
    public void updateChoghadiyaTimes() {
        if (getActivity() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date dt;
            try {
                dt = sdf.parse(dateString);
            } catch (ParseException e) {
                dt = null;
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            int day = cal.get(Calendar.DAY_OF_WEEK);
            cal.get(Calendar.WEEK_OF_MONTH);
            // Choghadiya tables number the week from Monday (1) to Sunday (7)
            if ((day - 1) == 0) {
                day = 7;
            } else {
                day = day - 1;
            }

            DateTime.now();
            choghadiyaNames = getResources().getStringArray(R.array.choghadiya_arr);

            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

            new SimpleDateFormat("hh:mm");
            // The clock is read once. clockMinutes keeps this value, while currentTime may be
            // shifted past midnight further down.
            String formattedDate = dateFormat.format(new Date());
            int currentTime = AppUtils.timeToMinutes(formattedDate);
            int clockMinutes = AppUtils.timeToMinutes(formattedDate);

            int sunriseInMinute = AppUtils.timeToMinutes(sunriseStr);
            int sunSetInmin = AppUtils.timeToMinutes(sunsetStr);
            sunriseMinutes = sunriseInMinute;

            Calendar cl = Calendar.getInstance();
            int dayTime = (sunSetInmin - sunriseInMinute);
            // Each day slot is dayTime / 8 rounded up to whole minutes, so the eight slots reach
            // sunset. Example: sunrise 06:10 (370) and sunset 18:45 (1125) give 755 / 8 = 94.4,
            // rounded to 95. The ninth boundary is then 370 + 8 × 95 = 1130, or 18:50, and the
            // night list starts there rather than at sunsetStr.
            int intervalInMinutes = (int) Math.ceil((dayTime) / 8.0);

            dayTimes = new ArrayList<String>();
            Calendar cal1;
            Date time = null;
            // AppUtils.formatMinutes turns the sunrise minute back into HH:mm, which is parsed so
            // Calendar can add whole minutes. Only the hours and minutes of the result are used.
            String startTime = AppUtils.formatMinutes(String.valueOf(sunriseInMinute));
            final SimpleDateFormat dayTimeFormat = new SimpleDateFormat("HH:mm");
            try {
                time = dayTimeFormat.parse(startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cal1 = Calendar.getInstance();
            cal1.setTime(time);
            ArrayList<Integer> dayTimeInMin = new ArrayList<>();
            // Boundary 0 is sunrise and boundary k is sunrise + k × interval, giving nine entries
            // for eight slots.
            for (int i = 0; i < 9; i++) {
                if (i == 0) {
                    String stringTime = dayTimeFormat.format(cal1.getTime());
                    dayTimes.add(stringTime);

                } else {

                    cal1.add(Calendar.MINUTE, intervalInMinutes);
                    String stringTime = dayTimeFormat.format(cal1.getTime());
                    dayTimes.add(stringTime);
                }
                dayTimeInMin.add(AppUtils.timeToMinutes(dayTimes.get(i)));
            }
            nightEndMinutes = dayTimeInMin.get(dayTimeInMin.size() - 1);

            String nextSunrise;
            // The next sunrise comes from the computation when a city is saved, otherwise from the
            // second panchang row, otherwise it is "06:00".
            if (location != null && !location[0].isEmpty() && nextDaySunrise != null && !nextDaySunrise.isEmpty()) {
                nextSunrise = nextDaySunrise;
            } else {
                if (panchangList.size() > 1) {
                    nextSunrise = panchangList.get(1).getPSunriseEng();
                } else {
                    nextSunrise = "06:00";
                }
            }
            String setTime = sunsetStr;
            int sunset = AppUtils.timeToMinutes(setTime);
            // Adding 1440 lets the night length wrap past midnight, and integer division floors
            // the slot length. Example: sunset 18:45 (1125) and next sunrise 06:11 (371) give 1440
            // + 371 − 1125 = 686, and 686 / 8 = 85.
            int intervalInMins = (1440 + AppUtils.timeToMinutes(nextSunrise) - sunset);
            int nightIntervalMins = (intervalInMins / 8);
            // Night slots start at the last day boundary, not at sunsetStr, so the two lists share
            // that boundary with no gap. In the example above the night boundaries run 18:50,
            // 20:15 and onward, and the ninth falls at 06:10.
            String nightStartTime = dayTimes.get(dayTimes.size() - 1);
            final SimpleDateFormat nightTimeFormat = new SimpleDateFormat("HH:mm");
            Date nightStart = null;
            try {
                nightStart = nightTimeFormat.parse(nightStartTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            cl.setTime(nightStart);
            String stringTime;
            nightTimes = new ArrayList<String>();
            ArrayList<Integer> nightTimeInMin = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                // Boundary 0 is the night start, and each later boundary adds one night slot
                // length. The HH:mm text wraps at midnight.
                if (i != 0) {
                    cl.add(Calendar.MINUTE, nightIntervalMins);
                }
                stringTime = nightTimeFormat.format(cl.getTime());

                String[] chNightTemp = stringTime.split(":");
                nightTimes.add(stringTime);
                // Slots after midnight belong to the same night, so they are counted past 24:00
                if (Integer.parseInt(chNightTemp[0]) >= 0 && Integer.parseInt(chNightTemp[0]) <= 8) {
                    nightTimeInMin.add(1440 + AppUtils.timeToMinutes(nightTimes.get(i)));
                } else {
                    nightTimeInMin.add(AppUtils.timeToMinutes(nightTimes.get(i)));
                }
            }
            ArrayList<String> arr = null;

            // The day window is strictly after sunrise and before the night start, which can be a
            // few minutes past sunset. Example: when the boundaries end at 18:50 (1130), 18:47
            // (1127) still counts as day.
            if (currentTime > sunriseInMinute && currentTime < AppUtils.timeToMinutes(nightStartTime)) {
                int dayInMin = sunSetInmin - sunriseInMinute;
                // The product is divided as integers before Math.round, so the percentage is
                // floored. Example: sunrise 370, sunset 1125 and clock 12:00 (720) give 350 × 100
                // / 755 = 46, while 18:47 gives 757 × 100 / 755 = 100.
                progressPercent = Math.round((currentTime - sunriseInMinute) * 100 / dayInMin);
                if (location != null && !location[0].isEmpty() && sunriseTime != null && !sunriseTime.isEmpty() &&
                        sunsetTime != null && !sunsetTime.isEmpty()) {
                    sunriseTimeView.setText(Global.toGujaratiDigits(sunriseTime));
                    sunsetTimeView.setText(Global.toGujaratiDigits(sunsetTime));
                } else {
                    sunriseTimeView.setText(Global.toGujaratiDigits(panchangList.get(0).getPSunrise()));

                    sunsetTimeView.setText(Global.toGujaratiDigits(panchangList.get(0).getPSunset()));
                }
                sunriseLabel.setText(getResources().getString(R.string.sunrise));
                sunsetLabel.setText(getResources().getString(R.string.sunset));
                sunriseImage.setImageResource(R.drawable.sunrise);
                sunsetImage.setImageResource(R.drawable.sunset);
                sunriseLayout.setBackground(getResources().getDrawable(R.drawable.bg_noti_circle_orange));
                sunsetLayout.setBackground(getResources().getDrawable(R.drawable.bg_noti_circle_blue));

            } else {
                // At night the first time view shows sunset and the second shows sunrise, with the
                // labels, icons and backgrounds swapped to match.
                if (location != null && !location[0].isEmpty() && sunriseTime != null && !sunriseTime.isEmpty() &&
                        sunsetTime != null && !sunsetTime.isEmpty()) {

                    sunriseTimeView.setText(Global.toGujaratiDigits(sunsetTime));
                    sunsetTimeView.setText(Global.toGujaratiDigits(sunriseTime));

                } else {
                    sunriseTimeView.setText(Global.toGujaratiDigits(panchangList.get(0).getPSunset()));

                    sunsetTimeView.setText(Global.toGujaratiDigits(panchangList.get(0).getPSunrise()));
                }
                sunriseLabel.setText(getResources().getString(R.string.sunset));
                sunsetLabel.setText(getResources().getString(R.string.sunrise));
                sunriseImage.setImageResource(R.drawable.sunset);
                sunsetImage.setImageResource(R.drawable.sunrise);
                sunriseLayout.setBackground(getResources().getDrawable(R.drawable.bg_noti_circle_blue));
                sunsetLayout.setBackground(getResources().getDrawable(R.drawable.bg_noti_circle_orange));

                String[] splitCurentTime = formattedDate.split(":");                /*24 Hr format*/

                int nightTime = currentTime;
                // Here hours 0 through 9 count as after midnight, so they are moved past 1440
                // before measuring from sunset.
                if (Integer.parseInt(splitCurentTime[0]) >= 0 && Integer.parseInt(splitCurentTime[0]) <= 9) {
                    nightTime = currentTime + 1440;
                }


                int nightInMin = intervalInMins;
                // Example: with sunset 1125 and a night length of 686, 23:00 (1380) gives 255 ×
                // 100 / 686 = 37, and 02:00 (1560) gives 435 × 100 / 686 = 63.
                progressPercent = Math.round((nightTime - sunSetInmin) * 100 / nightInMin);
            }

            if (currentTime > sunriseInMinute && currentTime < AppUtils.timeToMinutes(nightStartTime)) {
                dayOrNight = "day";
            } else {
                dayOrNight = "";
            }
            // The clock decides day or night only when the user has not chosen a list.
            if (!manualOverride) {
                if (currentTime > sunriseInMinute && currentTime < AppUtils.timeToMinutes(nightStartTime)) {
                    isDay = true;
                } else {
                    isDay = false;
                }
            }


            if (isDay) {
                if (!manualOverride) {
                    nightArc.setVisibility(View.GONE);
                    if (dayOffset == 0) {
                        dayArc.setVisibility(View.VISIBLE);
                    }
                    dayChoghdiyuView.setTextColor(getResources().getColor(R.color.brown));
                }
                sunsetListIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.nav_text_color), PorterDuff.Mode.MULTIPLY);
                sunriseListIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.methi_pilo), PorterDuff.Mode.MULTIPLY);

                // The result is read here as follows: [0] is the current slot number and [1] the
                // next, both 1-based into choghadiyaNames; [2] is the HH:mm time matched against
                // the list boundaries to flag a row; [3] is the next boundary in minutes; [4] is
                // "true" when the remaining time should count to sunrise. An empty result ends the
                // update before the list changes.
                arr = choghadiya.getChoghadiya(day, currentTime, dayTimes, true, nightTimeInMin, formattedDate, dayTimeInMin, manualOverride);
                if (arr == null || arr.size() <= 0) {
                    return;
                }
                if (currentTime > sunriseInMinute && currentTime < AppUtils.timeToMinutes(nightStartTime)) {
                    // The current label changes only while the clock is in the day window, so
                    // choosing the day list by hand at night leaves it alone.
                    currentChoghView.setText(choghadiyaNames[Integer.parseInt(arr.get(0)) - 1]);
                }

                if (arr.size() > 2) {
                    updateChoghadiyaList(choghadiya, day, arr.get(2));
                }

                // A manual toggle stops here, leaving the next slot, the remaining minutes and the
                // arc colours as the last clock-driven update set them.
                if (manualOverride) {
                    return;
                }
                if (arr.size() > 1) {
                    nextChoghView.setText(choghadiyaNames[Integer.parseInt(arr.get(1)) - 1]);
                }

                String nextChoghTime = "";

                if (arr.size() > 3) {
                    nextChoghTime = arr.get(3);
                } else {
                    nextChoghTime = "";
                }

                if (!nextChoghTime.isEmpty()) {
                    // Example: arr[3] = 1035 at currentTime 1000 shows 35 minutes.
                    int remainMinute = Integer.parseInt(nextChoghTime) - currentTime;
                    remainingMinuteView.setText(String.format(getResources().getString(R.string.hal_nu_choghadiyu_puru_thavama_minut_chhe), Global.toGujaratiDigits(String.valueOf(remainMinute))));
                }
                if (dayOffset == 0) {
                    // Last 15 minutes of the day: fade towards the evening colours
                    if (currentTime >= (nightEndMinutes - 15) && currentTime <= nightEndMinutes) {
                        if (dayArcAccentColors == null) {
                            initDayArcAccentColors();
                        }
                        // Offsets from the start of the 15-minute window fall into six bands, 0–1,
                        // 2–4, 5–7, 8–10, 11–13 and 14–15, which pick rows 0 to 5. Example: if the
                        // day ends at 1130 the window starts at 1115, and 1122 gives an offset of
                        // 7, row 2.
                        if ((currentTime - (nightEndMinutes - 15)) <= 1) {
                            setArcGradient(dayArcAccentColors[0]);
                        } else if ((currentTime - (nightEndMinutes - 15)) <= 4) {
                            setArcGradient(dayArcAccentColors[1]);
                        } else if ((currentTime - (nightEndMinutes - 15)) <= 7) {
                            setArcGradient(dayArcAccentColors[2]);
                        } else if ((currentTime - (nightEndMinutes - 15)) <= 10) {
                            setArcGradient(dayArcAccentColors[3]);
                        } else if ((currentTime - (nightEndMinutes - 15)) <= 13) {
                            setArcGradient(dayArcAccentColors[4]);
                        } else {
                            setArcGradient(dayArcAccentColors[5]);
                        }
                        // Returning here stops the default day background below from replacing the
                        // gradient.
                        return;
                    }
                    // First 15 minutes after sunrise: fade in the day colours
                    if (currentTime >= sunriseMinutes && currentTime <= (sunriseMinutes + 15)) {
                        if (dayArcColors == null) {
                            initDayArcColors();
                        }

                        // The same bands, counted from sunrise. Example: sunrise 370 and clock 380
                        // give 10, row 3; from 386 on, the plain day background returns.
                        if ((currentTime - (sunriseMinutes)) <= 1) {
                            setArcGradient(dayArcColors[0]);
                        } else if ((currentTime - (sunriseMinutes)) <= 4) {
                            setArcGradient(dayArcColors[1]);
                        } else if ((currentTime - (sunriseMinutes)) <= 7) {
                            setArcGradient(dayArcColors[2]);
                        } else if ((currentTime - (sunriseMinutes)) <= 10) {

                            setArcGradient(dayArcColors[3]);
                        } else if ((currentTime - (sunriseMinutes)) <= 13) {

                            setArcGradient(dayArcColors[4]);
                        } else {

                            setArcGradient(dayArcColors[5]);
                        }
                        return;
                    }
                }
                // Outside both fades, and for any day other than today, the day background is
                // shown.
                arcBackground.setImageResource(R.drawable.bg_noti_circle_day);
            } else {
                if (!manualOverride) {
                    dayArc.setVisibility(View.GONE);
                    if (dayOffset == 0) {
                        nightArc.setVisibility(View.VISIBLE);
                    }
                    arcBackground.setImageResource(R.drawable.bg_noti_circle_night);
                    dayChoghdiyuView.setTextColor(getResources().getColor(R.color.white));
                }
                sunsetListIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.parpule), PorterDuff.Mode.MULTIPLY);
                sunriseListIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.nav_text_color), PorterDuff.Mode.MULTIPLY);
                // Until sunrise today's page shows the running night, which began on the previous weekday
                if (dayOffset == 0 && clockMinutes <= sunriseInMinute) {
                    day = day == 1 ? 7 : day - 1;
                }
                // Night slots use the night boundaries and the weekday, which may have been
                // shifted back just above.
                arr = choghadiya.getChoghadiya(day, currentTime, nightTimes, false, nightTimeInMin, formattedDate, dayTimeInMin, manualOverride);
                if (arr != null && arr.size() > 0) {
                    // The current label changes only while the clock is in the night window,
                    // meaning at or before sunrise, or from the night start on.
                    if (currentTime <= sunriseInMinute
                            || currentTime >= AppUtils.timeToMinutes(nightStartTime)) {
                        currentChoghView.setText(choghadiyaNames[Integer.parseInt(arr.get(0)) - 1]);
                    }
                    if (arr.size() > 2) {
                        updateChoghadiyaList(choghadiya, day, arr.get(2));
                    }
                    if (!manualOverride) {
                        if (arr.size() > 1) {
                            nextChoghView.setText(choghadiyaNames[Integer.parseInt(arr.get(1)) - 1]);
                        }

                        String nextChoghTime = "";

                        if (arr.size() > 3) {
                            nextChoghTime = arr.get(3);
                        } else {
                            nextChoghTime = "";
                        }
                        if (!nextChoghTime.isEmpty()) {
                            String[] splitCurentTime = formattedDate.split(":");                /*24 Hr format*/

                            if (Integer.parseInt(splitCurentTime[0]) >= 0 && Integer.parseInt(splitCurentTime[0]) <= 8) {
                                // Night boundaries after midnight are stored with +1440, so the
                                // clock gets the same shift before the subtraction. Example: a
                                // boundary at 01:00 is stored as 1500 and 00:30 becomes 1470,
                                // leaving 30. From here on currentTime holds the shifted value,
                                // while clockMinutes keeps the plain one.
                                currentTime = currentTime + 1440;
                            }

                            int remainMinute = Integer.parseInt(nextChoghTime) - currentTime;
                            remainingMinuteView.setText(String.format(getResources().getString(R.string.hal_nu_choghadiyu_puru_thavama_minut_chhe), Global.toGujaratiDigits(String.valueOf(remainMinute))));
                        }
                        // When Choghadiya sets this flag, the remaining time is counted to sunrise
                        // from the unshifted clock instead. Example: sunrise 370 at 05:50 (350)
                        // gives 20.
                        if (arr.size() > 4) {
                            if (arr.get(4).equalsIgnoreCase("true")) {
                                int min = sunriseInMinute - clockMinutes;
                                remainingMinuteView.setText(String.format(getResources().getString(R.string.hal_nu_choghadiyu_puru_thavama_minut_chhe), Global.toGujaratiDigits(String.valueOf(min))));
                            }
                        }
                    }
                }
                if (!manualOverride) {
                    if (dayOffset == 0) {
                        // Last 15 minutes before sunrise: fade towards the morning colours
                        if (clockMinutes >= (sunriseMinutes - 15) && clockMinutes <= sunriseMinutes) {
                            if (nightArcAccentColors == null) {
                                initNightArcAccentColors();
                            }
                            // Only these six exact minutes change the gradient. The minutes in
                            // between keep the last gradient set, because the image is not touched
                            // on those ticks. Example: with sunrise 370, 355 sets row 0, 356
                            // changes nothing and 357 sets row 1.
                            if (clockMinutes == (sunriseMinutes - 15)) {

                                setArcGradient(nightArcAccentColors[0]);
                            } else if (clockMinutes == (sunriseMinutes - 13)) {
                                setArcGradient(nightArcAccentColors[1]);
                            } else if (clockMinutes == (sunriseMinutes - 10)) {
                                setArcGradient(nightArcAccentColors[2]);
                            } else if (clockMinutes == (sunriseMinutes - 7)) {
                                setArcGradient(nightArcAccentColors[3]);
                            } else if (clockMinutes == (sunriseMinutes - 4)) {
                                setArcGradient(nightArcAccentColors[4]);

                            } else if (clockMinutes == (sunriseMinutes - 1)) {
                                setArcGradient(nightArcAccentColors[5]);

                            }

                        } else {
                            // Fades in the night colours during the first 15 minutes after the
                            // night start, using the same bands as the day fades. Example: with
                            // the night starting at 1130, 19:00 (1140) gives 10, row 3, and at
                            // 19:10 (1150) the plain night background returns. currentTime may
                            // carry the +1440 shift from above, which puts early-morning times
                            // outside this window.
                            if (currentTime < (nightEndMinutes) || currentTime > (nightEndMinutes + 15)) {
                                arcBackground.setImageResource(R.drawable.bg_noti_circle_night);
                            } else {
                                if (nightArcColors == null) {
                                    initNightArcColors();
                                }
                                if ((currentTime - (nightEndMinutes)) <= 1) {
                                    setArcGradient(nightArcColors[0]);
                                } else if ((currentTime - (nightEndMinutes)) <= 4) {
                                    setArcGradient(nightArcColors[1]);
                                } else if ((currentTime - (nightEndMinutes)) <= 7) {

                                    setArcGradient(nightArcColors[2]);
                                } else if ((currentTime - (nightEndMinutes)) <= 10) {
                                    setArcGradient(nightArcColors[3]);
                                } else if ((currentTime - (nightEndMinutes)) <= 13) {

                                    setArcGradient(nightArcColors[4]);
                                } else {

                                    setArcGradient(nightArcColors[5]);
                                }

                            }
                        }
                    } else {
                        // Days other than today always show the night background with the night
                        // list.
                        arcBackground.setImageResource(R.drawable.bg_noti_circle_night);
                    }
                }
            }
        }
    }

    /**
     * The first call waits one second, then animates the visible arc from 0 to progressPercent as
     * it stands at that moment, taking longer for larger values: under 10 takes 300 ms, under 20
     * takes 500 ms, under 40 takes 700 ms and anything else takes 1000 ms. Example: 37 takes 700
     * ms. Later calls set both arcs directly.
     */
    private void animateArcProgress() {
        if (!animationPlayed) {
            animationPlayed = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    int duration = 0;
                    if (progressPercent < 10) {
                        duration = 300;
                    } else if (progressPercent < 20) {
                        duration = 500;
                    } else if (progressPercent < 40) {
                        duration = 700;
                    } else {
                        duration = 1000;
                    }

                    ObjectAnimator anim;

                    // The day arc is animated when it is visible, otherwise the night arc is.
                    if (dayArc.getVisibility() == View.VISIBLE) {
                        anim = ObjectAnimator.ofInt(dayArc, "progress", 0, progressPercent);
                    } else {
                        anim = ObjectAnimator.ofInt(nightArc, "progress", 0, progressPercent);
                    }
                    anim.setDuration(duration);
                    anim.setInterpolator(new LinearInterpolator());

                    anim.start();
                }
            }, 1000);
        } else {
            dayArc.setProgress(progressPercent);
            nightArc.setProgress(progressPercent);
        }
    }

    /**
     * Builds the pre-sunrise fade with the same row shape as initDayArcColors: row i has its last
     * i + 1 entries in the second colour, and row 5 is two entries of that colour.
     */
    private void initNightArcAccentColors() {
        nightArcAccentColors = new int[6][];
        nightArcAccentColors[0] = new int[6];
        nightArcAccentColors[1] = new int[6];
        nightArcAccentColors[2] = new int[6];
        nightArcAccentColors[3] = new int[6];
        nightArcAccentColors[4] = new int[6];
        for (int i = 0; i <= 4; i++) {
            nightArcAccentColors[i][5] = Color.parseColor("#31184F");
            nightArcAccentColors[i][1] = Color.parseColor("#31184F");
            nightArcAccentColors[i][2] = Color.parseColor("#31184F");
            nightArcAccentColors[i][3] = Color.parseColor("#31184F");
            nightArcAccentColors[i][4] = Color.parseColor("#31184F");
            nightArcAccentColors[i][0] = Color.parseColor("#31184F");
        }
        nightArcAccentColors[5] = new int[2];
        nightArcAccentColors[5][0] = Color.parseColor("#FF8077");
        nightArcAccentColors[5][1] = Color.parseColor("#FF8077");
        for (int i = 0; i <= 4; i++) {
            for (int j = 0; j <= i; j++) {
                nightArcAccentColors[i][5 - j] = Color.parseColor("#FF8077");
            }
        }
    }

    /**
     * Builds the day-end fade with the same row shape, moving from the first colour toward the
     * second as the row number rises.
     */
    private void initDayArcAccentColors() {
        dayArcAccentColors = new int[6][];
        dayArcAccentColors[0] = new int[6];
        dayArcAccentColors[1] = new int[6];
        dayArcAccentColors[2] = new int[6];
        dayArcAccentColors[3] = new int[6];
        dayArcAccentColors[4] = new int[6];
        dayArcAccentColors[5] = new int[2];
        for (int i = 0; i <= 4; i++) {
            dayArcAccentColors[i][5] = Color.parseColor("#FFA000");
            dayArcAccentColors[i][1] = Color.parseColor("#FFA000");
            dayArcAccentColors[i][2] = Color.parseColor("#FFA000");
            dayArcAccentColors[i][3] = Color.parseColor("#FFA000");
            dayArcAccentColors[i][4] = Color.parseColor("#FFA000");
            dayArcAccentColors[i][0] = Color.parseColor("#FFA000");
        }
        dayArcAccentColors[5] = new int[2];
        dayArcAccentColors[5][0] = Color.parseColor("#FF8077");
        dayArcAccentColors[5][1] = Color.parseColor("#FF8077");
        for (int i = 0; i <= 4; i++) {
            for (int j = 0; j <= i; j++) {
                dayArcAccentColors[i][5 - j] = Color.parseColor("#FF8077");
            }
        }
    }


    /**
     * Builds the night-start fade with the same row shape, ending in a solid fill of the second
     * colour at row 5.
     */
    private void initNightArcColors() {
        nightArcColors = new int[6][];
        nightArcColors[0] = new int[6];
        nightArcColors[1] = new int[6];
        nightArcColors[2] = new int[6];
        nightArcColors[3] = new int[6];
        nightArcColors[4] = new int[6];
        nightArcColors[5] = new int[2];
        for (int i = 0; i <= 4; i++) {
            nightArcColors[i][5] = Color.parseColor("#FF8077");
            nightArcColors[i][1] = Color.parseColor("#FF8077");
            nightArcColors[i][2] = Color.parseColor("#FF8077");
            nightArcColors[i][3] = Color.parseColor("#FF8077");
            nightArcColors[i][4] = Color.parseColor("#FF8077");
            nightArcColors[i][0] = Color.parseColor("#FF8077");
        }
        nightArcColors[5] = new int[2];
        nightArcColors[5][0] = Color.parseColor("#31184F");
        nightArcColors[5][1] = Color.parseColor("#31184F");
        for (int i = 0; i <= 4; i++) {
            for (int j = 0; j <= i; j++) {
                nightArcColors[i][5 - j] = Color.parseColor("#31184F");
            }
        }
    }

    /**
     * updateChoghadiyaTimes swaps these between the sunrise and sunset images depending on the
     * current window.
     */
    ImageView sunsetImage;
    ImageView sunriseImage;

    LinearLayout setHolidayLayout;

    /**
     * Circle backgrounds swapped between the orange and blue drawables together with the window.
     */
    LinearLayout sunsetLayout;
    LinearLayout sunriseLayout;

    /**
     * Opens this app's store page. When the store package named below resolves the market URI, its
     * activity is launched explicitly in a new task; otherwise the web details page opens in
     * whatever app handles that link.
     */
    void openStoreListing() {
        final String appPackageName = getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));

        PackageManager pm = getContext().getPackageManager();
        boolean openAppStore = false;
        // The first matching activity from that package is chosen, and the loop stops there.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            if (info.activityInfo.applicationInfo.packageName.equals(
                    "com.android.vending")) {
                final ActivityInfo activity = info.activityInfo;
                final ComponentName playStoreName = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(playStoreName);
                getContext().startActivity(intent);
                openAppStore = true;
                break;
            }
        }
        if (!openAppStore) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            getContext().startActivity(intent);
        }
    }
}
