/*
 * Shared helpers and a start-up test. launch resolves the launcher activity from the manifest,
 * settle alternates real sleeps with main-looper idling, and texts walks a view tree collecting
 * visible text. The test draws the decor view into a PNG file, checks that home's current page
 * shows today's date in Gujarati digits, and checks that the opened drawer shows every menu title.
 * Native graphics mode and the fixed screen qualifier give views real sizes to draw. SettingsTest
 * and WidgetTest reuse these static helpers.
 */
package com.zalvaro.gujarati.calender;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvaro.gujarati.calender.fragment.HomeFragment;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.widget.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start: launches the manifest's launcher activity as the host does, prints its texts and saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest {

    /** Lets the app's background tasks run for two seconds and its delayed posts for four. */
    static void settle() throws InterruptedException {
        // Each of the 20 rounds sleeps 100 ms of real time, about 2 s in all for background
        // threads, and advances the main looper 200 ms, about 4 s in all, running posts that fall
        // due.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
    }

    /** Picks a drawer item and lets what it opens settle. */
    static MainActivity open(MainActivity main, int item) throws Exception {
        // navigationView is static, so this acts on the MainActivity created last; main is only
        // returned so calls can be chained.
        MainActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        settle();
        return main;
    }

    static Activity launch() throws Exception {
        // This is the intent a home screen sends; setPackage limits resolution to this app, and
        // the first match is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // With the explicit component set, the activity receives the same intent a launcher tap
        // would give it.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // Class.forName loads whatever activity the manifest declares as launcher, so the test
        // follows the manifest rather than a fixed class.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        settle();
        return activity;
    }

    /** Collects the shown texts; also ends each view's fade-in, which a manual draw would catch at its start. */
    static void texts(View view, List<String> out) {
        // Animations are cleared on every view, hidden ones included, before the visibility check;
        // a hidden view ends the walk, so its children's texts are skipped.
        view.clearAnimation();
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are not collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void launcherShowsHomeWithTodayAndDrawer() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        System.out.println("Screen texts: " + shown);
        // With the stand-in server up (README), the start's version check and data sync show here
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            List<String> dialog = new ArrayList<>();
            texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
            System.out.println("Dialog texts: " + dialog);
        }
        System.out.println("Last data sync: " + new AppPreferences(activity).getLastDataUpdate());
        // The decor view already has its size from setup; ARGB_8888 with PNG quality 100 keeps the
        // image lossless.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream throws if target does not
        // exist.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // Home's page for today shows the day, month and year as its header does
        ViewPager pager = HomeFragment.viewPager;
        List<String> home = new ArrayList<>();
        // instantiateItem at the current position returns the page fragment the adapter already
        // holds, and that fragment's view is walked.
        texts(((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView(), home);
        Calendar today = Calendar.getInstance();
        // The day is zero-padded before conversion (5 becomes "05"), MONTH is zero-based so +1
        // gives 1 to 12, and the year follows the year string and a space; on failure the message
        // lists the collected texts.
        assertTrue(home.toString(), home.containsAll(Arrays.asList(Global.toGujaratiDigits(String.format("%02d", today.get(Calendar.DAY_OF_MONTH))),
                Global.getMonthName(today.get(Calendar.MONTH) + 1), activity.getString(R.string.year) + " " + Global.toGujaratiDigits(String.valueOf(today.get(Calendar.YEAR))))));
        // The drawer opens with every menu item
        ((MainActivity) activity).drawerLayout.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shown.clear();
        texts(root, shown);
        for (int i = 0; i < MainActivity.navigationView.getMenu().size(); i++) {
            assertTrue(shown.toString(), shown.contains(MainActivity.navigationView.getMenu().getItem(i).getTitle().toString()));
        }
        // The our-apps screen's texts are only printed; nothing about them is asserted.
        open((MainActivity) activity, R.id.nav_our_app);
        shown.clear();
        texts(root, shown);
        System.out.println("Our apps texts: " + shown);
    }
}
