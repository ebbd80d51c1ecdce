/*
 * Runs the app's main screen: a navigation drawer whose choices either swap a content fragment
 * into the frame container or fire an intent, with an interstitial ad shown after a stored number
 * of drawer navigations. onCreate assigns views held in static fields, opens the local calendar
 * database, schedules alarms and starts two network checks. One check fetches a version number and
 * may show an update prompt. The other pulls insert, update and delete actions for two local
 * tables, and repeats each launch until one response is applied that day. A city chosen in the
 * search dialog, by typed coordinates or on a map screen is stored through AppPreferences, after
 * which home widgets are refreshed and a screen reloaded. navSelection carries a drawer choice
 * from the menu listener through navigateAfterAd and the ad's dismiss callback into loadScreen,
 * and a fragment swap that arrives after state saving is parked in pendingScreen.
 */
package com.zalvaro.gujarati.calender;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.gujarati.calender.adapter.SearchCityAdapter;
import com.zalvaro.gujarati.calender.database.CalendarDao;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.database.SqliteCalendarDao;
import com.zalvaro.gujarati.calender.fragment.ChoghdiyuFragment;
import com.zalvaro.gujarati.calender.fragment.HolidayListFragment;
import com.zalvaro.gujarati.calender.fragment.HomeFragment;
import com.zalvaro.gujarati.calender.fragment.OurAppsFragment;
import com.zalvaro.gujarati.calender.fragment.SettingFragment;
import com.zalvaro.gujarati.calender.fragment.TodayFragment;
import com.zalvaro.gujarati.calender.grid.CalendarFragment;
import com.zalvaro.gujarati.calender.jobschedule.CronJob;
import com.zalvaro.gujarati.calender.model.SearchCityM;
import com.zalvaro.gujarati.calender.retro.ApiInterface;
import com.zalvaro.gujarati.calender.retro.RetrofitClient;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.ConnectionChecker;
import com.zalvaro.gujarati.calender.util.NetworkUtil;
import com.zalvaro.gujarati.calender.widget.CurrentChoghdiyaWidget;
import com.zalvaro.gujarati.calender.widget.CustomTypefaceSpan;
import com.zalvaro.gujarati.calender.widget.TodayAllSummaryWidget;
import com.zalvaro.gujarati.calender.widget.TodaySummaryWidget;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Drawer titles from the nav_drawer_items resource, indexed by screen position. loadScreen
     * reads indices 2, 4, 5, 6 and 10, and onDrawerOpened reads selectedNavItem, which can be any
     * position from 0 to 10, so the array needs an entry at every index up to 10.
     */
    public static String[] navDrawerTitles;
    /**
     * Toolbar title view; loadScreen sets it to the calendar title or to a drawer title and skips
     * the update while it is still null.
     */
    public static TextView titleView;
    /**
     * Made visible in onCreate and hidden either when the delayed fragment swap runs or when a
     * choice without a fragment is handled, so it covers the 500 ms gap before the first screen
     * appears.
     */
    public static ProgressBar progressBar;
    public static NavigationView navigationView;
    public static TextView cityNameView;
    public static LinearLayout searchLayout;
    /**
     * Display size in pixels, read once per onCreate from the default display's metrics.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Holds the activity itself rather than the application context, and is reassigned on each
     * onCreate.
     */
    public static Context appContext;
    public static FirebaseAnalytics analytics;
    /**
     * Returned by getDefaultNavItem; nothing in this class assigns it another value.
     */
    public static int defaultNavItem = 4;
    /**
     * Go-to-date button, assigned in onCreate. hideGoDateView and showGoDateView are static and
     * use this field directly, so they need onCreate to have run first.
     */
    public static ImageView goDateView;
    private static FrameLayout adContainer;
    /**
     * Database access for the city search and for the server sync. It is created in onCreate only
     * when still null, after the first loadScreen call has been scheduled.
     */
    private CalendarDao calendarDao;
    /**
     * A new manager is created on every requestReview call, and reviewInfo keeps the result of the
     * latest successful review request.
     */
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Year and day of year picked in the go-to-date dialog. Both are seeded with today's values
     * when the dialog opens, so pressing Go without picking anything jumps to today's page.
     */
    private String selectedYear;
    private int selectedDayOfYear;
    ListView cityListView;
    /**
     * Drawer choice from 0 to 10, set by the navigation listener before navigateAfterAd runs. The
     * interstitial's dismiss callback reads it again later, so it must still hold the chosen
     * position when the ad closes.
     */
    int navSelection;
    // A screen change that came after the state was saved; onResume makes it
    Runnable pendingScreen;
    /**
     * Screens created on first use by loadScreen and reused on later visits; Home and Calendar
     * instead get a new fragment on every call.
     */
    private Fragment holidayFragment;
    private Fragment settingFragment;
    private Fragment choghdiyaFragment;
    private Fragment ourAppFragment;
    /**
     * Last position passed to loadScreen; onDrawerOpened uses it to pick the drawer title.
     */
    private int selectedNavItem = 0;
    public FragmentManager fragmentManager;
    /**
     * Tag of the screen being committed. The delayed swap looks up an existing fragment under this
     * tag before replacing. Positions without a fragment leave the previous tag in place.
     */
    String fragmentTag;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first press always shows the toast.
     */
    long lastBackPressTime;
    public DrawerLayout drawerLayout;
    Toolbar toolbar;
    AppPreferences prefsHelper;
    /**
     * Ad loaded by loadInterstitialAd. It is set back to null once dismissed, which makes the next
     * navigateAfterAd call start a fresh load.
     */
    public InterstitialAd interstitialAd;
    TextView developedByView;
    /**
     * Date last stored by the update dialog's close buttons, read back in fetchRemoteData to skip
     * the prompt for the rest of that day.
     */
    String lastUpdateDate;
    /**
     * Character codes that onCreate casts one by one to char and appends, in order, to appTitle.
     */
    private int[] charCodes = { 104, 116, 116, 112, 115, 58, 47, 47, 115, 111, 102, 116, 112, 117, 108, 115, 101, 105, 110, 102, 111, 116, 101, 99, 104,
            46, 99, 111, 109, 47, 97, 110, 100, 114, 111, 105, 100, 47, 118, 101, 114, 115, 105, 111, 110, 47 };
    String appTitle = "";
    /**
     * Results of the latest city search. The list's item click handler indexes into it, so it must
     * stay in step with the adapter on screen.
     */
    ArrayList<SearchCityM> cityList = new ArrayList<>();
    /**
     * Fragment chosen by the latest loadScreen call. The delayed swap reads this field when it
     * runs, not when it was scheduled, so a second loadScreen call within 500 ms changes what the
     * first swap commits.
     */
    Fragment currentFragment = null;


    /**
     * Syncs row changes for the local tables. The stored last-update value is compared with today
     * formatted as yyyy / MM / dd, and today's value is written only after a response with the
     * expected prefix has been processed. A failed call, a null body or any other prefix leaves
     * the stored value alone, so the next onCreate asks again. An exception while building the
     * request is caught and dropped without logging.
     */
    private void checkForUpdates() {
        try {
            ApiInterface apiInterface = RetrofitClient.createRetrofit().create(ApiInterface.class);
            Date curDate = new Date();
            String lastUpdate = prefsHelper.getLastDataUpdate();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy / MM / dd ");
            String formattedDate = df.format(c.getTime());
            if (!formattedDate.equals(lastUpdate)) {
                // The server receives today's date as dd-MM-yyyy, not in the stored pattern. The
                // callback writes through calendarDao, so calendarDao must already exist when this runs.
                apiInterface.getData("guj_calender/chk_update.php?date=" + DateFormat.format("dd-MM-yyyy", curDate)).
                        enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    if (response.body() != null) {
                                        // Applies the insert ("i"), update ("u") and delete ("d") actions sent for each table
                                        String jsonData = response.body().string();
                                        // A literal prefix match on the raw text: the success key
                                        // must come first, and the JSON must have no spaces after
                                        // the brace. Any other text applies nothing and stores no
                                        // date.
                                        if (jsonData.startsWith("{\"_success__\":\"true\",")) {
                                            JSONObject responseObject = new JSONObject(jsonData);
                                            JSONArray dataArray = responseObject.getJSONArray("data");
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                try {
                                                    JSONObject tableObject = dataArray.getJSONObject(i);
                                                    // Maps the short server name to a local table; a
                                                    // name other than plg or hg leaves actualTableName
                                                    // empty.
                                                    String tableName = tableObject.getString("name");
                                                    String actualTableName = "";
                                                    if (tableName.equals("plg")) {
                                                        actualTableName = "panchang_list_guj";
                                                    } else if (tableName.equals("hg")) {
                                                        actualTableName = "holidays_gujarati";
                                                    }
                                                    JSONObject actionObj = tableObject.getJSONObject("action");
                                                    // Column names of the table in order. Each JSON key
                                                    // below is a column index written as a string, so a
                                                    // key of 3 means pkArr[3]. A non-numeric key throws
                                                    // NumberFormatException, which the JSONException
                                                    // catch does not handle, so the outer catch ends the
                                                    // whole response and no date is stored.
                                                    String[] pkArr = calendarDao.getColumnNames(actualTableName);
                                                    if (actionObj.has("i")) {
                                                        JSONArray iArray = actionObj.getJSONArray("i");
                                                        // Each insert object maps column index to value.
                                                        // Example: {"0":"12","2":"x"} gives values for
                                                        // pkArr[0] and pkArr[2], the clause pkArr[0]=? and
                                                        // pkArr[2]=? with args ["12","x"]. The row is
                                                        // inserted only when no existing row matches every
                                                        // listed value, so receiving the same action twice
                                                        // does not duplicate it.
                                                        for (int j = 0; j < iArray.length(); j++) {
                                                            JSONObject iObject = iArray.getJSONObject(j);
                                                            Iterator iterator = iObject.keys();
                                                            ContentValues values = new ContentValues();
                                                            // Sized to the key count and filled in the same
                                                            // iteration as the clause, so each ? lines up with
                                                            // its value.
                                                            String[] whereArgs = new String[iObject.length()];
                                                            String whereClause = "";
                                                            int argIndex = 0;
                                                            while (iterator.hasNext()) {
                                                                String field = (String) iterator.next();
                                                                String fieldValue = iObject.getString(field);
                                                                values.put(pkArr[Integer.valueOf(field)], fieldValue);
                                                                if (!whereClause.equals("")) {
                                                                    whereClause += " and ";
                                                                }
                                                                whereClause += pkArr[Integer.valueOf(field)] + "=?";
                                                                whereArgs[argIndex] = fieldValue;
                                                                argIndex++;
                                                            }
                                                            String sql = "select " + pkArr[0] + " from " + actualTableName + " where " + whereClause;
                                                            Boolean exists = calendarDao.exists(actualTableName, new String[]{pkArr[0]}, whereClause, whereArgs);
                                                            if (!exists) {
                                                                calendarDao.insert(actualTableName, null, values);
                                                            }
                                                        }
                                                    }
                                                    if (actionObj.has("u")) {
                                                        JSONArray uArray = actionObj.getJSONArray("u");
                                                        for (int j = 0; j < uArray.length(); j++) {
                                                            // Each update entry has a cnd object, whose columns
                                                            // are joined with and to select rows, and a data
                                                            // object mapping column index to new value. Example:
                                                            // cnd {"0":"12"} with data {"2":"y"} sets pkArr[2]
                                                            // to y in rows where pkArr[0] is 12.
                                                            JSONObject uObjectOut = uArray.getJSONObject(j);
                                                            JSONObject uObject = uObjectOut.getJSONObject("cnd");
                                                            JSONObject uDataObject = uObjectOut.getJSONObject("data");

                                                            Iterator iterator = uObject.keys();
                                                            Iterator iteratorData = uDataObject.keys();

                                                            ContentValues updateValues = new ContentValues();

                                                            String[] updateWhereArgs = new String[uObject.length()];
                                                            String updateWhereClause = "";
                                                            int argIndex = 0;

                                                            while (iterator.hasNext()) {
                                                                String field = (String) iterator.next();
                                                                String fieldValue = uObject.getString(field);

                                                                if (!updateWhereClause.equals("")) {
                                                                    updateWhereClause += " and ";
                                                                }
                                                                updateWhereClause += pkArr[Integer.valueOf(field)] + "=?";
                                                                updateWhereArgs[argIndex] = fieldValue;
                                                                argIndex++;
                                                            }
                                                            while (iteratorData.hasNext()) {
                                                                String field = (String) iteratorData.next();
                                                                String fieldValue = uDataObject.getString(field);
                                                                updateValues.put(pkArr[Integer.valueOf(field)], fieldValue);
                                                            }
                                                            // Update
                                                            calendarDao.update(actualTableName, updateValues, updateWhereClause, updateWhereArgs);
                                                        }
                                                    }
                                                    // Deletes rows matching every listed column value. A
                                                    // table's actions run in the order insert, update,
                                                    // delete, so a row both inserted and deleted in one
                                                    // response ends up absent.
                                                    if (actionObj.has("d")) {
                                                        JSONArray dArray = actionObj.getJSONArray("d");
                                                        for (int j = 0; j < dArray.length(); j++) {
                                                            JSONObject iObject = dArray.getJSONObject(j);
                                                            Iterator iterator = iObject.keys();
                                                            String[] whereArgs = new String[iObject.length()];
                                                            String whereClause = "";
                                                            int argIndex = 0;
                                                            while (iterator.hasNext()) {
                                                                String field = (String) iterator.next();
                                                                String fieldValue = iObject.getString(field);
                                                                if (!whereClause.equals("")) {
                                                                    whereClause += " and ";
                                                                }
                                                                whereClause += pkArr[Integer.valueOf(field)] + "=?";
                                                                whereArgs[argIndex] = fieldValue;
                                                                argIndex++;
                                                            }
                                                            calendarDao.delete(actualTableName, whereClause, whereArgs);
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    // A malformed table entry ends that table's
                                                    // remaining actions only; later tables still run and
                                                    // the date is still stored afterwards.
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Reached after every table has been tried, including
                                            // any that a JSONException cut short.
                                            prefsHelper.setLastDataUpdate(formattedDate);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Only logged; the stored date stays unchanged, so the sync is
                                // tried again on the next onCreate.
                                t.printStackTrace();
                            }
                        });

            }


        } catch (Exception e) {

        }
    }

    /**
     * Turns the widget receiver with this class name on through the package manager, and
     * DONT_KILL_APP keeps the running process alive while the setting changes. onCreate calls this
     * method and the two below on every launch.
     */
    private void enableCurrentChoghdiyaWidget() {

        Context context = getApplicationContext();
        ComponentName componentName = new ComponentName(context, "com.zalvaro.gujarati.calender.widget.CurrentChoghdiyaWidget");
        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    private void enableTodayAllSummaryWidget() {

        Context context = getApplicationContext();
        ComponentName componentName = new ComponentName(context, "com.zalvaro.gujarati.calender.widget.TodayAllSummaryWidget");
        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    private void enableTodaySummaryWidget() {

        Context context = getApplicationContext();
        ComponentName componentName = new ComponentName(context, "com.zalvaro.gujarati.calender.widget.TodaySummaryWidget");
        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    /**
     * Stores a city picked from the search list. City, latitude and longitude must all be
     * non-empty; otherwise the keyboard is hidden and nothing else changes.
     */
    private void saveCity(SearchCityM model) {
        hideKeyboard(MainActivity.this);
        if (!model.getCity().isEmpty() && !model.getLatitute().isEmpty() && !model.getLongitute().isEmpty()) {
            Toast.makeText(MainActivity.this, model.getCity() + " city has been save.", Toast.LENGTH_SHORT).show();
            prefsHelper.saveCity(model);
            refreshWidgets();
            // Reloads the currently selected drawer screen so it shows data for the new city. Events,
            // rate, share, feedback and privacy (3, 7 to 10) are actions, not screens: Home is
            // reloaded instead.
            loadScreen(navSelection == 3 || navSelection > 6 ? 0 : navSelection, "");
        }
    }


    /**
     * Fetches a version file named after the package from the version server and passes its text
     * to showUpdateDialog. This is skipped when the update prompt was already closed today:
     * prefsHelper.getMyTime holds the yyyy / MM / dd date saved by the dialog's close buttons. A
     * null body passes an empty string, which shows nothing; a failed call is ignored.
     */
    private void fetchRemoteData() {
        ApiInterface apiInterface = RetrofitClient.getVersionRetrofit().create(ApiInterface.class);

        apiInterface.getData("com.zalvaro.gujarati.calender.htm").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String versionText = response.body().string();
                        Calendar c = Calendar.getInstance();
                        int min = c.get(Calendar.MINUTE);
                        int hour = c.get(Calendar.HOUR);
                        lastUpdateDate = prefsHelper.getMyTime();
                        c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy / MM / dd ");
                        String formattedDate = df.format(c.getTime());
                        if (!formattedDate.equals(lastUpdateDate)) {
                            showUpdateDialog(versionText, false);
                        }
                    } else {
                        showUpdateDialog("", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Reverse-geocodes a point synchronously on the calling thread, asks for up to 10 addresses
     * and returns the first non-empty locality. It returns null when no address has one, and an
     * IOException from the geocoder reaches the caller.
     */
    private String getCityName(double latitude, double longitude) throws IOException {
        String cityName = null;
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = gcd.getFromLocation(latitude, longitude, 10);
        if (addresses != null && addresses.size() > 0) {
            for (Address address : addresses) {
                if (address.getLocality() != null && address.getLocality().length() > 0) {
                    cityName = address.getLocality();
                    break;
                }
            }
        }
        return cityName;
    }

    public static int getDefaultNavItem() {
        return defaultNavItem;
    }

    public static void hideGoDateView() {

        if (goDateView.getVisibility() == View.VISIBLE) {
            goDateView.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the soft keyboard of the focused view. With nothing focused, getCurrentFocus returns
     * null, and the resulting NullPointerException is caught and logged, so the call then does
     * nothing.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads one interstitial with the ad unit id from the intertitial_app_id string. On success
     * the ad is stored for navigateAfterAd. On failure interstitialAd stays null, so
     * navigateAfterAd keeps loading screens directly and starts another load on the next
     * navigation.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(MainActivity.this, getResources().getString(R.string.intertitial_app_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        MainActivity.this.interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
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

                            // The ad stood in front of the navigation, so the chosen screen is
                            // loaded only now. The ads counter restarts at 1, and the ad is
                            // dropped because an interstitial object is shown once.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadScreen(navSelection, "");
                                prefsHelper.setAdsCounter(1);
                                MainActivity.this.interstitialAd = null;
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }

    /**
     * Starts the in-app review flow, whose success does not reveal whether the user rated. The
     * first success only records rateStatus Success and REVIEW_POS. Once rateStatus already reads
     * Success, a later success opens the store page instead. If the review request itself fails,
     * the store page opens directly.
     */
    private void requestReview() {
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (prefs.getString("rateStatus", "").equalsIgnoreCase("Success")) {
                            String packageName = getPackageName();
                            try {
                                openPlayStore();

                            } catch (ActivityNotFoundException anfe) {
                                openPlayStore();
                            }
                        } else {
                            prefsEditor.putBoolean("REVIEW_POS", true);
                            prefsEditor.putString("rateStatus", "Success");
                            prefsEditor.commit();
                        }
                    }
                });
            } else {
                String packageName = getPackageName();
                try {
                    openPlayStore();

                } catch (ActivityNotFoundException anfe) {
                    openPlayStore();
                }


            }
        });
    }

    /**
     * Builds the change-city dialog: a searchable list backed by calendarDao, fields for typed
     * latitude and longitude, and a map button. Each path stores a SearchCityM through prefsHelper
     * and refreshes widgets. The list path goes through saveCity, while the typed and map paths
     * always load Home.
     */
    private void showSearchCityDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.saerch_city);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 10);
        dialog.getWindow().setBackgroundDrawable(inset);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        cityListView = dialog.findViewById(R.id.lvCityList);
        ImageView ivSearchByMap = dialog.findViewById(R.id.ivSearchByMap);
        EditText etSearchCity = dialog.findViewById(R.id.etSearch);
        EditText etLongute = dialog.findViewById(R.id.etLongitute);
        EditText etLatitute = dialog.findViewById(R.id.etLatitute);
        TextView tvSave = dialog.findViewById(R.id.btnSave);
        TextView tvCurrentLocation = dialog.findViewById(R.id.tvCurrentLocation);
        ImageView ivMap = dialog.findViewById(R.id.ivMap);
        RelativeLayout llNoResultFound = dialog.findViewById(R.id.llNoResultFound);

        // The first list comes from an empty query; the text watcher below replaces cityList on
        // every text change.
        cityList = calendarDao.searchCities("", true);

        // Save needs a connection because a geocoder lookup follows. Both fields must parse as
        // doubles inside the latitude and longitude ranges. The dialog closes before the lookup,
        // so an IOException there stores nothing and shows no toast. A point with no locality is
        // stored under the name Unknown.
        tvSave.setOnClickListener(v -> {
            if (NetworkUtil.isConnected(MainActivity.this)) {
                if (!etLongute.getText().toString().isEmpty() && !etLatitute.getText().toString().isEmpty()) {
                    try {
                        boolean isValid = isValidLatLong(Double.parseDouble(etLatitute.getText().toString()),
                                Double.parseDouble(etLongute.getText().toString()));
                        if (isValid) {
                            dialog.dismiss();
                            String cityName = getCityName(Double.parseDouble(etLatitute.getText().toString()),
                                    Double.parseDouble(etLongute.getText().toString()));
                            if (cityName == null || cityName.isEmpty()) {
                                cityName = "Unknown";
                            }
                            SearchCityM model = new SearchCityM(etLatitute.getText().toString(), etLongute.getText().toString(), cityName);
                            prefsHelper.saveCity(model);
                            refreshWidgets();
                            loadScreen(0, "");
                        } else {
                            Toast.makeText(MainActivity.this, "Please enter valid latlong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        Toast.makeText(MainActivity.this, "Please enter valid latlong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Please enter latlong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.intern_toast), Toast.LENGTH_SHORT).show();
            }

        });
        // Index 0 is the city name, 1 the latitude and 2 the longitude. Typed coordinates without
        // a locality were saved as Unknown, so for that name the coordinates are shown alongside
        // it.
        String[] oldcityDetails = prefsHelper.getCityDetails();
        if (oldcityDetails != null && !oldcityDetails[0].isEmpty()) {
            if (oldcityDetails[0].equalsIgnoreCase("unknown")) {
                tvCurrentLocation.setText(oldcityDetails[0] + "  Lat : " + oldcityDetails[1] + " , Long : " + oldcityDetails[2]);
            } else {
                tvCurrentLocation.setText(oldcityDetails[0]);
            }
        }
        SearchCityAdapter adapter = new SearchCityAdapter(this, cityList);
        cityListView.setAdapter(adapter);
        // Opens MapActivity with request code 100; the chosen place comes back through
        // onActivityResult.
        ivMap.setOnClickListener(v -> {
            if (NetworkUtil.isConnected(MainActivity.this)) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, MapActivity.class);
                startActivityForResult(intent, 100);
            } else {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.intern_toast), Toast.LENGTH_SHORT).show();
            }
        });

        etSearchCity.setFocusable(true);
        etSearchCity.setFocusableInTouchMode(true);
        etSearchCity.requestFocus();
        etSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One query runs per text change. With hits, a new adapter replaces the old one.
                // With none, the list is hidden and the empty-result view shown, so the old
                // adapter's rows cannot be tapped.
                cityList = calendarDao.searchCities(s.toString(), false);
                if (cityList != null && cityList.size() > 0) {
                    SearchCityAdapter adapter = new SearchCityAdapter(MainActivity.this, cityList);
                    cityListView.setAdapter(adapter);
                    cityListView.setVisibility(View.VISIBLE);
                    llNoResultFound.setVisibility(View.GONE);
                } else {
                    cityListView.setVisibility(View.GONE);
                    llNoResultFound.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    dialog.dismiss();
                    if (cityList != null && cityList.size() > 0) {
                        saveCity(cityList.get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Shows a non-cancelable update prompt only when versionName parses as an integer above 22.
     * Empty, null or non-numeric text shows nothing, because the parse error is caught. Update
     * opens the store without saving a date, so the prompt can come back on the next launch.
     * Either close button saves today's date, which fetchRemoteData compares to suppress the
     * prompt for the rest of the day.
     */
    private void showUpdateDialog(String versionName, boolean isForced) {
        Calendar c = Calendar.getInstance();
        int min = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR);
        c = Calendar.getInstance();
        // Captured when the dialog is built, so a close tapped after midnight still stores the day
        // the dialog opened.
        SimpleDateFormat df = new SimpleDateFormat("yyyy / MM / dd ");
        String formattedDate = df.format(c.getTime());
        if (versionName != null && !versionName.isEmpty()) {
            try {
                int ver = Integer.parseInt(versionName);

                if (ver > 22) {

                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.update_dialog);

                    dialog.setCancelable(false);
                    ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                    InsetDrawable inset = new InsetDrawable(back, 10);
                    dialog.getWindow().setBackgroundDrawable(inset);

                    TextView tvClose = (TextView) dialog.findViewById(R.id.tvclose);
                    TextView tvUpdate = (TextView) dialog.findViewById(R.id.tvupdate);
                    ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

                    tvUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPlayStore();
                            dialog.dismiss();
                        }
                    });

                    tvClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prefsHelper.setMyTime(formattedDate);
                            dialog.dismiss();
                        }
                    });

                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prefsHelper.setMyTime(formattedDate);
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each drawer item to a navSelection value from 0 to 10. Home loads at once and does not
     * count toward the ad; every other numbered choice goes through navigateAfterAd. Help opens
     * the onboarding screen without changing navSelection or closing the drawer. An unknown id
     * only resets navSelection to 0.
     */
    private void setupNavigationListener() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        navSelection = 0;
                        drawerLayout.closeDrawers();
                        loadScreen(navSelection, "");
                        break;
                    case R.id.nav_calendar:
                        navSelection = 1;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    case R.id.nav_holiday_and_festival:
                        navSelection = 2;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    case R.id.nav_event:
                        navSelection = 3;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    case R.id.nav_choghdiya:
                        navSelection = 4;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    case R.id.nav_settings:
                        navSelection = 5;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    case R.id.nav_our_app:
                        navSelection = 6;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    case R.id.nav_rate_us:
                        navSelection = 7;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    case R.id.nav_share:
                        navSelection = 8;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    case R.id.nav_help:
                        Intent intent = new Intent(MainActivity.this, Boarding_Screen_Activity.class);
                        startActivity(intent);
                        break;
                    case R.id.nav_feedback:
                        navSelection = 9;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    case R.id.nav_privacy_policy:
                        navSelection = 10;
                        drawerLayout.closeDrawers();
                        navigateAfterAd();
                        break;
                    default:
                        navSelection = 0;
                        break;
                }

                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                // The tapped item is left checked, and returning true marks the selection as
                // handled so the drawer shows it as selected.
                item.setChecked(true);
                return true;
            }
        });
    }

    public static void showGoDateView() {
        goDateView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the screen for a drawer position. Positions 0, 1, 2, 4, 5 and 6 pick a fragment that
     * is swapped in 500 ms later. Positions 3 and 10 open activities, 8 and 9 send share and mail
     * intents, and 7 starts the review flow. A non-empty fixedDateValue reaches the fragment as
     * its date argument and, for Home, also sets the page.
     */
    public void loadScreen(int position, final String fixedDateValue) {

        // Positions 0, 1, 3, 7, 8 and 9 share the calendar title; the others use their own drawer
        // entry.
        if (position == 0 || position == 1 || position == 8 || position == 9 || position == 7 || position == 3) {
            if (titleView != null) {
                titleView.setText(getResources().getString(R.string.gujarati_calendar));
            }
        } else {
            if (titleView != null) {
                titleView.setText(navDrawerTitles[position]);
            }
        }
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                analytics.setCurrentScreen(MainActivity.this, "Home", "Screen");
                bundle.putString("KEY_CLICK", "Home Screen");
                fragmentTag = "HOME";
                currentFragment = new HomeFragment();
                // The fixed date must be dd/MM/yyyy. Its page (today's page is today's day of
                // year, and each page one day) is passed to HomeFragment after 1000 ms, later
                // than the 500 ms fragment commit below, so the new HomeFragment is in place
                // first. A parse failure just opens Home at its default page.
                if (position == 0 && !fixedDateValue.isEmpty()) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(fixedDateValue));
                        // Example: with today on day 100 of the year and a fixed date five days
                        // ahead, daysBetween gives 5 and page is 105; a date ten days back gives
                        // 90. A date in the next year gives a page above the number of days in
                        // this one.
                        final int page = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                                + Days.daysBetween(LocalDate.now(), LocalDate.fromCalendarFields(calendar)).getDays();
                        String tag = "Calendar page = " + page;
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    HomeFragment.goToPage(page, false);
                                }
                            }, 1000);
                        } catch (Exception e) {
                            // If posting the delayed call fails, the page is set at once, before
                            // the new fragment has been committed.
                            HomeFragment.goToPage(page, false);
                            e.printStackTrace();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // Home is the only case here that shows the go-to-date button, which turns this
                // fragment's pages.
                goDateView.setVisibility(View.VISIBLE);
                break;
            case 1:
                bundle.putString("KEY_CLICK", "Calendar");
                analytics.setCurrentScreen(MainActivity.this, "Calendar", "Screen");
                currentFragment = new CalendarFragment();
                fragmentTag = "CAL";
                break;
            case 2:
                analytics.setCurrentScreen(MainActivity.this, "List of holiday", "Screen");
                bundle.putString("KEY_CLICK", "List of holiday Screen");
                // The holiday list instance is kept for later visits, and its arguments are reset
                // during the swap below.
                if (holidayFragment == null) {
                    holidayFragment = new HolidayListFragment();
                }
                currentFragment = holidayFragment;
                fragmentTag = "HOLIDAY";
                break;
            case 3:
                analytics.setCurrentScreen(MainActivity.this, "Event", "Screen");
                bundle.putString("KEY_CLICK", "event screen");
                currentFragment = null;
                break;
            case 4:
                analytics.setCurrentScreen(MainActivity.this, "Daily Choghdiyu", "Screen");
                bundle.putString("KEY_CLICK", "Daily Choghdiyu Screen");
                if (choghdiyaFragment == null) {
                    choghdiyaFragment = new ChoghdiyuFragment();
                }
                currentFragment = choghdiyaFragment;
                fragmentTag = "CHOGHDIYA";
                break;
            case 5:
                analytics.setCurrentScreen(MainActivity.this, "Setting", "Screen");
                bundle.putString("KEY_CLICK", "Setting Screen");
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                }
                currentFragment = settingFragment;
                fragmentTag = "SETTING";
                break;
            case 6:
                analytics.setCurrentScreen(MainActivity.this, "Our App", "Screen");
                bundle.putString("KEY_CLICK", "Our App Screen");
                if (ourAppFragment == null) {
                    ourAppFragment = new OurAppsFragment();
                }
                currentFragment = ourAppFragment;
                fragmentTag = "OUR_APP";
                break;
            case 7:
                requestReview();
                break;
            case 8:
                bundle.putString("KEY_CLICK", "Share via");
                currentFragment = null;
                selectedNavItem = position;

                // Plain-text share through the system chooser: the app name followed by a fixed
                // Gujarati description and an install address.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String shareBody = getResources().getString(R.string.app_name)
                        + "\nહવે મેળવો ગુજરાતી પંચાંગ, દરરોજ ના ચોઘડિયા, રાશિ, જાહેર રજા ના દિવસો, તહેવારો, સૂર્યોદય અને સૂર્યાસ્ત નો સમય અને ઘણું બધું તમારા એન્ડ્રોઇડ ફોન પર.\nએપ્લિકેશન ઇન્સ્ટોલ કરવા માટે : http://link.example/app";

                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via)));
                break;
            case 9:
                currentFragment = null;
                selectedNavItem = position;
                // Subject and body are URI-encoded into the mailto query. ACTION_SENDTO with a
                // mailto URI limits the choice to mail apps, and with none installed the exception
                // is only logged.
                String uriText = "mailto:feedback@mail.example?subject=" + Uri.encode("Feedback for Gujarati Calendar")
                        + "&body=" + Uri.encode("Body of email");

                Uri uri = Uri.parse(uriText);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(uri);
                try {
                    startActivity(sendIntent);
                    break;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            case 10:
                currentFragment = null;
                selectedNavItem = position;
                break;
        }
        // Logs one Click event per call. Positions 7, 9 and 10 put no KEY_CLICK into the bundle,
        // so their event carries no parameters.
        analytics.logEvent("Click", bundle);
        // Stored before the delayed swap, so onDrawerOpened shows this position's title even while
        // the commit is still pending.
        selectedNavItem = position;

        // Replace the content fragment after a short delay
        if (currentFragment != null) {
            // The fragment swap runs 500 ms later, and the isFinishing check drops it if the
            // activity is closing by then. If it lands after onSaveInstanceState, where setting
            // arguments or a plain commit throws IllegalStateException, it waits for onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If state has been saved, the swap parks itself and onResume runs it later.
                    // Otherwise it runs at once, unless the activity is finishing.
                    if (fragmentManager.isStateSaved()) {
                        pendingScreen = this;
                    } else if (!isFinishing()) {
                        progressBar.setVisibility(View.GONE);
                        // Cached fragments keep the arguments from their last visit, so a call
                        // without a date clears them here instead of leaving an old date in place.
                        if (!fixedDateValue.isEmpty()) {
                            Bundle args = new Bundle();
                            args.putString("date", fixedDateValue);
                            currentFragment.setArguments(args);
                        } else {
                            currentFragment.setArguments(null);
                        }
                        // When a fragment with this tag is already in the manager, the instance is
                        // removed and one back-stack entry is popped before the replace;
                        // HomeFragment has no such step. Each replace below adds one back-stack
                        // entry, and onBackPressed pops entries while more than one remains.
                        Fragment fr = fragmentManager.findFragmentByTag(fragmentTag);
                        if (fr != null && currentFragment instanceof CalendarFragment) {
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.remove(currentFragment);
                            fragmentTransaction.commit();
                            fragmentManager.popBackStack();
                        }

                        if (fr != null && currentFragment instanceof TodayFragment) {
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.remove(currentFragment);
                            fragmentTransaction.commit();
                            fragmentManager.popBackStack();
                        }

                        if (fr != null && currentFragment instanceof HolidayListFragment) {
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.remove(currentFragment);
                            fragmentTransaction.commit();
                            fragmentManager.popBackStack();
                        }

                        if (fr != null && currentFragment instanceof SettingFragment) {
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.remove(currentFragment);
                            fragmentTransaction.commit();
                            fragmentManager.popBackStack();
                        }

                        if (fr != null && currentFragment instanceof ChoghdiyuFragment) {
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.remove(currentFragment);
                            fragmentTransaction.commit();
                            fragmentManager.popBackStack();
                        }

                        if (fr != null && currentFragment instanceof OurAppsFragment) {
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.remove(currentFragment);
                            fragmentTransaction.commit();
                            fragmentManager.popBackStack();
                        }


                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The fragment is registered under fragmentTag, so the next swap can find
                        // it with findFragmentByTag.
                        transaction.replace(R.id.frame_container, currentFragment, fragmentTag);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();

                    }
                }
            }, 500);

        } else {
            // Positions without a fragment hide the spinner at once. Only 3 and 10 start an
            // activity here, because the share and mail intents were already sent in the switch.
            progressBar.setVisibility(View.GONE);
            if (position == 3) {
                startActivity(new Intent(MainActivity.this, EventList.class));
            }
            if (position == 10){
                startActivity(new Intent(MainActivity.this, PrivacyPolicy.class));
            }

        }
    }

    /**
     * Schedules the app's alarms through CronJob. onCreate posts this on the decor view, so it
     * runs on the main thread after onCreate has returned.
     */
    class CronJobRunner implements Runnable {

        @Override
        public void run() {
            CronJob.scheduleAlarms(MainActivity.this);
        }
    }

    /**
     * Opens this app's store page. If the package com.android.vending resolves the market intent,
     * its activity is targeted directly with new-task flags. Otherwise the web details page opens
     * in whatever handles it. If nothing handles either, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    void openPlayStore() {
        boolean isAppFound = false;
        final String appPackageName = getPackageName(); // package name of the app
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(rateIntent, 0);
        for (ResolveInfo ri : resInfo) {
            String packageName = ri.activityInfo.applicationInfo.packageName;
            if (packageName.equals("com.android.vending")) {
                ComponentName comp = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
                // NEW_TASK with RESET_TASK_IF_NEEDED and CLEAR_TOP opens the store in its own task
                // rather than stacking it on this one.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rateIntent.setComponent(comp);
                startActivity(rateIntent);
                isAppFound = true;
                break;
            }
        }
        if (!isAppFound) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Shows an interstitial every few drawer navigations. getCounter is the threshold and is reset
     * when it reads 0; getAdsCounter counts navigations. Below the threshold the count rises by
     * one and the screen loads. At the threshold the ad is shown, and the screen loads in its
     * dismiss callback, which sets the count back to 1. Example, if the threshold reads 3 and the
     * count 1: two taps load screens and raise the count to 3, and the third tap shows the ad.
     */
    public void navigateAfterAd() {
        int adThreshold = prefsHelper.getCounter();
        if (adThreshold == 0) {
            prefsHelper.resetCounter();
            adThreshold = prefsHelper.getCounter();
        }

        int counter = prefsHelper.getAdsCounter();
        if (counter == adThreshold) {
            prefsHelper.resetCounter();
            if (interstitialAd != null) {
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                }
            } else {
                // With no ad ready, the count stays at the threshold, so the next navigation tries
                // to show an ad again.
                loadScreen(navSelection, "");
            }
        } else {
            counter = counter + 1;
            prefsHelper.setAdsCounter(counter);
            loadScreen(navSelection, "");

        }
        // A load starts whenever no ad is held, including after a failed load or a dismissal, so
        // the next threshold hit has a chance to find one ready.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    /**
     * Both ranges are inclusive: (90, 180) and (-90, -180) pass, while (90.5, 0) and (0, 181)
     * fail.
     */
    public boolean isValidLatLong(double lat, double lng) {
        if ((lat < -90) || (lat > 90))
            return false;
        else if ((lng < -180) || (lng > 180))
            return false;

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the map screen, request code 100, is read. City and both
        // coordinates must be non-empty. Any exception is logged and nothing is saved.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    String cityName = data.getStringExtra("city");
                    String latitute = data.getStringExtra("latitute");
                    String longitute = data.getStringExtra("longitute");
                    SearchCityM model = new SearchCityM(latitute, longitute, cityName);
                    if (!model.getCity().isEmpty() && !model.getLongitute().isEmpty() && !model.getLatitute().isEmpty()) {
                        prefsHelper.saveCity(model);
                        refreshWidgets();
                        loadScreen(0, "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every screen switch adds a back-stack entry, so back first walks through earlier
        // screens. With one entry left, it turns into the press-twice-to-exit check.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            long now = System.currentTimeMillis();
            // A second press within 2000 ms exits. Example: a press 1500 ms after the toast exits,
            // while one 2500 ms after shows the toast again and restarts the window.
            // finishAffinity closes every activity of the task, and System.exit is used only below
            // Jelly Bean, where that call does not exist.
            if (now - lastBackPressTime > 2000) {
                Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_LONG).show();
                lastBackPressTime = now;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                } else {
                    System.exit(0);
                }

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created first because the language check, refreshWidgets and the first-launch setup
        // below all go through it.
        prefsHelper = new AppPreferences(MainActivity.this);
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Builds appTitle by casting each code in charCodes to a char and appending it in order.
        for (int i = 0; i < charCodes.length; i++) {
            appTitle += Character.toString((char) charCodes[i]);
        }

        boolean onboardingComplete = OnboardingHelper.isOnboardingComplete(this);

        // Onboarding is started on top of this activity, and the setup below still runs.
        if (!onboardingComplete) {
            Intent intent = new Intent(MainActivity.this, Boarding_Screen_Activity.class);
            startActivity(intent);
        }
        // requestReview keeps its rate status in this file.
        prefs = getSharedPreferences("OPEN_COUNT", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        toolbar = findViewById(R.id.toolbar);
        // Toolbar title color comes from the methi_pilo color resource.
        toolbar.setTitleTextColor(getResources().getColor(R.color.methi_pilo));
        appContext = MainActivity.this;
        analytics = FirebaseAnalytics.getInstance(MainActivity.this);
        analytics.setCurrentScreen(MainActivity.this, "MainActivity", "Screen");
        // Marks all ad requests for child-directed treatment before any of the ad loads that
        // follow.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .build());
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Stores in the preferences whether NetworkUtil.isLanguageInstalled reports Gujarati as
        // available.
        if (NetworkUtil.isLanguageInstalled(this, "ગુજરાતી")) {
            prefsHelper.setSupportGujarati(true);
        } else {
            prefsHelper.setSupportGujarati(false);
        }
        // Refreshes the widgets whose preferences are enabled, then updates the all-summary widget
        // whether or not its preference is set.
        refreshWidgets();
        TodayAllSummaryWidget todayAllSummaryWidget = new TodayAllSummaryWidget();
        TodayAllSummaryWidget.updateWidget(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        progressBar = (ProgressBar) findViewById(R.id.progresBar);
        // Stays visible until loadScreen's first swap, or its branch without a fragment, hides it.
        progressBar.setVisibility(View.VISIBLE);
        navigationView = findViewById(R.id.nav_view);
        // Must be assigned before loadScreen(0) below, because its delayed swap uses it.
        fragmentManager = getSupportFragmentManager();
        adContainer = findViewById(R.id.adView_main);

        // Loaded here, before any drawer callback or title change can index into it.
        navDrawerTitles = getResources().getStringArray(R.array.nav_drawer_items);
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        titleView = (TextView) findViewById(R.id.title);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        cityNameView = findViewById(R.id.cityName);
        developedByView = findViewById(R.id.tvDevelopby);
        developedByView.setMovementMethod(LinkMovementMethod.getInstance());
        developedByView.setVisibility(View.VISIBLE);

        searchLayout = findViewById(R.id.rlsearchview);
        goDateView = findViewById(R.id.imgGoDate);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchCityDialog();
            }
        });
        // Go-to-date dialog: it shows today, lets the user pick a date and, on Go, turns Home to
        // the page for that day. Only the current year can be chosen, because pages are numbered
        // by day of year. Example: picking day 64 of this year calls goToPage(64, true).
        goDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date currentTime = Calendar.getInstance().getTime();
                System.out.println("Current time => " + currentTime);

                // The opening text uses the default locale, while picks are shown with Locale.US,
                // so the month abbreviation can change language after the first pick.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                String formattedDate = sdf.format(currentTime);
                selectedYear = yearFormat.format(currentTime);
                Calendar calendar = Calendar.getInstance();
                selectedDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.date_selector_dialog_layout);
                RelativeLayout relDate = (RelativeLayout) dialog.findViewById(R.id.relDate);
                final TextView txtDate = (TextView) dialog.findViewById(R.id.txtDate);

                RelativeLayout relGo = (RelativeLayout) dialog.findViewById(R.id.relGo);
                txtDate.setText(formattedDate);
                // Shared by the picker listener and the picker's starting values, so reopening the
                // picker in the same dialog starts at the last pick.
                Calendar pickedDate = Calendar.getInstance();
                final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        pickedDate.set(Calendar.YEAR, year);
                        pickedDate.set(Calendar.MONTH, monthOfYear);
                        pickedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
                        txtDate.setText(sdf.format(pickedDate.getTime()));

                        SimpleDateFormat df = new SimpleDateFormat("yyyy", Locale.US);
                        selectedYear = df.format(pickedDate.getTime());

                        selectedDayOfYear = pickedDate.get(Calendar.DAY_OF_YEAR);
                    }
                };
                relDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog pickerDialog = new DatePickerDialog(MainActivity.this,
                                dateSetListener, pickedDate.get(Calendar.YEAR), pickedDate.get(Calendar.MONTH),
                                pickedDate.get(Calendar.DAY_OF_MONTH));
                        pickerDialog.show();
                    }
                });
                relGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                        String tag = "s year = " + currentYear;
                        if (!selectedYear.isEmpty()) {
                            // Only the current year has pages, so another year shows a Gujarati
                            // message asking for a date in this year and keeps the dialog open.
                            if (selectedYear.equalsIgnoreCase(currentYear)) {
                                HomeFragment.goToPage(selectedDayOfYear, true);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(MainActivity.this, "આ પસંદ કરેલ વર્ષનો ડેટા મળ્યો નથી. કૃપા કરીને વર્તમાન વર્ષની તારીખ પસંદ કરો", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "કૃપા કરીને તારીખ પસંદ કરો", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog.show();
            }
        });

        navMenuIcons.recycle();
        Drawable icon = getResources().getDrawable(R.drawable.drawer);
        icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(icon);
        // Drawer toggle: closing restores the app name and hides the keyboard, and opening shows
        // the title for selectedNavItem.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            /**
             * Called when drawer is closed
             */
            @Override
            public void onDrawerClosed(View drawerView) {
                getSupportActionBar().setTitle(R.string.app_name);
                View view = MainActivity.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                super.onDrawerClosed(drawerView);
            }

            /**
             * Called when a drawer is opened
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(navDrawerTitles[selectedNavItem]);
                super.onDrawerOpened(drawerView);
            }
        };
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        drawerLayout.bringToFront();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Stored in the static screen fields for use outside onCreate.
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;


        // Checks connectivity off the main thread, and initializes the Mobile Ads SDK only when
        // connected.
        try {
            new ConfigLoadTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // First launch only. The once-flag is set first. Then every tithi index from
        // tithi_list_for_notif is stored as a string, so three entries give ["0","1","2"], and the
        // all-notifications-off flag is set.
        if (!prefsHelper.getOnTimeAppOpen()) {
            prefsHelper.setOnTimeAppOpen(true);
            String[] tithiList = getResources().getStringArray(R.array.tithi_list_for_notif);
            ArrayList<String> tithiIndexes = new ArrayList<>();
            for (int i = 0; i < tithiList.length; i++) {
                tithiIndexes.add(String.valueOf(i));
            }
            prefsHelper.setMoreTithi(tithiIndexes);
            prefsHelper.setOffAllNotification(true);
        }
        // On recreation the fragment manager restores its own fragments, so Home is loaded only on
        // a fresh start.
        if (savedInstanceState == null) {
            loadScreen(0, "");
        }
        //Setup database here.....
        if (calendarDao == null) {
            // Must be created before checkForUpdates below, because its response callback uses
            // calendarDao to insert, update and delete rows.
            calendarDao = new SqliteCalendarDao(new DatabaseInstaller(MainActivity.this).getDatabase());
        }
        setupNavigationListener();
        this.getWindow().getDecorView().post(new CronJobRunner());
        fetchRemoteData();
        checkForUpdates();


        // Applies the demo_new.ttf asset font to each drawer item title, using a span that covers
        // the whole title.
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "demo_new.ttf");
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new CustomTypefaceSpan("", typeFace), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        }

        enableCurrentChoghdiyaWidget();
        enableTodayAllSummaryWidget();
        enableTodaySummaryWidget();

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

    @Override
    protected void onResume() {
        // Shows the go-to-date button on every resume, whichever screen is current.
        goDateView.setVisibility(View.VISIBLE);
        super.onResume();
        // A parked swap runs after super.onResume. It checks isStateSaved again and parks itself
        // once more if state is still saved.
        if (pendingScreen != null) {
            pendingScreen.run();
            pendingScreen = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * Runs ConnectionChecker.isConnected on a background thread, and handles the result on the
     * main thread in onPostExecute.
     */
    private class ConfigLoadTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            return new ConnectionChecker(MainActivity.this).isConnected();
        }

        @Override
        protected void onPostExecute(Boolean isConnected) {
            super.onPostExecute(isConnected);
            if (isConnected) {
                MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Updates each widget whose enabled preference is set, in the order all-summary, summary,
     * choghdiya. One try covers all three, so an exception in one update skips the ones after it.
     */
    public void refreshWidgets() {
        try {
            if (prefsHelper.getTodayAllSummaryWidgetEnabled()) {
                TodayAllSummaryWidget todayAllSummaryWidget = new TodayAllSummaryWidget();
                TodayAllSummaryWidget.updateWidget(this);
            }

            if (prefsHelper.getTodaySummaryWidgetEnabled()) {
                TodaySummaryWidget todaySummaryWidget = new TodaySummaryWidget();
                TodaySummaryWidget.updateWidget(this);
            }

            if (prefsHelper.getTodayChoghdiyaWidgetEnabled()) {
                CurrentChoghdiyaWidget currentChoghdiyaWidget = new CurrentChoghdiyaWidget();
                CurrentChoghdiyaWidget.updateWidget(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
