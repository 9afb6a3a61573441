/*
 * Exercises MainActivity against weather data fetched from the server that PhoneSupport starts.
 * The tests cover the forecast page's figures and units, the periodic refresh, the no-network
 * view, the city drawer, sharing and the back button. Each test saves cities, then opens the
 * screen with openMain, or with an ActivityController when it must destroy it. It compares shown
 * texts to values read back from main.allModelData, so the checks hold for whatever the server
 * returns. Time passes only through run and runUntil, which step the main looper while the app's
 * background threads run in real time.
 */
package com.telnono.local.live.forecast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hadiidbouk.charts.ChartProgressBar;
import com.telnono.local.live.forecast.activity.MainActivity;
import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.globals.WebServiceOperations;
import com.telnono.local.live.forecast.model.CurrentConditionModel;
import com.telnono.local.live.forecast.model.DailyForecast;
import com.telnono.local.live.forecast.model.Days15DescModel;
import com.telnono.local.live.forecast.model.MainHourlyDailyCurrModel;
import com.telnono.local.live.forecast.utils.CustomDialogClass;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Locale;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import magicalappzone.weatherforecast.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends PhoneSupport {

    /**
     * Daily highs and lows arrive in Fahrenheit and are shown in Celsius. Float division keeps the
     * fraction until rounding: 70 gives 38*5/9 = 21.11, so "21", and 0 gives -17.78, so "-18".
     */
    private static String celsius(int fahrenheit) {
        return String.valueOf(Math.round((fahrenheit - 32) * 5 / 9.0f));
    }

    @Test
    public void forecastPageShowsTheCityFromTheServerInDefaultUnits() {
        saveCities(new String[]{"Paris"}, PARIS);
        MainActivity main = openMain(1);
        View page = main.findViewById(R.id.viewPager);
        CurrentConditionModel now = main.allModelData.get(0).getCurrentConditionModels().get(0);
        DailyForecast today = main.allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0);

        assertEquals("Paris", text(page, R.id.tvCityName));
        // The latest dialog is the loading dialog, and it must already be closed once the page
        // shows data.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Current conditions show metric values, rounded, with the units "°C", " %", " mb", " kph"
        // and " km".
        assertEquals(Math.round(now.getTemperature().getMetric().getValue()) + "°C", text(page, R.id.tvTemp));
        assertEquals(now.getWeatherText(), text(page, R.id.tvDayType));
        assertEquals(now.getRelativeHumidity() + " %", text(page, R.id.tvHumidityVal));
        assertEquals(Math.round(now.getPressure().getMetric().getValue()) + " mb", text(page, R.id.tvPressureVal));
        assertEquals(Math.round(now.getWind().getSpeed().getMetric().getValue()) + " kph", text(page, R.id.tvWindSpeed));
        assertEquals(Math.round(now.getVisibility().getMetric().getValue()) + " km", text(page, R.id.tvVisibilityVal));
        assertEquals(celsius(today.getTemperature().getMaximum().getValue()) + "°", text(page, R.id.tvMaxTemp));
        assertEquals(celsius(today.getTemperature().getMinimum().getValue()) + "°", text(page, R.id.tvMinTemp));
        // Whether the label reads Today or Tonight depends on the time when the test runs, so both
        // are accepted.
        assertTrue(text(page, R.id.tvDayDesc).matches("(Today|Tonight) - .+"));
        assertTrue(text(page, R.id.tv_sunrise).startsWith("Sunrise\n"));
        // The page's first pollen field shows entry 1 of the air-and-pollen list, not entry 0.
        assertEquals(today.getAirAndPollen().get(1).getName(), text(page, R.id.tvPollenType1));
        assertEquals("Today", text(page, R.id.tvMoonPhaseDate));
        // The page shows 24 hourly rows and 7 bars in the chart.
        assertEquals(24, ((RecyclerView) page.findViewById(R.id.rv24Hour)).getAdapter().getItemCount());
        assertEquals(7, ((ChartProgressBar) page.findViewById(R.id.ChartProgressBar)).getChildCount());
        // The web view's URL carries the saved latitude; 48.85 is the latitude in PARIS.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().contains("lat=48.85"));

        // A phone whose numbers take a decimal comma shows the same Celsius figures.
        Locale phoneLocale = Locale.getDefault();
        // A German locale writes decimals with a comma, for example 21,5. The same figures must
        // still come out, so the page's number parsing and formatting cannot depend on the locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(celsius(today.getTemperature().getMaximum().getValue()) + "°",
                    text(openMain(1).findViewById(R.id.viewPager), R.id.tvMaxTemp));
        } finally {
            // The finally block restores the locale even when the assertion fails, so later tests
            // in the JVM do not run with the German locale.
            Locale.setDefault(phoneLocale);
        }
    }

    @Test
    public void pageConvertsWindAndPressureToTheChosenUnits() {
        saveCities(new String[]{"Paris"}, PARIS);
        // These preferences are set after saveCities, because saveCities resets the units to kph
        // and mBar.
        AppGlobals.setStringPreferences(app, AppConstants.SPEED_MEASURE_KEY, "mps");
        AppGlobals.setStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY, "mmHg");
        MainActivity main = openMain(1);
        View page = main.findViewById(R.id.viewPager);
        CurrentConditionModel now = main.allModelData.get(0).getCurrentConditionModels().get(0);
        // kph times 0.277778 (1/3.6) gives m/s: 18 kph gives 5.0, shown as "5 m/s". Millibars
        // times 0.750061576 give mmHg: 1013 gives 759.81, shown as "760 mmHg".
        assertEquals(Math.round(0.277778 * now.getWind().getSpeed().getMetric().getValue()) + " m/s", text(page, R.id.tvWindSpeed));
        assertEquals(Math.round(0.750061576 * now.getPressure().getMetric().getValue()) + " mmHg", text(page, R.id.tvPressureVal));

        AppGlobals.setStringPreferences(app, AppConstants.SPEED_MEASURE_KEY, "beaufort");
        AppGlobals.setStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY, "inHg");
        // A fresh screen is opened to show the newly chosen units.
        main = openMain(1);
        page = main.findViewById(R.id.viewPager);
        now = main.allModelData.get(0).getCurrentConditionModels().get(0);
        double mps = 0.277778 * now.getWind().getSpeed().getMetric().getValue();
        int force = 0;
        // The force is the number of thresholds the speed exceeds. The thresholds are the upper
        // bounds in m/s of Beaufort forces 0 to 11, so the result runs from 0 to 12. For example,
        // 6.0 m/s passes 0.3, 1.5, 3.3 and 5.5, giving force 4. A speed exactly equal to a limit
        // stays in the lower force.
        for (double limit : new double[]{0.3, 1.5, 3.3, 5.5, 8.0, 10.8, 13.9, 17.2, 20.7, 24.5, 28.4, 32.6}) {
            force += mps > limit ? 1 : 0;
        }
        assertEquals(force + " Beaufort", text(page, R.id.tvWindSpeed));
        // inHg is taken from the imperial pressure in the data and rounded, not converted from the
        // metric value.
        assertEquals(Math.round(now.getPressure().getImperial().getValue()) + " inHg", text(page, R.id.tvPressureVal));
    }

    @Test
    public void pagesRefreshEveryUpdatePeriodOnePassAtATimeUntilTheScreenCloses() {
        saveCities(new String[]{"Paris", "Sydney"}, PARIS, SYDNEY);
        // Ticks come faster than a pass takes.
        AppGlobals.setIntPreferences(app, AppConstants.FREQ_UPDATE_PERIOD, 200);
        // A controller is kept instead of using openMain, so the screen can be destroyed later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertTrue(runUntil(() -> pager.getAdapter().getCount() == 2, 60000));
        // This compares references, not contents: each finished pass installs a new list, so a
        // different object shows that a refresh ran.
        Object shown = main.allModelData;
        assertTrue(runUntil(() -> main.allModelData != shown, 20000));
        // The pass runs to its end, with one page per city.
        assertTrue(runUntil(() -> main.allModelData.size() == 2, 20000));

        // Once the screen is closed, only a pass already in flight still ends.
        screen.destroy();
        // One-element arrays let the lambda update values, because captured locals must be
        // effectively final.
        Object[] seen = {main.allModelData};
        int[] passes = {0};
        // The condition always returns false, so this runs the full 20 seconds. It counts each
        // replacement of allModelData seen between 50 ms steps.
        runUntil(() -> {
            passes[0] += main.allModelData != seen[0] ? 1 : 0;
            seen[0] = main.allModelData;
            return false;
        }, 20000);
        // At most one replacement is allowed: a pass started before destroy may still finish, but
        // a second would mean ticks were still starting passes.
        assertTrue(passes[0] <= 1);
        ArrayList<MainHourlyDailyCurrModel> last = main.allModelData;
        assertEquals(2, last.size());
        assertEquals("Paris", last.get(0).getCityName());
        assertEquals("Sydney", last.get(1).getCityName());
    }

    @Test
    public void withoutNetworkTheNoInternetViewShowsAtStartAndAtARefreshAndBackLeaves() throws Exception {
        saveCities(new String[]{"Paris"}, PARIS);
        // A 2-second period makes a refresh tick arrive soon after the network is dropped, and
        // that tick shows the view on the running screen.
        AppGlobals.setIntPreferences(app, AppConstants.FREQ_UPDATE_PERIOD, 2000);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity online = screen.get();
        assertTrue(runUntil(() -> ((ViewPager) online.findViewById(R.id.viewPager)).getAdapter().getCount() == 1, 60000));
        // With no active network info, the connectivity check reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(runUntil(() -> online.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Network issue, please check connection...!", ShadowToast.getTextOfLatestToast());
        screen.destroy();

        // A screen started while still offline shows the view at once, with no wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_internet).getVisibility());
        main.onBackPressed();
        // The class is named as a string because back leads to an activity in another package.
        assertEquals("magicalappzone.weatherforecast.magicalappzonesplash.Activity.MainActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A server that does not answer gives an empty reply on the fetch's own thread.
        int closedPort;
        // Binding port 0 gets a free port. Closing the socket straight away leaves a port where
        // connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String[] reply = new String[1];
        // join both waits for the reply and makes the fetch thread's write to reply[0] visible to
        // this thread.
        Thread fetch = new Thread(() -> reply[0] = new WebServiceOperations(app).getGETResponse("http://127.0.0.1:" + closedPort + "/"));
        fetch.start();
        fetch.join();
        // A refused connection returns an empty string, not null and not an exception.
        assertEquals("", reply[0]);
    }

    @Test
    public void withNoSavedCityTheLoadingDialogCloses() {
        // With no saved city there is nothing to fetch, yet after 2 seconds the loading dialog
        // must still be closed.
        Robolectric.buildActivity(MainActivity.class).setup();
        run(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drawerListsTheCitiesShowsATappedOneAndRemovesOnlyWhileTwoAreLeft() throws Exception {
        saveCities(new String[]{"Paris", "Sydney"}, PARIS, SYDNEY);
        MainActivity main = openMain(2);
        RecyclerView rows = main.findViewById(R.id.rvNavCity);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(2, rows.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition finds only laid-out rows; both rows are on screen after
        // openMain.
        View sydney = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sydney", text(sydney, R.id.tvCityName));
        assertTrue(text(sydney, R.id.tvCityTemp).endsWith("°C"));

        // Tapping a city's card moves the pager to that city's page, here page 1.
        sydney.findViewById(R.id.cvNavCity).performClick();
        assertEquals(1, pager.getCurrentItem());

        // The options icon opens a popup menu whose item 0 removes the city. The run calls let the
        // popup's window attach before tapPopupItem looks for it, and let the removal finish.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivNavOptions).performClick();
        run(500);
        tapPopupItem(0);
        run(500);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, rows.getAdapter().getItemCount());
        // With Paris gone, Sydney moves to index 0 of the saved list.
        assertEquals("Sydney", AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).get(0).getCity());

        // The page that now comes first opens its own 15 days.
        main.findViewById(R.id.llTitleNext7Days).performClick();
        Intent days = shadowOf(main).getNextStartedActivity();
        Days15DescModel firstDay = ((ArrayList<ArrayList<Days15DescModel>>) days.getSerializableExtra("mainDay15DescArray"))
                .get(days.getIntExtra("position", -1)).get(0);
        DailyForecast sydneyToday = main.allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0);
        // The stored max degree is the bare Celsius figure, without a degree sign.
        assertEquals(celsius(sydneyToday.getTemperature().getMaximum().getValue()), firstDay.getMaxDegree());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivNavOptions).performClick();
        run(500);
        tapPopupItem(0);
        // With one city left, removal is refused with a toast and the saved list keeps its single
        // entry.
        assertEquals("You need to add new location before remove this item...!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).size());
    }

    @Test
    public void shareSavesAScreenshotShowsItInTheSheetAndOffersItToOtherApps() {
        saveCities(new String[]{"Paris"}, PARIS);
        MainActivity main = openMain(1);
        shadowOf(main).clickMenuItem(R.id.menu_action_share);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llShare).getVisibility());
        // The screenshot time is written on a 12-hour clock with AM or PM and no leading zero on
        // the hour.
        assertTrue(text(main.findViewById(R.id.llShare), R.id.tvScreenShotTime).matches("\\d{1,2}:\\d\\d [AP]M"));

        // Share wraps an ACTION_SEND intent in a chooser. EXTRA_STREAM holds the screenshot's URI
        // from the media provider that PhoneSupport registers.
        main.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    /** Draws the screen for a second, as the display does, so that the drawer slides. */
    private static void showFrames(MainActivity main) {
        // The bitmap matches the window's size, so each draw covers the whole screen.
        View screen = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Each of the 60 frames advances the looper 16 ms, about a second in all, and draws in
        // between, as the display would.
        for (int frame = 0; frame < 60; frame++) {
            run(16);
            screen.draw(canvas);
        }
    }

    @Test
    public void backClosesTheDrawerThenTheShareSheetThenLeaves() {
        saveCities(new String[]{"Paris"}, PARIS);
        MainActivity main = openMain(1);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // This menu item opens the drawer on the END side, which is the side isDrawerOpen checks.
        shadowOf(main).clickMenuItem(R.id.menu_action_drawer);
        showFrames(main);
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.END));
        main.onBackPressed();
        showFrames(main);
        assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.END));

        shadowOf(main).clickMenuItem(R.id.menu_action_share);
        // This drains whatever the share action started, so the null check below sees only what
        // back starts.
        shadowOf(main).getNextStartedActivity();
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.llShare).getVisibility());
        // Back with the share sheet open only hides the sheet and starts nothing.
        assertTrue(shadowOf(main).getNextStartedActivity() == null);

        // With nothing left open, back leaves for the splash package's activity.
        main.onBackPressed();
        assertEquals("magicalappzone.weatherforecast.magicalappzonesplash.Activity.MainActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
