/*
 * Shows the detail screen for one calendar date passed in the launch intent: panchang fields from
 * a local SQLite store, holidays, the moon sign (rashi), sunrise and sunset, and the day or night
 * choghadiya list with a semicircle chart. onCreate turns the date into zero-padded dd/MM/yyyy,
 * then calls initViews, which binds the views and runs populateData, refreshChoghadiya(true) and
 * setupAd in that order. populateData must run first because it fills panchangList, locationInfo
 * and the sunrise/sunset strings that refreshChoghadiya reads to split the day and the night into
 * eight slots each. The rashi dialog shows one sign with a row of the other signs below it, and
 * tapping a tile swaps the shown sign and rebuilds the row.
 */
package com.zalvaro.gujarati.calender;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.gujarati.calender.adapter.ChoghdiyuAdapter;
import com.zalvaro.gujarati.calender.database.CalendarDao;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.astronomy.timezone.AstroUtils;
import com.zalvaro.gujarati.calender.astronomy.sunrise.GeoLocation;
import com.zalvaro.gujarati.calender.astronomy.sunrise.SunTimesCalculator;
import com.zalvaro.gujarati.calender.model.Holiday;
import com.zalvaro.gujarati.calender.model.LatLng;
import com.zalvaro.gujarati.calender.model.PanchangList;
import com.zalvaro.gujarati.calender.model.RashiModel;
import com.zalvaro.gujarati.calender.model.TodayChoghdiyu;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;
import com.zalvaro.gujarati.calender.util.NetworkUtil;
import com.zalvaro.gujarati.calender.widget.ChartData;
import com.zalvaro.gujarati.calender.widget.Choghadiya;
import com.zalvaro.gujarati.calender.widget.Global;
import com.zalvaro.gujarati.calender.widget.SemiCircle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener for the sunrise-list and sunset-list layouts that initViews
 * registers, switching the choghadiya list between day and night.
 */
public class MoreDetailDateNew extends AppCompatActivity implements View.OnClickListener {

    private TextView currentDateDesc;
    /**
     * The dialog views (this field, rashiLayout, dialogTitle, dialogRashiBhavisya,
     * dialogRashiImage) stay null until showRashiDialog runs, and they are rebound each time a new
     * dialog opens, so the tile handlers always act on the latest dialog.
     */
    TextView dialogRashiDesc;
    private TextView currentDay;
    private TextView currentDate;
    private TextView currentMonth;
    private TextView todayHolidayDesc;
    LinearLayout rashiLayout;
    private TextView todayRashiType;
    private TextView sunsetView;
    private TextView sunsetTime,sunriseTime, vikramSavant, pHoliday,bankHoliday,dayNightChoghdiyu,
            subhMuhurat,dayChoghdiyu;
    ImageView rashiImage;
    ArrayList<PanchangList> panchangList;
    TextView dialogTitle, dialogRashiBhavisya, titleView, currentYear;
    ImageView dialogRashiImage;
    TextView rashiLetter,cityView;
    LinearLayout sunsetLayout, sunriseLayout, setHolidayLayout, sunsetListLayout, sunriseListLayout,
            todayRashiLayout;
    ImageView sunriseListIcon, sunsetListIcon;
    CardView choghdiyaCard;
    RelativeLayout semiChartLayout, topLayout;
    SemiCircle semiCircleChart;
    FrameLayout adContainer;
    private AdView adView;
    /**
     * Set in populateData from DAY_OF_WEEK_IN_MONTH of the selected date, for example 2 for the
     * second occurrence of that weekday in the month.
     */
    private int weekOfMonth;
    Calendar dateCalendar;
    /**
     * Read from AppPreferences.getCityDetails in populateData: index 0 is shown as the city name,
     * and indexes 1 and 2 are parsed as latitude and longitude in computeSunTimes.
     */
    String[] locationInfo;
    /**
     * Filled only by computeSunTimes, so all three stay null when no city is saved or there is no
     * network.
     */
    String sunriseToday,sunsetToday,nextSunrise;
    /**
     * These two start at "06:00" and populateData overwrites them with either the computed times
     * or row 0's English-digit times; refreshChoghadiya converts them to minutes to size the
     * slots.
     */
    String sunsetString = "06:00";
    String sunriseString = "06:00";
    public FirebaseAnalytics analytics;
    /**
     * Created at the start of initViews, before populateData queries it.
     */
    private CalendarDao panchangRepo;

    /*Choghdiya array elements.*/
    RecyclerView choghdiyaList;
    /**
     * Loaded from the choghadiya_arr resource in refreshChoghadiya; the type numbers from
     * Choghadiya are 1-based, so type n reads element n - 1.
     */
    private String[] choghadiyaNames;
    /**
     * Both lists are cleared on every build, and only the one for the chosen half of the day is
     * refilled.
     */
    ArrayList<TodayChoghdiyu> dayChoghdiyuList;
    ArrayList<TodayChoghdiyu> nightChoghdiyuList;
    /**
     * Each list holds nine "HH:mm" boundaries, and each pair of neighbours bounds one of eight
     * slots.
     */
    ArrayList<String> dayChoghdiyuTimes;
    ArrayList<String> nightChoghdiyuTimes;

