/*
 * Drives the settings, units and notification screens under Robolectric and checks what they
 * store, start and show. Each test first saves Paris as the only city through the shared phone
 * support. It then builds the screen with setup(), so the screen is created, started and resumed
 * before any click. Assertions read what the screens leave behind: preferences through the
 * AppGlobals helpers, and started activities, services, dialogs and alarms through Robolectric
 * shadows.
 */
package com.telnono.local.live.forecast;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnono.local.live.forecast.activity.MainActivity;
import com.telnono.local.live.forecast.activity.MySettingsActivity;
import com.telnono.local.live.forecast.activity.NotificationSettingActivity;
import com.telnono.local.live.forecast.activity.UnitsActivity;
import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.CurrentConditionModel;
import com.telnono.local.live.forecast.model.DailyForecast;
import com.telnono.local.live.forecast.notification.ForegroundEnablingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import magicalappzone.weatherforecast.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends PhoneSupport {

    @Test
    public void settingsOpenUnitsAndNotificationsAndTheDialogSavesTheUpdateFrequency() {
        saveCities(new String[]{"Paris"}, PARIS);
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.tvFreqMinuts);
        assertEquals("30 minutes", label.getText().toString());

        settings.findViewById(R.id.llUnits).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the following check
        // sees only the activity started by the notifications row.
        assertEquals(UnitsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.llNotifications).performClick();
        assertEquals(NotificationSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The three arrays are read in step by index. For example, rd2h must save 7200000 ms (2 ×
        // 60 × 60 × 1000) and show "2 hours". The 30-minute button comes last, so the run ends on
        // the same period the label showed at the start.
        int[] buttons = {R.id.rd1h, R.id.rd2h, R.id.rd3h, R.id.rd30Min};
        int[] periods = {3600000, 7200000, 10800000, 1800000};
        String[] labels = {"1 hour", "2 hours", "3 hours", "30 minutes"};
        for (int i = 0; i < buttons.length; i++) {
            // Cancel closes the dialog on every pass, so the row is clicked again each time and
            // getLatestDialog returns the freshly opened one.
            settings.findViewById(R.id.llUpdateFreq).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            // The period is stored as soon as a radio button is clicked, before the dialog is
            // dismissed.
            assertEquals(periods[i], AppGlobals.getIntPreferences(app, AppConstants.FREQ_UPDATE_PERIOD));
            // Cancel closes the dialog without undoing the choice: the label checked next still
            // shows the period just picked.
            dialog.findViewById(R.id.btnCancel).performClick();
            assertEquals(labels[i], label.getText().toString());
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void unitsAreSavedAndShownOnTheForecastPage() {
        saveCities(new String[]{"Paris"}, PARIS);
        UnitsActivity units = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        TextView fahrenheit = units.findViewById(R.id.tvF);
        // The colour is read before any click, while Fahrenheit is still unselected, so it serves
        // as the unselected colour for the checks below.
        int plainColour = fahrenheit.getCurrentTextColor();
        for (int id : new int[]{R.id.tvF, R.id.tvMi, R.id.tvMph, R.id.tvPsi}) {
            units.findViewById(id).performClick();
        }
        // A selected unit is drawn in another colour. Picking Fahrenheit puts Celsius back in the
        // unselected colour.
        assertNotEquals(plainColour, fahrenheit.getCurrentTextColor());
        assertEquals(plainColour, ((TextView) units.findViewById(R.id.tvC)).getCurrentTextColor());
        // The Fahrenheit choice is stored as a boolean under this literal key, while speed and
        // pressure store the unit text itself.
        assertTrue(AppGlobals.getBooleanPreferences(app, "isFerenhit"));
        assertEquals("mph", AppGlobals.getStringPreferences(app, AppConstants.SPEED_MEASURE_KEY));
        assertEquals("psi", AppGlobals.getStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY));

        // The forecast screen is opened only after every unit has been saved, so its labels must
        // already use them.
        MainActivity main = openMain(1);
        View page = main.findViewById(R.id.viewPager);
        CurrentConditionModel now = main.allModelData.get(0).getCurrentConditionModels().get(0);
        DailyForecast today = main.allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0);
        // Temperature, visibility and wind take the imperial figure from the current conditions
        // and round it. The maximum is the daily forecast value printed unchanged, with a bare
        // degree sign.
        assertEquals(Math.round(now.getTemperature().getImperial().getValue()) + "°F", text(page, R.id.tvTemp));
        assertEquals(today.getTemperature().getMaximum().getValue() + "°", text(page, R.id.tvMaxTemp));
        assertEquals(Math.round(now.getVisibility().getImperial().getValue()) + " mi", text(page, R.id.tvVisibilityVal));
        assertEquals(Math.round(now.getWind().getSpeed().getImperial().getValue()) + " mph", text(page, R.id.tvWindSpeed));
        // The expected psi text is converted from the metric millibar value. For example, 1013 mb
        // × 0.0145037738 ≈ 14.69, which is shown as "15 psi".
        assertEquals(Math.round(0.0145037738 * now.getPressure().getMetric().getValue()) + " psi", text(page, R.id.tvPressureVal));
    }

    @Test
    public void notificationSettingsSwitchTheOngoingNotificationAndTheDailyAlarm() {
        saveCities(new String[]{"Paris"}, PARIS);
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // Turning the ongoing switch on starts the notification service. The check waits with
        // runUntil until that start request appears on the app's shadow.
        screen.findViewById(R.id.switchOnGoing).performClick();
        assertTrue(runUntil(() -> shadowOf(app).peekNextStartedService() != null, 20000));
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric does not run a started service by itself. The test therefore builds one from
        // the captured intent and calls onStartCommand so that it posts its foreground
        // notification.
        ForegroundEnablingService service = Robolectric.buildService(ForegroundEnablingService.class, started).create().startCommand(0, 1).get();
        Notification note = shadowOf(service).getLastForegroundNotification();
        assertEquals(AppGlobals.OGID, shadowOf(service).getLastForegroundNotificationId());
        // Applying the notification's remote views to a context inflates real views whose text can
        // be compared.
        View shown = note.contentView.apply(app, null);
        CurrentConditionModel now = AppGlobals.allModelData1.get(0).getCurrentConditionModels().get(0);
        assertEquals(Math.round(now.getTemperature().getMetric().getValue()) + "° - Paris", text(shown, R.id.tvTempCity));
        assertTrue(text(shown, R.id.tvRain).matches("Rain: \\d+%"));
        // Either the maximum or the minimum may be below zero, hence the optional minus signs.
        assertTrue(text(shown, R.id.tvMaxMin).matches("-?\\d+° / -?\\d+°"));

        // A second click turns the switch off. That stops the service and clears the ongoing
        // preference.
        screen.findViewById(R.id.switchOnGoing).performClick();
        assertEquals(ForegroundEnablingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(!AppGlobals.getBooleanPreferences(app, AppConstants.IS_NOTIFY_ONGOING_ON));

        // The daily notification is on after setup, so this first click turns it off, shows "Off"
        // and leaves no alarm scheduled.
        screen.findViewById(R.id.switchDailyNotify).performClick();
        assertEquals("Off", text(screen.getWindow().getDecorView(), R.id.tvNotifyOnOffVal));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Turning it back on schedules the alarm again for 8 o'clock, checked in the local hour of
        // day.
        screen.findViewById(R.id.switchDailyNotify).performClick();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
    }
}
