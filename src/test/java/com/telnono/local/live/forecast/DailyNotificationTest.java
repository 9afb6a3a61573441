/*
 * Firing the daily alarm must post a notification titled with the first saved city's rounded
 * Celsius temperature and weather text, on the channel named by
 * ForegroundEnablingService.CHANNEL_ID, and tapping it must open MainActivity. The test fires the
 * next alarm held by the shadow AlarmManager and steps the main looper with runUntil until the
 * notification appears. It then compares against AppGlobals.allModelData1, which the alarm's fetch
 * fills. A second firing after saving another city checks that each alarm reads the saved cities
 * again rather than reusing the earlier data.
 */
package com.telnono.local.live.forecast;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.telnono.local.live.forecast.activity.MainActivity;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.CurrentConditionModel;
import com.telnono.local.live.forecast.notification.ForegroundEnablingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyNotificationTest extends PhoneSupport {

    @Test
    public void theDailyAlarmPostsTheFirstCitysCurrentWeather() {
        saveCities(new String[]{"Paris"}, PARIS);
        AppGlobals.setAlarm(app, 8, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // peekNextScheduledAlarm returns the pending alarm that setAlarm just scheduled, and
        // fireAlarm sends it at once, so the test does not wait for 8:00.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertTrue(runUntil(() -> notifications.size() == 1, 20000));

        Notification posted = notifications.getNotification(AppGlobals.NID);
        CurrentConditionModel now = AppGlobals.allModelData1.get(0).getCurrentConditionModels().get(0);
        // The title is the rounded metric temperature, a degree sign, " - " and the weather text;
        // for example, 17.6 and "Cloudy" give "18° - Cloudy".
        assertEquals(Math.round(now.getTemperature().getMetric().getValue()) + "° - " + now.getWeatherText(),
                posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ForegroundEnablingService.CHANNEL_ID, posted.getChannelId());
        assertEquals(ForegroundEnablingService.CHANNEL_ID, notifications.getNotificationChannels().get(0).getId());
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // The next day's alarm shows the weather of the city then saved first.
        saveCities(new String[]{"Sydney"}, SYDNEY);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The wait is on the city name and not on notifications.size(), because the second post
        // reuses AppGlobals.NID and replaces the first notification, so the count stays 1.
        assertTrue(runUntil(() -> "Sydney".equals(AppGlobals.allModelData1.get(0).getCityName()), 20000));
        now = AppGlobals.allModelData1.get(0).getCurrentConditionModels().get(0);
        assertEquals(Math.round(now.getTemperature().getMetric().getValue()) + "° - " + now.getWeatherText(),
                notifications.getNotification(AppGlobals.NID).extras.getString(Notification.EXTRA_TITLE));
    }
}