    /*Rashi elements shown in the dialog*/
    ArrayList<RashiModel> rashiList;
    /**
     * Position i holds the image for rashi number i + 1: buildRashiList passes i + 1 to the Global
     * lookups, and populateData indexes with indexOfRashiName(...) - 1.
     */
    int[] rashiImages = {R.drawable.mesh, R.drawable.vrusabh, R.drawable.mithon, R.drawable.kark,
            R.drawable.shih, R.drawable.kanya, R.drawable.tula, R.drawable.vrushik,
            R.drawable.dhanu, R.drawable.makar, R.drawable.kumbh, R.drawable.min};
    /**
     * Holds the heading text of the dialog; the share button puts it in front of the description.
     */
    String rashiBhavisyaText;
    /**
     * One entry per tile that refreshRashiList builds; cleared before each rebuild so old tiles
     * are not kept.
     */
    private List<ImageView> rashiImageViews = new ArrayList<>();
    /**
     * Loaded in onCreate only when the intent carries a date; populateData compares each entry
     * with engDate, ignoring case.
     */
    private String[] bankHolidayDates;

    private class DataLoadTask extends AsyncTask<Calender, String, String> {
        @Override
        protected String doInBackground(Calender... calender) {
            return null;
        }
    }

    DataLoadTask loadTask;
    /**
     * engDate is normalised in onCreate to zero-padded dd/MM/yyyy, the form every parse and
     * database lookup here expects; gujDate is only shown as the toolbar title.
     */
    String engDate,gujDate;

    /**
     * Adds a new AdView to adContainer and loads it only when NetworkUtil reports a connection;
     * otherwise the container is hidden so it takes no space.
     */
    private void setupAd() {
        if (NetworkUtil.isConnected(MoreDetailDateNew.this)) {
            adContainer.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ads_id));
            adContainer.addView(adView);
            loadBannerAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the row of rashi tiles in rashiLayout from rashiList, removing the old views and
     * clearing rashiImageViews first so that tiles do not pile up across calls. Each tile is
     * tagged with its RashiModel tag (the 0-based position in rashiImages), which findRashiModel
     * uses to map a tap back to its model. With a null or empty rashiList the row is left empty.
     */
    private void refreshRashiList() {
        rashiLayout.removeAllViews();
        // getDimension returns pixels, so the circle below is 20 pixels wider and taller than the
        // image and surrounds it.
        int rashiImageSize = (int) getResources().getDimension(R.dimen.rashi_image_size);
        if (rashiList != null && rashiList.size()>0) {
            if (rashiImageViews != null && rashiImageViews.size()>0) {
                rashiImageViews.clear();
            }
            for (int i = 0; i < rashiList.size(); i++) {
                View view = LayoutInflater.from(MoreDetailDateNew.this).inflate(R.layout.background_item_image, null);
                ImageView background = view.findViewById(R.id.iv_background);
                ImageView ivCircle = view.findViewById(R.id.ivCircle);
                background.getLayoutParams().height = rashiImageSize;
                background.getLayoutParams().width = rashiImageSize;
                ivCircle.getLayoutParams().height = (rashiImageSize + 20);
                ivCircle.getLayoutParams().width = (rashiImageSize + 20);
                if (rashiList != null && rashiList.size()>0) {
                    background.setImageResource(rashiList.get(i).getBackgroundThumbnail());
                    background.setTag(rashiList.get(i).getTag());
                }
                rashiImageViews.add(background);
                // A tap shows the tapped sign in the dialog, then rebuilds rashiList without that
                // sign and redraws the row, so the row always holds every sign except the one on
                // display. Tapping the tile tagged 2, for example, shows that sign, and the row
                // then includes the sign shown before it.
                background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            RashiModel model = findRashiModel((ImageView) view);
                            if (model != null) {
                                dialogRashiDesc.setText(model.getDescritption());
                                dialogRashiImage.setImageResource(model.getBackgroundThumbnail());
                                dialogTitle.setText(model.getRashiName());
                                // indexOfRashiName gives the 1-based sign number that
                                // getRashiLetters expects, as elsewhere in this class.
                                dialogRashiBhavisya.setText(getResources().getString(R.string.rashi_bhavisya) + " " + model.getRashiName() + " (" + Global.getRashiLetters(Global.indexOfRashiName(model.getRashiName())) + ")");
                                if (dialogRashiBhavisya != null) {
                                    rashiBhavisyaText = dialogRashiBhavisya.getText().toString().trim();
                                }
                                buildRashiList(model.getBackgroundThumbnail());
                                refreshRashiList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                rashiLayout.addView(view);
            }
        }
    }

    /**
     * Needs locationInfo to hold at least three entries and returns without changes when the
     * latitude or longitude string is empty. The time zone comes from the coordinates and not from
     * the device, so the times are local to the saved city. nextSunrise is taken for the following
     * day and sizes the night choghadiya.
     */
    private void computeSunTimes(Calendar calendar, Calendar nextDateCal) {
        if (!locationInfo[1].isEmpty() && !locationInfo[2].isEmpty()) {
            LatLng latLng = new LatLng(Double.parseDouble(locationInfo[1]), Double.parseDouble(locationInfo[2]));
            String timeZoneId = AstroUtils.getTimeZoneId(latLng.getLatitude(), latLng.getLongitude());
            GeoLocation geoLocation = new GeoLocation(latLng.getLatitude(), latLng.getLongitude());
            SunTimesCalculator sunTimesCalculator = new SunTimesCalculator(geoLocation, timeZoneId);
            sunriseToday = sunTimesCalculator.getSunrise(calendar);
            sunsetToday = sunTimesCalculator.getSunset(calendar);

            nextSunrise = sunTimesCalculator.getSunrise(nextDateCal);

        }
    }

    /**
     * Fills the header, holiday, rashi, sunrise/sunset and bank holiday views for engDate, and
     * also sets panchangList, locationInfo, sunriseString and sunsetString, which
     * refreshChoghadiya reads afterwards.
     */
    private void populateData() {
        /*Lets load panchang list by date*/
        Calendar nextDateCal = Calendar.getInstance();
        SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String[] dateParts = engDate.split("/");
        nextDateCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[0]));
        nextDateCal.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
        nextDateCal.set(Calendar.YEAR, Integer.parseInt(dateParts[2]));

