/*
 * Runs the splash screen under Robolectric against a simulated location, location settings and
 * network, and checks what a first start saves and which screen follows. Time is moved on with run
 * or runUntil from the shared phone support. Results are read back from the saved place list, unit
 * preferences, scheduled alarms, toasts and the activity shadow. The four cases are: a normal fix,
 * GPS switched on from the settings screen, a position with no city, and no network.
 */
package com.telnono.local.live.forecast;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.content.DialogInterface;

import com.telnono.local.live.forecast.activity.MainActivity;
import com.telnono.local.live.forecast.activity.SplashActivity;
import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.LocationLatLong;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends PhoneSupport {

    /**
     * Permissions, the enabled GPS provider and the fix are all in place before the activity is
     * built. The splash can therefore get a position as soon as it asks, without any dialog.
     */
    private SplashActivity startWithFix(double[] position) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(position[0]);
        fix.setLongitude(position[1]);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstStartSavesTheCityOfThePositionSetsDefaultsAndOpensTheMainScreen() {
        SplashActivity splash = startWithFix(SYDNEY);
        // The city is saved only after the position has been looked up, so the test waits for the
        // saved list to become non-empty instead of asserting at once.
        assertTrue(runUntil(() -> !AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).isEmpty(), 20000));
        ArrayList<LocationLatLong> saved = AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG);
        assertEquals("Sydney", saved.get(0).getCity());
        // The latitude is compared to within 1e-9, so it must be stored exactly as -33.87.
        assertEquals(-33.87, saved.get(0).getLatitude(), 1e-9);
        // A first start also stores the default units: kph for speed and mBar for pressure.
        assertEquals("kph", AppGlobals.getStringPreferences(app, AppConstants.SPEED_MEASURE_KEY));
        assertEquals("mBar", AppGlobals.getStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY));

        // The first start schedules the daily notification alarm at 08:00, repeating every
        // AlarmManager.INTERVAL_DAY.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The main screen opens only after a delay, so time is moved on before the started
        // activity is read.
        run(4000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gpsTurnedOnInSettingsLetsTheFirstStartWaitForAFixAndGoOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off there is no way to get a fix. The splash then shows an alert
        // whose positive button opens the location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        // The settings screen is started for a result, so its answer comes back to the splash
        // through the activity result.
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is switched on before the result is delivered. The splash goes on even though the
        // result code is RESULT_CANCELED.
        shadowOf(splash).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        run(2000);
        // The fix arrives only after 2 seconds, once the splash has had time to listen for
        // locations again, and it must lead to Paris being saved.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(PARIS[0]);
        fix.setLongitude(PARIS[1]);
        shadowOf(locationManager).simulateLocation(fix);
        assertTrue(runUntil(() -> !AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).isEmpty(), 20000));
        assertEquals("Paris", AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).get(0).getCity());
    }

    @Test
    public void aPositionWithoutACityOpensTheMainScreenOnceWithNothingSaved() {
        // The test's name treats GREENWICH as a position with no city; the main screen must still
        // open.
        SplashActivity splash = startWithFix(SearchLocationsActivityTest.GREENWICH);
        run(6000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second getNextStartedActivity returning null shows that the main screen was started
        // exactly once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).isEmpty());
    }

    @Test
    public void withoutNetworkTheSplashStaysWithAToast() {
        // Clearing the active network makes the splash show a toast, start nothing and save no
        // place.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = startWithFix(PARIS);
        run(5000);
        assertEquals("Network issue, please check connection...!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).isEmpty());
    }
}
