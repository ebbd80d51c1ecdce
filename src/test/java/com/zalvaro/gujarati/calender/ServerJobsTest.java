/*
 * Runs the app's network jobs against an in-process HTTP server on a free local port, passed to
 * the app through the server.url system property. Every request path is added to hits and answered
 * with the body a test put in bodies, or else with the file of that path under stubs/server. start
 * builds MainActivity and pumps the looper until the version check and either the data sync or
 * today's completed-sync marker have been seen. stop shuts the server and restores the property
 * captured at construction. The drawer actions, leaving with back twice, the privacy policy and
 * SearchCity are checked in the same setting.
 */
package com.zalvaro.gujarati.calender;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalvaro.gujarati.calender.database.DatabaseInstaller;
import com.zalvaro.gujarati.calender.util.AppPreferences;
import com.zalvaro.gujarati.calender.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The app server's jobs (our apps, data sync, version check), the drawer's other actions and SearchCity, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Paths relative to the server root, in the same form used as keys in hits and bodies.
     */
    static final String VERSION = "version/com.zalvaro.gujarati.calender.htm", SYNC = "guj_calender/chk_update.php";
    final Application app = RuntimeEnvironment.getApplication();
    final Map<String, String> bodies = new HashMap<>();
    final List<String> hits = new CopyOnWriteArrayList<>();
    /**
     * The exact format, spaces included, that the last data update and the update dialog's close
     * day are compared with.
     */
    final String today = new SimpleDateFormat("yyyy / MM / dd ").format(new Date());
    /**
     * Read when the test object is built, before serve overwrites the property, so stop can put
     * the old value back.
     */
    final String url = System.getProperty("server.url");
    HttpServer server;

    /** Serves stubs/server, or the body a test put for a path. */
    @Before
    public void serve() throws Exception {
        // Port 0 makes the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Dropping the leading slash turns "/a/b" into "a/b", matching the keys in bodies and
            // the stub file paths.
            String path = ex.getRequestURI().getPath().substring(1);
            hits.add(path);
            // A path found neither in bodies nor on disk makes readAllBytes throw, and no 200
            // reply is written.
            byte[] b = bodies.containsKey(path) ? bodies.get(path).getBytes(UTF_8) : Files.readAllBytes(Paths.get("stubs/server", path));
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // The trailing slash lets the app append relative paths such as VERSION.
        System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        OnboardingHelper.setOnboardingDone(app, true);
    }

    @After
    public void stop() {
        server.stop(0);
        // System.setProperty throws on a null value, so a property that was unset is cleared
        // instead.
        if (url == null) System.clearProperty("server.url"); else System.setProperty("server.url", url);
    }

    static String file(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server", path)), UTF_8);
    }

    /** Runs the main looper until done, and a little after (for the callbacks of requests just served). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Counts five more rounds after done holds, so callbacks of requests just served can run.
        // It gives up after 200 rounds without failing, unlike HomeTest's waitFor.
        for (int i = 0, after = 5; i < 200 && after > 0; i++) {
            if (done.getAsBoolean()) after--;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    MainActivity start() throws Exception {
        // Clearing the hits means the wait and the later checks see only this start's requests.
        hits.clear();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sync request is skipped when today's update is already recorded, so the marker also
        // ends the wait.
        waitFor(() -> hits.contains(VERSION) && (hits.contains(SYNC) || today.equals(new AppPreferences(app).getLastDataUpdate())));
        return a;
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changes the state of the existing active network info; it does not remove it.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void ourAppsFromDrawerListedWithIconsCachedAndLinked() throws Exception {
        // The stub's icon URLs point at port 8000; rewriting them to this server's port makes the
        // icon requests reach it.
        bodies.put("app_list.json", file("app_list.json").replace(":8000/", ":" + server.getAddress().getPort() + "/"));
        MainActivity a = start();
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_our_app, 0);
        waitFor(() -> a.findViewById(R.id.lvOurApps) != null && ((ListView) a.findViewById(R.id.lvOurApps)).getChildCount() == 2
                && ((ImageView) ((ListView) a.findViewById(R.id.lvOurApps)).getChildAt(1).findViewById(R.id.ivIcon)).getDrawable() instanceof BitmapDrawable);
        ListView list = a.findViewById(R.id.lvOurApps);
        View row = list.getChildAt(1);
        assertTrue(((ImageView) row.findViewById(R.id.ivIcon)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Sample Clock", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("A plain alarm clock.", ((TextView) row.findViewById(R.id.txtDesc)).getText().toString());
        // Exactly the notes icon is requested and the calendar one is not.
        assertTrue(hits.contains("icons/notes.png") && !hits.contains("icons/calendar.png"));
        // The served JSON is kept unchanged in our_apps.txt, and the fetch date is set to today.
        assertEquals(bodies.get("app_list.json"), AppUtils.readFile(app, "our_apps.txt"));
        assertEquals(AppUtils.getCurrentDate(), new AppPreferences(app).getOurAppsFetchedDate());
        ShadowActivity s = shadowOf(a);
        // Drops earlier intents, so the next read is the one from the row click.
        s.clearNextStartedActivities();
        list.performItemClick(row, 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.clock", s.getNextStartedActivity().getDataString());
        a.findViewById(R.id.tvViewAll).performClick();
        assertEquals(Intent.ACTION_VIEW, s.getNextStartedActivity().getAction());
    }

    @Test
    public void ourAppsShownFromCacheOfflineRefreshedOnceADayAndStatusPicksTheView() throws Exception {
        AppPreferences prefs = new AppPreferences(app);
        AppUtils.writeFile(app, "our_apps.txt", file("app_list.json"));
        prefs.setOurAppsFetchedDate("01/01/2025");
        // An old cached list and an old fetch date; offline, the list still comes from the cache.
        setOnline(false);
        OurAppActivity a = Robolectric.buildActivity(OurAppActivity.class).setup().get();
        assertEquals(2, ((ListView) a.findViewById(R.id.lvOurApps)).getAdapter().getCount());
        setOnline(true);
        // a day old: refreshed, and status 3 shows the no-data message
        bodies.put("app_list.json", "{\"responseCode\":3}");
        // Online with an old date, the list is fetched again; status 3 shows the message and hides
        // the list.
        OurAppActivity b = Robolectric.buildActivity(OurAppActivity.class).setup().get();
        waitFor(() -> b.findViewById(R.id.tvDisplayMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.findViewById(R.id.lvOurApps).getVisibility());
        // fetched today: not fetched again; a day old and status 2: the load error
        bodies.put("app_list.json", "{\"responseCode\":2}");
        // This start follows the fetch dated today, so it makes no request.
        Robolectric.buildActivity(OurAppActivity.class).setup();
        prefs.setOurAppsFetchedDate("01/01/2025");
        Robolectric.buildActivity(OurAppActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not load, please try again.", ShadowToast.getTextOfLatestToast());
        // Two requests in all: the refresh under status 3 and the one after the date was reset.
        assertEquals(2, hits.size());
    }

    /**
     * Joins four values into one string: the number of Dhanteras rows, the number of rows on one
     * date, a holiday's Gujarati name and a panchang holiday text; a result starting "01" means
     * counts 0 and 1.
     */
    static String syncedRows(Context c) {
        return DatabaseUtils.stringForQuery(new DatabaseInstaller(c).getDatabase(), "select (select count(*) from holidays_gujarati where h_name = 'Dhanteras')"
                + " || (select count(*) from holidays_gujarati where h_date = '25/12/2028') || (select h_name_guj from holidays_gujarati where h_date = '14/01/2026')"
                + " || (select p_holiday from panchang_list_guj where p_date = '09/10/2026')", null);
    }

    @Test
    public void dataSyncAppliesTheServerActionsOnceADayAndOnlyOnSuccess() throws Exception {
        bodies.put(VERSION, "22");
        // Removing the success flag from the reply must leave the data unchanged and the update
        // date empty.
        bodies.put(SYNC, file(SYNC).replace("\"_success__\":\"true\",", ""));
        MainActivity a = start();
        AppPreferences prefs = new AppPreferences(app);
        // These are the installed values, untouched by the failed sync.
        assertEquals("01ઉત્તરાયણ", syncedRows(a));
        assertEquals("", prefs.getLastDataUpdate());
        // The unmodified file, with its success flag, is served from now on.
        bodies.remove(SYNC);
        start();
        // A Dhanteras row was added, the dated row removed, and both names updated.
        assertEquals("10ઉત્તરાયણ - મકર સંક્રાંતિધનતેરસ", syncedRows(a));
        assertEquals(today, prefs.getLastDataUpdate());
        start();
        // A second start on the same day makes no sync request.
        assertFalse(hits.contains(SYNC));
        // replaying an insert adds no second row
        prefs.setLastDataUpdate("");
        start();
        assertEquals("10ઉત્તરાયણ - મકર સંક્રાંતિધનતેરસ", syncedRows(a));
    }

    @Test
    public void versionAbove22ShowsTheUpdateDialogUntilClosedThatDay() throws Exception {
        // The default version file is above 22, so the update dialog opens.
        MainActivity a = start();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvupdate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        // The update button does not record the day, so the dialog still shows on the next start.
        assertEquals("", new AppPreferences(app).getMyTime());
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvclose).performClick();
        // Close records today's date, which stops the dialog on later starts that day.
        assertEquals(today, new AppPreferences(app).getMyTime());
        // Clearing the latest dialog makes the null check below mean that no new dialog opened.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void version22OrNotANumberShowsNothing() throws Exception {
        for (String v : new String[]{"22", "x"}) {
            bodies.put(VERSION, v);
            start();
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void drawerRateShareFeedbackHelpPrivacyAndBackTwiceToLeave() throws Exception {
        bodies.put(VERSION, "22");
        MainActivity a = start();
        // The first back press only shows a toast; the second one finishes the activity.
        a.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // A fresh start, since the previous activity is finishing.
        a = start();
        ShadowActivity s = shadowOf(a);
        Menu menu = MainActivity.navigationView.getMenu();
        menu.performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), s.getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Gujarati Calendar\n"));
        menu.performIdentifierAction(R.id.nav_feedback, 0);
        assertTrue(s.getNextStartedActivity().getDataString().startsWith("mailto:"));
        menu.performIdentifierAction(R.id.nav_help, 0);
        assertEquals(Boarding_Screen_Activity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.nav_privacy_policy, 0);
        assertEquals(PrivacyPolicy.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyLoadsOnlineAndToastsOffline() {
        PrivacyPolicy p = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // Online, the WebView loads the privacy page from the server.
        assertTrue(shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("privacy_policy.php"));
        // Offline, nothing is loaded and a toast is shown instead.
        setOnline(false);
        p = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        assertNull(shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Check your internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchCityOpensWithToolbarAndUpCloses() {
        SearchCity c = Robolectric.buildActivity(SearchCity.class).setup().get();
        assertTrue(c.getSupportActionBar().isShowing());
        // The Up button finishes SearchCity.
        shadowOf(c).clickMenuItem(android.R.id.home);
        assertTrue(c.isFinishing());
    }
}