        nextDateCal.add(Calendar.DAY_OF_MONTH, 1);
        String nextDate = currentDateFormat.format(nextDateCal.getTime());

        // The code reads row 0 as the selected date and row 1 as the following day;
        // refreshChoghadiya uses row 1's sunrise as the next sunrise when no city is saved.
        panchangList = panchangRepo.getPanchangByDates(MoreDetailDateNew.this.engDate, nextDate);


        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the - 1 on the month part.
        calendar.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[0]));
        String year = String.valueOf(dateParts[2]);
        currentYear.setText(String.valueOf(getResources().getString(R.string.year) + " " + Global.toGujaratiDigits(year)));
        AppPreferences appPreferences = new AppPreferences(MoreDetailDateNew.this);
        locationInfo = appPreferences.getCityDetails();
        // The city name is shown and the times are computed only when a city is saved and a
        // network connection is reported; otherwise the database times are used below.
        if (locationInfo != null && !locationInfo[0].isEmpty() && NetworkUtil.isConnected(MoreDetailDateNew.this)) {
            /*lets compute sunset and sunrise time.*/
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(locationInfo[0]);
            computeSunTimes(calendar, nextDateCal);
        }
        try {
            if (panchangList !=null && panchangList.size()>0) {
                // Day and month come from row 0's date split on "/", read as day at index 0 and
                // month at index 1.
                String currentCalDate[] = panchangList.get(0).getPDate().split("/");
                currentDate.setText(Global.toGujaratiDigits(currentCalDate[0]));
                String currentMonth = String.valueOf(Global.getMonthName(Integer.parseInt(currentCalDate[1])));
                this.currentMonth.setText(currentMonth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every non-empty holiday name is appended to the view, one per line. With no rows, the
        // default text is shown.
        ArrayList<Holiday> myHolidaysList = panchangRepo.getHolidaysByDate(MoreDetailDateNew.this.engDate);
        if (myHolidaysList != null && myHolidaysList.size() > 0) {
            for (int i = 0; i < myHolidaysList.size(); i++) {
                if (myHolidaysList != null && !myHolidaysList.get(i).getHNameGuj().isEmpty()) {
                    if (todayHolidayDesc.getText().length() > 0) {
                        todayHolidayDesc.append("\n");
                    }
                    todayHolidayDesc.append(myHolidaysList.get(i).getHNameGuj());
                } else {
                    todayHolidayDesc.setText(getResources().getString(R.string.aaj_naa_day_raja_nathi));
                }
            }
        } else {
            todayHolidayDesc.setText(getResources().getString(R.string.aaj_naa_day_raja_nathi));
        }

        if (panchangList != null && panchangList.size()>0) {
            currentDay.setText(panchangList.get(0).getPDay());
            currentDateDesc.setText(String.valueOf(panchangList.get(0).getPChandramasa() + " " + panchangList.get(0).getPPaksha() +
                    " " + panchangList.get(0).getPTithi()));
            if (!panchangList.get(0).getPHoliday().isEmpty()) {
                pHoliday.setVisibility(View.VISIBLE);
                pHoliday.setText(String.format(panchangList.get(0).getPHoliday()));
            } else {
                pHoliday.setVisibility(View.GONE);
            }
            // Computed times win when a city is saved and both exist. The views get Gujarati
            // digits, while sunriseString and sunsetString keep the forms used for the minute
            // arithmetic.
            if (locationInfo != null && !locationInfo[0].isEmpty() && sunriseToday != null &&
                    !sunriseToday.isEmpty() && sunsetToday != null && !sunsetToday.isEmpty()) {
                sunriseTime.setText(Global.toGujaratiDigits(sunriseToday));
                sunsetTime.setText(Global.toGujaratiDigits(sunsetToday));
                sunriseString = sunriseToday;
                sunsetString = sunsetToday;
            } else {
                sunriseTime.setText(Global.toGujaratiDigits(panchangList.get(0).getPSunrise()));
                sunsetTime.setText(Global.toGujaratiDigits(panchangList.get(0).getPSunset()));
                sunriseString = panchangList.get(0).getPSunriseEng();
                sunsetString = panchangList.get(0).getPSunsetEng();
            }
            // indexOfRashiName is 1-based, so its result must lie between 1 and 12 to index
            // rashiImages.
            rashiImage.setImageResource(rashiImages[Global.indexOfRashiName(panchangList.get(0).getPMoonsign()) - 1]);
            vikramSavant.setText(getResources().getString(R.string.vikram_savant_text) + " " + panchangList.get(0).getPVikramSamvat());
            todayRashiType.setText(panchangList.get(0).getPMoonsign());
            rashiLetter.setText(" (" + Global.getRashiLetters(Global.indexOfRashiName(panchangList.get(0).getPMoonsign())) + ")");
            if (!panchangList.get(0).getPAbhijitMuhurta().isEmpty()) {
                // An empty Abhijit muhurta value shows a dash after the label.
                subhMuhurat.setText(getResources().getString(R.string.subh_muhurat) + " : " + panchangList.get(0).getPAbhijitMuhurta());
            } else {
                subhMuhurat.setText(getResources().getString(R.string.subh_muhurat) + " : - ");
            }
        }

        // Parses engDate with the same dd/MM/yyyy pattern that onCreate produced, to get the
        // week-in-month count below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = simpleDateFormat.parse(engDate);
            dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The Saturday's number within its month, whatever day the month starts on
        weekOfMonth = dateCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        // This matches row 0's day name, when there is a row, against a fixed string. The second
        // and the fourth Saturday each pick a different label resource.
        if (weekOfMonth == 2 && panchangList.size() > 0 && panchangList.get(0).getPDay().equalsIgnoreCase("\u0ab6\u0aa8\u0abf\u0ab5\u0abe\u0ab0")) {
            bankHoliday.setVisibility(View.VISIBLE);
            bankHoliday.setText(getResources().getString(R.string.second_saturday));
        } else if (weekOfMonth == 4 && panchangList.size() > 0 && panchangList.get(0).getPDay().equalsIgnoreCase("\u0ab6\u0aa8\u0abf\u0ab5\u0abe\u0ab0")) {
            bankHoliday.setVisibility(View.VISIBLE);
            bankHoliday.setText(getResources().getString(R.string.forth_saturday));
        }
        // This runs after the Saturday checks, so a date in the bank holiday list replaces the
        // Saturday label with the bank holiday text; the loop stops at the first match.
        for (int i = 0; i < bankHolidayDates.length; i++) {
            if (bankHolidayDates[i].equalsIgnoreCase(engDate)) {
                bankHoliday.setVisibility(View.VISIBLE);
                bankHoliday.setText(getResources().getString(R.string.bank_holiday));
                return;
            }
        }
    }

    /**
     * A linear search that compares the tapped view's Integer tag, unboxed, with each model's tag.
     * It returns the first model in rashiList when no tile matches.
     */
    private RashiModel findRashiModel(ImageView imageView) {
        if (rashiImageViews != null && rashiImageViews.size()>0) {
            for (int i = 0; i < rashiImageViews.size(); i++) {
                if (((Integer)imageView.getTag()) == rashiList.get(i).getTag()) {
                    return rashiList.get(i);
                }
            }
        }
        return rashiList.get(0);
    }

    /**
     * Redraws the semicircle with one equal slice (value 1.0) per type, dark green for the four
     * favourable names and dark brown for the rest, so eight types give eight equal slices.
     * choghadiyaNames must already be loaded, which refreshChoghadiya does before it reaches here.
     */
    private void updateChart(List<Integer> types) {
        semiCircleChart.clearData();
        ChartData data = new ChartData();
        data.reset();
        for (int i = 0; i < types.size(); i++) {
            String choghadiyaName = choghadiyaNames[types.get(i) - 1];
            ChartData chartData = new ChartData();
            if (choghadiyaName.equalsIgnoreCase(getResources().getString(R.string.ch_shubh)) ||
                    choghadiyaName.equalsIgnoreCase(getResources().getString(R.string.ch_chal)) ||
                    choghadiyaName.equalsIgnoreCase(getResources().getString(R.string.ch_amrit))
                    || choghadiyaName.equalsIgnoreCase(getResources().getString(R.string.ch_labh))) {
                chartData.setColor(getResources().getColor(R.color.dark_green));
            } else {
                chartData.setColor(getResources().getColor(R.color.dark_brown));
            }
            chartData.setValue(1.0F);
            semiCircleChart.addData(chartData);
        }
        semiCircleChart.invalidate();
    }

    /**
     * The DAO is created first because populateData queries it, and every view is bound before the
     * try block. The three steps inside share one try, so if populateData throws, neither the
     * choghadiya list nor the ad is set up; the exception is only printed.
     */
    private void initViews() {
        panchangRepo = new SqliteCalendarDao(new DatabaseInstaller(this).getDatabase());
        adContainer = findViewById(R.id.adViewMoreDetail);
        dayChoghdiyuList = new ArrayList<>();
        nightChoghdiyuList = new ArrayList<>();
        choghdiyaList = findViewById(R.id.rlTodayChoghdiyu);
        choghdiyaCard = findViewById(R.id.cvListChoghdiya);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        choghdiyaList.setLayoutManager(linearLayoutManager);
        currentDate = findViewById(R.id.tvCurrentDate);
        vikramSavant = findViewById(R.id.tvVikramSavant);
        currentMonth = findViewById(R.id.tvCurrentMonth);
        currentDay = findViewById(R.id.tvCurrentDay);
        currentDateDesc = findViewById(R.id.tvCurrentDateDesc);
        todayHolidayDesc = findViewById(R.id.tvTodayHolidayDesc);
        pHoliday = findViewById(R.id.tvPHoliday);
        bankHoliday = findViewById(R.id.tvBankHoliday);
        todayRashiType = findViewById(R.id.tvTodayRashiType);
        sunsetView = findViewById(R.id.tvSunset);
        sunsetTime = findViewById(R.id.tvSunsetTime);
        sunriseTime = findViewById(R.id.tvSuriseTime);
        rashiLetter = findViewById(R.id.tvTodayRashiLetter);
        rashiImage = findViewById(R.id.ivRashi);
        setHolidayLayout = findViewById(R.id.llSetHoliday);
        topLayout = findViewById(R.id.llTop);
        sunsetLayout = findViewById(R.id.llSunset);
        sunriseLayout = findViewById(R.id.llSunrise);
        dayNightChoghdiyu = findViewById(R.id.tvDayNightChoghdiyu);
        subhMuhurat = findViewById(R.id.tvSubhMuhurat);
        // bringToFront raises these layouts above their siblings in drawing order within their
        // parent.
        topLayout.bringToFront();
        sunsetLayout.bringToFront();
        sunriseLayout.bringToFront();
        cityView = findViewById(R.id.tvCity);
        sunsetListLayout = findViewById(R.id.llSunsetList);
        sunsetListLayout.setOnClickListener(this);
        sunriseListLayout = findViewById(R.id.llSunriseList);
        sunriseListLayout.setOnClickListener(this);
        sunriseListIcon = findViewById(R.id.ivSunriseList);
        sunsetListIcon = findViewById(R.id.ivSunsetList);
        dayChoghdiyu = findViewById(R.id.tvDayChoghdiyu);
        todayRashiLayout = findViewById(R.id.llAajNiRashi);
        semiChartLayout = findViewById(R.id.rlSemiChart);
        choghdiyaCard.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
        choghdiyaCard.setCardElevation(4);
        currentYear = findViewById(R.id.tvCurrentYear);
        // Tapping the today's-rashi area opens the dialog; showRashiDialog does nothing when there
        // are no panchang rows.
        todayRashiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showRashiDialog();
            }
        });
        semiCircleChart = findViewById(R.id.semi_circle_chart);
        semiCircleChart.setInnerCircleRatio(270);
        try {
            populateData();
            refreshChoghadiya(true);
            setupAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a banner that spans the full width and is 70 dp tall; the listener callbacks only
     * call the default implementations.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error = "error code = " + loadAdError;
                super.onAdFailedToLoad(loadAdError);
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
        adView.loadAd(adRequest);
    }

    /**
     * Runs only when panchangList has rows. A new Dialog is built on each call and its views are
     * bound to the dialog fields. The first sign shown comes from row 0's moon sign: its number
     * minus one selects the image and the description, and buildRashiList leaves that image out of
     * the row.
     */
    private void showRashiDialog() {
        if (panchangList != null && panchangList.size()>0) {
            final Dialog rashiDialog = new Dialog(MoreDetailDateNew.this);
            rashiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rashiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rashiDialog.setContentView(R.layout.rashi_description);

            // This replaces the earlier background with a transparent one inset by 10 pixels on
            // every side.
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 10);
            rashiDialog.getWindow().setBackgroundDrawable(insetDrawable);
            dialogTitle = rashiDialog.findViewById(R.id.tvTitle);
            rashiLayout = rashiDialog.findViewById(R.id.rashilayout);
            dialogRashiDesc = rashiDialog.findViewById(R.id.todayRashiDesc);
            dialogRashiImage = rashiDialog.findViewById(R.id.ivRashi);
            dialogRashiBhavisya = rashiDialog.findViewById(R.id.tvRashiBhavisya);
            ImageView shareRashi = rashiDialog.findViewById(R.id.ivShareRashi);
            ImageView ivRashiCurrentCircle = rashiDialog.findViewById(R.id.ivRashiCurrentCircle);

            ImageView ivClose = rashiDialog.findViewById(R.id.ivClose);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rashiDialog.dismiss();
                }
            });
            dialogRashiDesc.setMovementMethod(new ScrollingMovementMethod());
            // The title and heading come from todayRashiType, which populateData filled from row
            // 0; if it is empty, the title keeps its layout default.
            if (todayRashiType != null && !todayRashiType.getText().toString().isEmpty()) {
                dialogTitle.setText(todayRashiType.getText().toString());
                dialogRashiBhavisya.setText(getResources().getString(R.string.rashi_bhavisya) + " " +
                        todayRashiType.getText().toString() + " (" + Global.getRashiLetters(Global.indexOfRashiName
                        (todayRashiType.getText().toString().trim())) + ")");
                rashiBhavisyaText = dialogRashiBhavisya.getText().toString().trim();
            }
            int rashiImageSize = (int) getResources().getDimension(R.dimen.rashi_image_size);
            dialogRashiImage.getLayoutParams().height = rashiImageSize;
            dialogRashiImage.getLayoutParams().width = rashiImageSize;
            ivRashiCurrentCircle.getLayoutParams().height = (rashiImageSize + 20);
            ivRashiCurrentCircle.getLayoutParams().width = (rashiImageSize + 20);
            // Sharing happens only when the description has text. It sends the heading, the
            // description and a fixed trailer as plain text through a system chooser.
            shareRashi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogRashiDesc != null && !dialogRashiDesc.getText().toString().isEmpty()) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, rashiBhavisyaText + " : " +
                                dialogRashiDesc.getText().toString() + "\n\n" +
                                "\u0ab9\u0ab5\u0ac7 \u0aae\u0ac7\u0ab3\u0ab5\u0acb \u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0 \u0aaa\u0a82\u0a9a\u0abe\u0a82\u0a97, \u0aa6\u0ab0\u0ab0\u0acb\u0a9c \u0aa8\u0abe \u0a9a\u0acb\u0a98\u0aa1\u0abf\u0aaf\u0abe, \u0ab0\u0abe\u0ab6\u0abf, \u0a9c\u0abe\u0ab9\u0ac7\u0ab0 \u0ab0\u0abe\u0a9c\u0abe \u0aa8\u0abe \u0aa6\u0abf\u0ab5\u0ab8\u0acb, \u0aa4\u0ab9\u0ac7\u0ab5\u0abe\u0ab0\u0acb, \u0ab8\u0ac2\u0ab0\u0acd\u0aaf\u0acb\u0aa6\u0aaf \u0a85\u0aa8\u0ac7 \u0ab8\u0ac2\u0ab0\u0acd\u0aaf\u0abe\u0ab8\u0acd\u0aa4 \u0aa8\u0acb \u0ab8\u0aae\u0aaf \u0a85\u0aa8\u0ac7 \u0a98\u0aa3\u0ac1\u0a82 \u0aac\u0aa7\u0ac1\u0a82 \u0aa4\u0aae\u0abe\u0ab0\u0abe \u0a8f\u0aa8\u0acd\u0aa1\u0acd\u0ab0\u0acb\u0a87\u0aa1 \u0aab\u0acb\u0aa8 \u0aaa\u0ab0. \u0a8f\u0aaa\u0acd\u0ab2\u0abf\u0a95\u0ac7\u0ab6\u0aa8 \u0a87\u0aa8\u0acd\u0ab8\u0acd\u0a9f\u0acb\u0ab2 \u0a95\u0ab0\u0ab5\u0abe \u0aae\u0abe\u0a9f\u0ac7 : https://app.example/install");
                        MoreDetailDateNew.this.startActivity(Intent.createChooser(sendIntent, "Share Rashi content"));
                    }
                }
            });
            int rashiIndex = Global.indexOfRashiName(panchangList.get(0).getPMoonsign()) - 1;
            buildRashiList(rashiImages[rashiIndex]);
            dialogRashiImage.setImageResource(rashiImages[rashiIndex]);
            dialogRashiDesc.setText(Global.getRashiDescription(Global.indexOfRashiName(panchangList.get(0).getPMoonsign())));
            dialogRashiDesc.setMovementMethod(new ScrollingMovementMethod());
            refreshRashiList();
            rashiDialog.show();
        }
    }

    /**
     * Builds a new list with one model per image except the one whose resource id is passed in.
     * Each model gets the image, its 0-based position as tag, and the description and name for the
     * 1-based number. Leaving out the image at position 0, for example, gives eleven models with
     * tags 1 to 11 and numbers 2 to 12.
     */
    private void buildRashiList(int rashiImageId) {
        if (rashiList != null && rashiList.size()>0) {
            rashiList.clear();
        }
        rashiList = new ArrayList<>();
        for (int i = 0; i < rashiImages.length; i++) {
            if (rashiImageId != rashiImages[i]) {
                int rashiNum = i + 1;
                String rashiDesc = Global.getRashiDescription(rashiNum);
                RashiModel rashiModel = new RashiModel(rashiImages[i], i, rashiDesc, Global.getRashiName(rashiNum));
                rashiList.add(rashiModel);
            }
        }
    }

    /**
     * Picks the day or night type list for weekday number day (1 for Monday through 7 for Sunday,
     * as refreshChoghadiya maps it), sets the matching header label, and builds the items from the
     * boundary list for the same half.
     */
    private void loadChoghadiya(Choghadiya choghadiya, int day, boolean isdayChoghadiya) {
        List<Integer> types;
        if (isdayChoghadiya) {
            types = choghadiya.getDayList(day);
            dayChoghdiyu.setText(getResources().getString(R.string.divas_choghadiya));
        } else {
            dayChoghdiyu.setText(getResources().getString(R.string.ratri_choghadiya));
            types = choghadiya.getNightList(day);
        }
        buildChoghadiyaItems(isdayChoghadiya ? dayChoghdiyuTimes : nightChoghdiyuTimes, types, isdayChoghadiya);
    }

    /**
     * Redraws the chart, clears both item lists, then builds one item for each pair of
     * neighbouring boundaries: with nine times, i runs from 0 to 7 and uses times i and i + 1, so
     * types needs at least eight entries. Only the list for the chosen half is filled and set on
     * the RecyclerView with a new adapter. When choghadiyaNames is null, no items are built and
     * the current adapter stays.
     */
    private void buildChoghadiyaItems(ArrayList<String> choghadiyaTimes, List<Integer> types,
                                      boolean isDayChoghadiya) {
        updateChart(types);
        if (dayChoghdiyuList != null && dayChoghdiyuList.size()>0) {
            dayChoghdiyuList.clear();
        }
        if (nightChoghdiyuList != null && nightChoghdiyuList.size()>0) {
            nightChoghdiyuList.clear();
        }
        if (choghadiyaNames != null) {
            for (int i = 0; i < (choghadiyaTimes.size() - 1); i++) {
                TodayChoghdiyu choghdiyu = new TodayChoghdiyu();
                choghdiyu.setType(choghadiyaNames[types.get(i) - 1]);
                choghdiyu.setFlag(false);
                // formatTime is called with false on each "HH:mm" boundary, and the result is
                // converted to Gujarati digits for display.
                choghdiyu.setStarttime(Global.toGujaratiDigits(AppUtils.formatTime(choghadiyaTimes.get(i), false)).toString());
                choghdiyu.setEndtime(Global.toGujaratiDigits(AppUtils.formatTime(choghadiyaTimes.get(i + 1), false)).toString());
                String choghadiyaName = choghadiyaNames[types.get(i) - 1];
                if (choghadiyaName.equalsIgnoreCase(getResources().getString(R.string.ch_shubh)) ||
                        choghadiyaName.equalsIgnoreCase(getResources().getString(R.string.ch_chal)) ||
                        choghadiyaName.equalsIgnoreCase(getResources().getString(R.string.ch_amrit)) ||
                        choghadiyaName.equalsIgnoreCase(getResources().getString(R.string.ch_labh))) {
                    choghdiyu.setIsSubh(true);
                } else {
                    choghdiyu.setIsSubh(false);
                }
                if (isDayChoghadiya) {
                    dayChoghdiyuList.add(choghdiyu);
                } else {
                    nightChoghdiyuList.add(choghdiyu);
                }
            }
        }
        if (dayChoghdiyuList != null && dayChoghdiyuList.size()>0) {
            if (isDayChoghadiya) {
                ChoghdiyuAdapter adapter = new ChoghdiyuAdapter(this,
                        dayChoghdiyuList, false);
                choghdiyaList.setAdapter(adapter);
            }
        }
        if (nightChoghdiyuList != null && nightChoghdiyuList.size()>0) {
            if (!isDayChoghadiya) {
                ChoghdiyuAdapter adapter = new ChoghdiyuAdapter(this,
                        nightChoghdiyuList, false);
                choghdiyaList.setAdapter(adapter);
            }
        }
    }

    /**
     * Tints the two list icons to mark the chosen half, works out the weekday, rebuilds both
     * nine-boundary time lists from sunriseString and sunsetString, then fills the list and chart
     * for the chosen half.
     */
    public void refreshChoghadiya(boolean refreshDay) {

        if (refreshDay) {
            sunsetListIcon.setColorFilter(ContextCompat.getColor(this, R.color.nav_text_color), PorterDuff.Mode.MULTIPLY);
            sunriseListIcon.setColorFilter(ContextCompat.getColor(this, R.color.text_color), PorterDuff.Mode.MULTIPLY);
        } else {
            sunsetListIcon.setColorFilter(ContextCompat.getColor(this, R.color.parpule), PorterDuff.Mode.MULTIPLY);
            sunriseListIcon.setColorFilter(ContextCompat.getColor(this, R.color.nav_text_color), PorterDuff.Mode.MULTIPLY);
        }

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        int day;
        try {
            Date date = format.parse(engDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            day = cal.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure day becomes Calendar.SUNDAY (1), which the mapping below turns
            // into 7.
            day = 1;
        }
        // Monday = 1 ... Sunday = 7
        if (day != 1) {
            day--;
        } else {
            day = 7;
        }
        Choghadiya choghadiya = new Choghadiya();
        // Loaded here, before loadChoghadiya, because updateChart and buildChoghadiyaItems index
        // into it.
        choghadiyaNames = getResources().getStringArray(R.array.choghadiya_arr);
        int startTime = AppUtils.timeToMinutes(sunriseString);
        int endTime = AppUtils.timeToMinutes(sunsetString);
        // Each day slot is one eighth of the sunrise-to-sunset span in minutes, rounded up. With
        // sunrise 06:00 (360) and sunset 18:00 (1080) this gives 720 / 8 = 90 minutes. If both
        // times are the default 06:00, the span is 0 and all nine day boundaries are equal.
        double choghadiyaDuration = Math.ceil((endTime - startTime) / 8.0);

        dayChoghdiyuTimes = new ArrayList<>();
        // The start minutes are turned back into a time string and parsed as HH:mm, so the
        // Calendar carries only a time of day; the boundaries are formatted as HH:mm, so any past
        // midnight wrap around.
        String timeString = AppUtils.formatMinutes(String.valueOf(startTime));
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = formatter.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar timerCal = Calendar.getInstance();
        timerCal.setTime(date);
        // Boundary 0 is sunrise and each later one adds the slot length. With 90 minutes this
        // gives 06:00, 07:30, up to 18:00 at index 8.
        for (int i = 0; i < 9; i++) {
            if (i != 0) {
                timerCal.add(Calendar.MINUTE, (int) choghadiyaDuration);
            }
            String timeStringFormat = formatter.format(timerCal.getTime());
            dayChoghdiyuTimes.add(timeStringFormat);
        }
        int nightChoughadiyaDuration;
        // The computed next sunrise is used when a city is saved; otherwise row 1's English
        // sunrise is used, or "06:00" when there is no second row. The 1440 adds a day so that the
        // span crosses midnight.
        if (locationInfo != null && !locationInfo[0].isEmpty() && nextSunrise!= null && !sunriseToday.isEmpty()) {
            // Integer division truncates, unlike the day slot that rounds up. With sunset 1080 and
            // next sunrise 06:10 (370): (370 + 1440 - 1080) / 8 = 730 / 8 = 91.
            nightChoughadiyaDuration = (AppUtils.timeToMinutes(nextSunrise) + 1440 - endTime) / 8;
        } else {
            String nextDayTiming = "06:00";
            if (panchangList.size() > 1) {
                nextDayTiming = panchangList.get(1).getPSunriseEng();
            }
            nightChoughadiyaDuration = (AppUtils.timeToMinutes(nextDayTiming) + 1440 - endTime) / 8;
        }

        // The night list starts from the last day boundary, not from the raw sunset. This makes
        // the day and night lists meet exactly, even when the slot length was rounded.
        String lastTimeString = dayChoghdiyuTimes.get(dayChoghdiyuTimes.size()-1);
        SimpleDateFormat nightChoghadiyaFormatter = new SimpleDateFormat("HH:mm");
        Date nightChoghadiyastartDate = null;
        try {
            nightChoghadiyastartDate = nightChoghadiyaFormatter.parse(lastTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar timerCalendar = Calendar.getInstance();
        timerCalendar.setTime(nightChoghadiyastartDate);
        nightChoghdiyuTimes = new ArrayList<>();
        // Nine night boundaries spaced nightChoughadiyaDuration apart; they wrap past midnight, so
        // from 18:00 with 90 minutes index 4 is 00:00 and index 8 is 06:00.
        for (int i = 0; i < 9; i++) {
            if (i != 0) {
                timerCalendar.add(Calendar.MINUTE, nightChoughadiyaDuration);
            }
            String dateStr = nightChoghadiyaFormatter.format(timerCalendar.getTime());
            nightChoghdiyuTimes.add(dateStr);
        }
        if (refreshDay) {
            loadChoghadiya(choghadiya, day, true); // load day choghadiya
        } else {
            loadChoghadiya(choghadiya, day, false); // load night choghadiya
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The sunset layout shows the night list and the sunrise layout the day list; exceptions are
     * printed, so a failed rebuild leaves the previous list on screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSunsetList:
                try {
                    refreshChoghadiya(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llSunriseList:
                try {
                    refreshChoghadiya(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the date extras, pads a one-digit day or month with a leading zero (day 5 and month 3
     * become 05 and 03) to match the dd/MM/yyyy form used everywhere, then sets up the toolbar and
     * calls initViews last, since that needs engDate and bankHolidayDates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_detail_date_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getIntent() != null && getIntent().getStringExtra("touch_cell_date_eng") != null) {
            engDate = getIntent().getStringExtra("touch_cell_date_eng");
            gujDate = getIntent().getStringExtra("touch_cell_date_guj");
            bankHolidayDates = getResources().getStringArray(R.array.bank_holiday_date);
            String convertedDate = "";
            String tempDate[] = engDate.split("/");
            String monthStr = tempDate[1];
            String dayStr = tempDate[0];
            if (monthStr.length() <= 1) {
                monthStr = "0" + monthStr;
            }
            if (dayStr.length() <= 1) {
                dayStr = "0" + dayStr;
            }
            convertedDate = dayStr + "/" + monthStr + "/" + tempDate[2];
            engDate = convertedDate;
        }
        // Reports this activity to Firebase Analytics as the screen "More Detail Date".
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "More Detail Date", "Screen");
        AppPreferences appPreferences = new AppPreferences(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false); // disable the default title element here
            // The default title is hidden and a custom view showing gujDate in white takes its
            // place.
            View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
            titleView = view.findViewById(R.id.title);
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setText(gujDate);
            getSupportActionBar().setCustomView(view);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's home/up item goes through onBackPressed; other items fall through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels loadTask while its status is RUNNING when the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }
}
