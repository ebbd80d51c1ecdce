/*
 * Lists other apps fetched as JSON from a remote "app_list.json", with an adaptive banner ad
 * below. onCreate sets up the toolbar and analytics, then initViews. On first use, initViews
 * fetches the list. Otherwise it shows the copy cached in "our_apps.txt" and refetches silently
 * when the saved fetch date is a day or more old. Both network and cached JSON go through
 * handleResponse, which parses it with Gson and switches on the response code. Only a successful
 * network fetch rewrites the cache and the fetch date.
 */
package com.zalvaro.gujarati.calender;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.gujarati.calender.adapter.OurAppsAdapter;
import com.zalvaro.gujarati.calender.model.OurAppsResponse;
import com.zalvaro.gujarati.calender.retro.ApiInterface;
import com.zalvaro.gujarati.calender.retro.RetrofitClient;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;
import com.zalvaro.gujarati.calender.util.ConnectionChecker;
import com.zalvaro.gujarati.calender.util.NetworkUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OurAppActivity extends AppCompatActivity implements View.OnClickListener {
    ProgressBar progressBar;
    private FrameLayout adContainer;
    AdView adView;
    com.google.gson.Gson parser;
    public FirebaseAnalytics analytics;
    AppPreferences preferences;
    ListView appListView;
    TextView titleView, messageView;
    TextView viewAllButton;
    /**
     * Filtered list behind the adapter; item click positions index into it, so it must match what
     * the list view shows.
     */
    ArrayList<OurAppsResponse.OurApps> ourApps;

    /**
     * With no connection adView stays null, which the lifecycle methods check before touching it.
     */
    private void showBannerAd() {
        if (NetworkUtil.isConnected(this)) {
            adContainer.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ads_id));
            adContainer.addView(adView);
            loadBannerAd();
        }

    }

    /**
     * Width in dp is pixels divided by density, e.g. 1080 px at density 3.0 gives 360 dp, used for
     * an anchored adaptive banner in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(OurAppActivity.this, adWidth);
    }

    /**
     * showError controls only the offline dialog: the first load passes true, while the daily
     * refresh passes false so the cached list stays up without a dialog.
     */
    private void fetchAppList(boolean showError) {
        ConnectionChecker connectionChecker = new ConnectionChecker(this);
        if (connectionChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // The call is asynchronous; the callbacks below handle its result.
            RetrofitClient.getRetrofit().create(ApiInterface.class).getData("app_list.json").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // An error status has no body: the progress bar is hidden and the load
                        // error shown.
                        if (response.body() != null) {
                            // ResponseBody.string() can be read only once, so the text is kept in
                            // result for both parsing and caching.
                            String result = response.body().string();
                            // Parsing comes first, so if it throws, the catch below runs and the
                            // cache and fetch date are left as they were.
                            handleResponse(result);
                            // Cache the list and remember when it was fetched
                            AppUtils.writeFile(getApplicationContext(), "our_apps.txt", result);
                            preferences.setOurAppsFetchedDate(AppUtils.getCurrentDate());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            AppUtils.showLoadErrorDialog(getApplicationContext());
                        }
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    AppUtils.showNoInternetDialog(getApplicationContext());
                }
            });
        } else {
            if (showError) {
                AppUtils.showNoInternetDialog(getApplicationContext());
            }
        }
    }

    private void initViews() {
        messageView = findViewById(R.id.tvDisplayMessage);
        viewAllButton = findViewById(R.id.tvViewAll);
        viewAllButton.setOnClickListener(this);
        adContainer = findViewById(R.id.adViewOurApp);
        progressBar = findViewById(R.id.progresBar);
        appListView = findViewById(R.id.lvOurApps);
        // parser, preferences and ourApps must exist before the branch below, because
        // handleResponse and the fetch callback use them.
        parser = new com.google.gson.Gson();
        preferences = new AppPreferences(this);
        ourApps = new ArrayList<>();
        String fetchedDate=preferences.getOurAppsFetchedDate();
        // A null fetched date means no fetch has yet succeeded, so the cache file is not read.
        if(fetchedDate==null){
            fetchAppList(true);
        }else{
            // Show the cached list, then refresh it at most once a day
            String cachedData=AppUtils.readFile(this,"our_apps.txt");
            // An empty or missing cache is skipped, but the date check below still runs.
            if(!TextUtils.isEmpty(cachedData)){
                handleResponse(cachedData);
            }

            int dayDiff=AppUtils.daysBetween(fetchedDate,AppUtils.getCurrentDate());
            // Fetched yesterday gives a dayDiff of 1 and a silent refetch; fetched today gives 0
            // and no request.
            if(dayDiff>=1){
                fetchAppList(false);
            }
        }
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_SHARE", "Our App Item");
                analytics.logEvent("Click", bundle);
                // Opens the tapped app's redirect URL in whatever app handles it.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(ourApps.get(position).getRedirectUrl()));
                startActivity(intent);
            }
        });
        showBannerAd();
    }

    /**
     * Runs only from showBannerAd, after adView has been created and added.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause and destroyed before the superclass
        // destroy, and resumed only after the superclass resume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            View customView = LayoutInflater.from(this).inflate(R.layout.titleview, null);
            this.titleView = customView.findViewById(R.id.title);
            this.titleView.setTextColor(getResources().getColor(R.color.white));
            this.titleView.setText(getResources().getString(R.string.our_app));
            getSupportActionBar().setCustomView(customView);
        }
        // Assigned before initViews so the click handlers registered there find it set.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "OuApp", "Screen");
        initViews();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvViewAll) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_SHARE", "All our app");
            analytics.logEvent("Click", bundle);
            Intent intent = new Intent("android.intent.action.VIEW");
            // Opens the developer's store listing through a VIEW intent.
            intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleResponse(String response) {
        OurAppsResponse ourAppsResponse = parser.fromJson(response, OurAppsResponse.class);
        try {
            // Hiding the progress bar is wrapped so a failure there cannot stop the response code
            // handling below.
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0: no connection, 1: list loaded, 2: load failed, 3: no apps
        switch (ourAppsResponse.getResponseCode()) {
            case 0:
                AppUtils.showNoInternetDialog(getApplicationContext());
                break;
            case 1:
                messageView.setVisibility(View.GONE);
                appListView.setVisibility(View.VISIBLE);
                // With code 1 but an empty or null list, the list view is shown and its adapter is
                // left unchanged.
                if (ourAppsResponse.getArrlstOurApps() != null && ourAppsResponse.getArrlstOurApps().size() > 0) {
                    ourApps.clear();
                    // Leave this app itself out of the list
                    for (int i = 0; i < ourAppsResponse.getArrlstOurApps().size(); i++) {
                        // Entries whose redirect URL contains this app's package name are dropped,
                        // so the app never lists itself.
                        if (!ourAppsResponse.getArrlstOurApps().get(i).getRedirectUrl().contains(getPackageName())) {
                            ourApps.add(ourAppsResponse.getArrlstOurApps().get(i));
                        }
                    }
                    // If every entry was dropped, no new adapter is set.
                    if (ourApps.size() > 0) {
                        OurAppsAdapter ourAppsAdapter = new OurAppsAdapter(this, ourApps);
                        appListView.setAdapter(ourAppsAdapter);
                    }
                }
                break;
            case 2:
                AppUtils.showLoadErrorDialog(getApplicationContext());
                break;
            case 3:
                // Code 3 swaps the list for the message view; codes 0 and 2 only show a dialog,
                // and other codes change nothing beyond the progress bar.
                messageView.setVisibility(View.VISIBLE);
                appListView.setVisibility(View.GONE);
                break;
        }
    }
}
