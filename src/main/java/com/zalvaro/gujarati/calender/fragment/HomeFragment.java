/*
 * Shows a swipeable pager of date pages that opens on today's day of year, with a banner ad below
 * and an interstitial ad shown after a set number of page changes. onAttach has DatabaseInstaller
 * obtain the database before any views are built. onCreate reads the page count and sets the ad
 * threshold, and onCreateView wires the pager, both ads, and the drawer selection and title held
 * in MainActivity. The static viewPager lets goToPage jump pages from outside the fragment. A new
 * interstitial is loaded each time one is dismissed, and the page counter is reset at that point.
 */
package com.zalvaro.gujarati.calender.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalvaro.gujarati.calender.MainActivity;
import com.zalvaro.gujarati.calender.R;
import com.zalvaro.gujarati.calender.adapter.DatePagerAdapter;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;

import java.util.Calendar;

public class HomeFragment extends Fragment {

    /**
     * Static and assigned only in onCreateView, so goToPage called before the view exists throws a
     * NullPointerException.
     */
    public static ViewPager viewPager;
    /**
     * Counts page selections since the last interstitial was dismissed; onPageSelected compares it
     * against adFrequency.
     */
    private int pageChanges = 0;
    /**
     * Recomputed in onCreate. If getDefaultNavItem() returns 2 it becomes 6: selections one to six
     * raise pageChanges to 6, and the seventh tries to show the ad.
     */
    private int adFrequency = 4;

    private boolean holidaysObtained = false;
    private DatePagerAdapter pagerAdapter;
    /**
     * Defaults to 1000 unless the PAGES_COUNT argument overrides it.
     */
    private int pagesCount = 1000;
    /**
     * Replaced in onCreateView by the 1-based day of year before setupPager uses it, so 1 February
     * gives 32.
     */
    private int todayIndex = 0;

    public static void goToPage(int selectedPosition, boolean isScrollRequired) {
        viewPager.setCurrentItem(selectedPosition, isScrollRequired);
    }

    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    private AdView bannerAd;

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous and interstitialAd stays null until onAdLoaded runs, so page
        // selections made before then show nothing.
        InterstitialAd.load(getActivity(), getResources().getString(R.string.intertitial_app_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                HomeFragment.this.interstitialAd = interstitialAd;
                HomeFragment.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Reset the counter and preload the next interstitial
                        pageChanges = 0;
                        // The reference is cleared before the next load so a dismissed ad is never
                        // shown again. Selections made while the replacement loads only reach the
                        // else branch and skip showing.
                        HomeFragment.this.interstitialAd = null;
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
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
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }

    private void setupPager() {
        // Needs todayIndex to be set first. The adapter receives the page count and today's index,
        // and the pager then jumps there without animation.
        pagerAdapter = new DatePagerAdapter(getChildFragmentManager(), pagesCount, todayIndex);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(todayIndex, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate and onCreateView, so the database is requested before the
        // pager creates any pages.
        DatabaseInstaller installer = new DatabaseInstaller(activity);
        installer.getDatabase();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            pagesCount = bundle.getInt("PAGES_COUNT", 1000);
            String dateTxt = bundle.getString("date");
        }
        // The threshold grows with the default navigation item index.
        adFrequency = (4 + MainActivity.getDefaultNavItem());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_vp, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.calendar_pager);
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        viewPager.setCurrentItem(todayIndex);
        todayIndex = dayOfYear;
        loadInterstitialAd();

        // Restores the flag written in onSaveInstanceState when the fragment is recreated.
        if (savedInstanceState != null)
            holidaysObtained = savedInstanceState.getBoolean("HOLIDAYS_OBTAINED");

        adContainer = rootView.findViewById(R.id.adView);
        bannerAd = new AdView(getActivity());
        bannerAd.setAdUnitId(getString(R.string.banner_ads_id));
        adContainer.addView(bannerAd);
        loadBannerAd();

        // Marks drawer item 1 and sets the title. Any exception is printed so that view creation
        // still continues.
        try {
            if (MainActivity.navigationView != null)
                MainActivity.navigationView.getMenu().getItem(1).setChecked(true);
            if (MainActivity.titleView != null)
                MainActivity.titleView.setText(getResources().getString(R.string.gujarati_calendar));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failure while building the adapter is printed, and the view is still returned without
        // a working pager.
        try {
            setupPager();
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Show the interstitial once enough pages have been changed
                if (pageChanges < adFrequency) {
                    pageChanges++;
                } else {
                    // Once the threshold is reached, every later selection calls show while an ad
                    // is loaded, because only dismissal resets the counter.
                    if (interstitialAd != null) {
                        interstitialAd.show(getActivity());
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can restore it after recreation.
        outState.putBoolean("HOLIDAYS_OBTAINED", holidaysObtained);
    }
}
