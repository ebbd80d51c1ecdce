/*
 * Shows a list of other apps fetched as JSON from a remote file, caching the raw response in
 * our_apps.txt together with the fetch date in AppPreferences. initViews chooses the path: with no
 * stored date it fetches and allows error popups; otherwise it shows the cached text and refetches
 * silently once at least a day has passed. showApps parses with Gson, branches on the response
 * code and drops entries whose redirect URL contains this app's package name. Tapping a row or the
 * view-all button logs an analytics event through MainActivity and opens a URL with ACTION_VIEW.
 * MainActivity's go-to-date view is hidden while the fragment is created and shown again in
 * onDestroy.
 */
package com.zalvaro.gujarati.calender.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.adapter.OurAppsAdapter;
import com.zalvaro.gujarati.calender.model.OurAppsResponse;
import com.zalvaro.gujarati.calender.retro.ApiInterface;
import com.zalvaro.gujarati.calender.retro.RetrofitClient;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;
import com.zalvaro.gujarati.calender.util.ConnectionChecker;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OurAppsFragment extends Fragment implements View.OnClickListener {

    TextView messageView;
    ListView appList;
    TextView viewAllButton;
    ProgressBar progressBar;
    com.google.gson.Gson parser;
    AppPreferences prefs;
    /**
     * Backs the list adapter and is filled only by showApps, so click positions index the filtered
     * list rather than the raw response.
     */
    ArrayList<OurAppsResponse.OurApps> apps;
    private FrameLayout adContainer;
    private AdView bannerAd;

    /**
     * showNoInternetPopup is true only for the first fetch, so later background refreshes fail
     * quietly.
     */
    private void loadApps(boolean showNoInternetPopup) {
        // When offline or failing and no popup is requested, nothing is shown and any cached list
        // stays on screen.
        ConnectionChecker connectionChecker = new ConnectionChecker(getActivity());
        if (connectionChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // The Retrofit call requests the named file and runs with enqueue, so the callbacks
            // arrive after initViews has returned.
            ApiInterface apiInterface = RetrofitClient.getRetrofit().create(ApiInterface.class);

            Call<ResponseBody> call = apiInterface.getData("app_list.json");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            // string() reads the whole body. An IOException here, or a parse error
                            // inside showApps, lands in the catch block, which hides the progress
                            // bar.
                            String responseString = response.body().string();
                            // Shown before caching, so a response that fails to parse is neither
                            // written to the file nor recorded with a date.
                            showApps(responseString);
                            // Cache the list and remember when it was fetched
                            AppUtils.writeFile(getActivity(), "our_apps.txt", responseString);
                            prefs.setOurAppsFetchedDate(AppUtils.getCurrentDate());
                        } else {
                            // An error status has no body: the cached list stays
                            progressBar.setVisibility(View.GONE);
                            if (showNoInternetPopup) {
                                AppUtils.showLoadErrorDialog(getActivity());
                            }
                        }
                    } catch (Exception e) {
                        // getActivity() returns null once the fragment is detached, so the UI
                        // update is skipped then.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        }
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        // The popup is shown only while attached and only when the caller asked
                        // for it.
                        if (showNoInternetPopup) {
                            AppUtils.showNoInternetDialog(getActivity());
                        }
                    }
                }
            });
        } else if (showNoInternetPopup) {
            AppUtils.showNoInternetDialog(getActivity());
        }
    }

    private void initViews(View rootView) {
        messageView = rootView.findViewById(R.id.tvDisplayMessage);

        viewAllButton = rootView.findViewById(R.id.tvViewAll);
        viewAllButton.setOnClickListener(this);

        progressBar = rootView.findViewById(R.id.progresBar);

        adContainer = rootView.findViewById(R.id.adViewOurApp);

        appList = rootView.findViewById(R.id.lvOurApps);
        parser = new com.google.gson.Gson();
        // prefs must exist before the date check below and before any fetch callback records a
        // date.
        prefs = new AppPreferences(getActivity());
        apps = new ArrayList<>();

        // Use the cached list and refresh it at most once a day
        String lastFetchedDate = prefs.getOurAppsFetchedDate();
        // No stored date means nothing has been fetched yet, so the list is fetched with popups
        // enabled.
        if (lastFetchedDate == null) {
            loadApps(true);
        } else {
            String response = AppUtils.readFile(getActivity(), "our_apps.txt");
            // A missing or empty cache skips display, but the age check below still runs.
            if (!TextUtils.isEmpty(response)) {
                showApps(response);
            }
            // A fetch date of yesterday gives 1, which triggers a silent refresh on top of the
            // cached list.
            int days = AppUtils.daysBetween(lastFetchedDate, AppUtils.getCurrentDate());
            if (days >= 1) {
                loadApps(false);
            }
        }

        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null && MainActivity.analytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_SHARE", "Our App Item");
                    MainActivity.analytics.logEvent("Click", bundle);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The position indexes apps, which holds only entries that passed the package-name
                // filter.
                intent.setData(Uri.parse(apps.get(position).getRedirectUrl()));
                startActivity(intent);
            }
        });
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    private void showApps(String responseString) {
        OurAppsResponse appsResponse = parser.fromJson(responseString, OurAppsResponse.class);
        try {
            // The progress bar is hidden before branching, whatever code the response carries.
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0: error, 1: success, 2: failed, 3: no data
        switch (appsResponse.getResponseCode()) {
            case 0: {
                AppUtils.showNoInternetDialog(getActivity());
            }
            break;
            // The list is made visible even when no entry survives the filter. The adapter is
            // replaced only if at least one app remains, so an earlier adapter otherwise stays.
            case 1: {
                messageView.setVisibility(View.GONE);
                appList.setVisibility(View.VISIBLE);
                if (appsResponse.getArrlstOurApps() != null && appsResponse.getArrlstOurApps().size() > 0) {
                    apps.clear();
                    // Leave out this app itself
                    for (int i = 0; i < appsResponse.getArrlstOurApps().size(); i++) {
                        // For example, an entry whose redirect URL contains this app's package
                        // name is skipped. getActivity() must be non-null here.
                        if (!appsResponse.getArrlstOurApps().get(i).getRedirectUrl().contains(getActivity().getPackageName())) {
                            apps.add(appsResponse.getArrlstOurApps().get(i));
                        }
                    }
                    if (apps.size() > 0) {
                        OurAppsAdapter appsAdapter = new OurAppsAdapter(getActivity(), apps);
                        appList.setAdapter(appsAdapter);
                    }
                }
            }
            break;
            case 2: {
                AppUtils.showLoadErrorDialog(getActivity());
            }
            break;
            case 3: {
                messageView.setVisibility(View.VISIBLE);
                appList.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view-all button is registered with this listener in initViews.
        if (v.getId() == R.id.tvViewAll) {
            if (getActivity() != null && MainActivity.analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_SHARE", "All our app");
                MainActivity.analytics.logEvent("Click", bundle);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_our_apps, container, false);
        // initViews must run first because it looks up adContainer, which the banner below is
        // added to.
        initViews(rootView);

        try {
            // Drawer item 6 and title index 6 are used; the length check does not ensure index 6
            // exists, so an exception is caught and printed.
            if (MainActivity.navigationView != null)
                MainActivity.navigationView.getMenu().getItem(6).setChecked(true);
            if (MainActivity.titleView != null && MainActivity.navDrawerTitles != null && MainActivity.navDrawerTitles.length > 0)
                MainActivity.titleView.setText(MainActivity.navDrawerTitles[6]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bannerAd = new AdView(getContext());
        bannerAd.setAdUnitId(getString(R.string.banner_ads_id));
        adContainer.addView(bannerAd);
        loadBannerAd();

        // Hidden here and shown again in onDestroy, so the go-to-date view stays hidden for the
        // fragment's whole lifetime.
        MainActivity.hideGoDateView();
        return rootView;
    }


    @Override
    public void onDestroy() {
        MainActivity.showGoDateView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides MainActivity's progress bar and makes its search layout invisible.
        // Exceptions are printed so the resume still completes.
        try {
            if (getActivity() != null && MainActivity.progressBar != null)
                MainActivity.progressBar.setVisibility(View.GONE);
            if (getActivity() != null && MainActivity.searchLayout != null)
                MainActivity.searchLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
