/*
 * Shows the notification settings: a switch for a daily notification at a saved time, a switch for
 * an ongoing notification, and a time row that opens a picker. State lives in preferences under
 * "isDailyNotificationOff", "isNotifyOnGoingOn" and the hour and minute strings under
 * AppConstants.sHour and sMinute. init reads these to set switch states, tints and labels before
 * attaching listeners, so restoring the saved state does not fire the listeners. Later toggles and
 * picker choices write back to preferences and call AppGlobals.setAlarm with an hour and minute.
 * Turning the ongoing switch off stops ForegroundEnablingService and cancels notification 1.
 */
package com.telnono.local.live.forecast.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.MainHourlyDailyCurrModel;
import com.telnono.local.live.forecast.notification.ForegroundEnablingService;
import com.telnono.local.live.forecast.notification.MyReceiver;

import java.util.ArrayList;
import java.util.Calendar;

import magicalappzone.weatherforecast.R;

public class NotificationSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before init, because the daily-switch listener and setNotification call
     * cancel on it.
     */
    public AlarmManager am;
    private Intent intent;
    private PendingIntent pendingIntent;
    public Switch switchDailyNotify, switchOnGoing;
    private ArrayList<MainHourlyDailyCurrModel> allModelData;
    private Toolbar toolbar;
    private TextView tvTitle, tvTimeTitle, tvNotifyOnOffVal, tvTimeVal;
    private LinearLayout llTime;
    private Calendar mCurrentTime;
    private Calendar calSet;
    /**
     * Parsed from preferences in init, updated by the picker, and passed to setAlarm by the daily
     * switch listener.
     */
    private int hourOfDay;
    private int minuteOfHour;
    private String hourText, minuteText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The daily alarm's PendingIntent, the same one AppGlobals.setAlarm schedules.
        intent = new Intent(this, MyReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        init();
    }

    public void init() {
        allModelData = (ArrayList<MainHourlyDailyCurrModel>) getIntent().getSerializableExtra("allModelData");
        llTime = findViewById(R.id.llTime);
        tvTimeVal = findViewById(R.id.tvTimeVal);
        tvNotifyOnOffVal = findViewById(R.id.tvNotifyOnOffVal);
        tvTimeTitle = findViewById(R.id.tvTimeTitle);
        switchDailyNotify = findViewById(R.id.switchDailyNotify);
        switchOnGoing = findViewById(R.id.switchOnGoing);

        // The flag is stored negated: true means off, so the switch is checked only when it is
        // false.
        if (AppGlobals.getBooleanPreferences(this, "isDailyNotificationOff")) {
            // A disabled row does not deliver taps to onClick, so the picker cannot be opened
            // while daily notifications are off.
            llTime.setEnabled(false);
            llTime.setClickable(false);
            switchDailyNotify.setChecked(false);
            // Thumbs are tinted grey when off and map1 when on, multiplied over the drawable;
            // tracks stay white. The listeners repeat the same pairs, so change them together.
            switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorGrey500), PorterDuff.Mode.MULTIPLY);
            switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
            tvNotifyOnOffVal.setText("Off");
        } else {
            llTime.setEnabled(true);
            llTime.setClickable(true);
            switchDailyNotify.setChecked(true);
            switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.map1), PorterDuff.Mode.MULTIPLY);
            switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
            tvNotifyOnOffVal.setText("On");
        }

        String sHour = AppGlobals.getStringPreferences(this, AppConstants.sHour);
        String sMinute = AppGlobals.getStringPreferences(this, AppConstants.sMinute);
        // Shows the saved time in 12-hour form; for example "13" and "5" show as "1:05 pm".
        tvTimeVal.setText(timeText(Integer.parseInt(sHour), Integer.parseInt(sMinute)));

        if (AppGlobals.getBooleanPreferences(this, "isNotifyOnGoingOn")) {
            switchOnGoing.setChecked(true);
            switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.map1), PorterDuff.Mode.MULTIPLY);
            switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
        } else {
            switchOnGoing.setChecked(false);
            switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorGrey500), PorterDuff.Mode.MULTIPLY);
            switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
        }

        // Integer.parseInt throws NumberFormatException if either saved string is null or not a
        // number, so both keys must hold digits before this screen opens.
        hourOfDay = Integer.parseInt(AppGlobals.getStringPreferences(this, AppConstants.sHour));
        minuteOfHour = Integer.parseInt(AppGlobals.getStringPreferences(this, AppConstants.sMinute));

        switchDailyNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each branch keeps the preference, the On/Off label, the time row's enabled
                // state, the thumb tint and the title color in step.
                if (isChecked) {
                    AppGlobals.setBooleanPreferences(NotificationSettingActivity.this, "isDailyNotificationOff", false);
                    tvNotifyOnOffVal.setText("On");
                    llTime.setEnabled(true);
                    llTime.setClickable(true);
                    switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.map1), PorterDuff.Mode.MULTIPLY);
                    switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                    tvTimeTitle.setTextColor(getResources().getColor(R.color.colorWhite));
                    // Uses the saved time, as read in init or picked during this visit.
                    AppGlobals.setAlarm(NotificationSettingActivity.this, hourOfDay, minuteOfHour);
                } else {
                    AppGlobals.setBooleanPreferences(NotificationSettingActivity.this, "isDailyNotificationOff", true);
                    tvNotifyOnOffVal.setText("Off");
                    llTime.setEnabled(false);
                    llTime.setClickable(false);
                    switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorGrey500), PorterDuff.Mode.MULTIPLY);
                    switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                    tvTimeTitle.setTextColor(getResources().getColor(R.color.colorGrey700));
                    AppGlobals.setAlarm(NotificationSettingActivity.this, hourOfDay, minuteOfHour);
                    am.cancel(pendingIntent);

                }
            }
        });

        switchOnGoing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppGlobals.setBooleanPreferences(NotificationSettingActivity.this, "isNotifyOnGoingOn", true);
                    switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.map1), PorterDuff.Mode.MULTIPLY);
                    switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                    // Turning on saves the flag first, then starts AppGlobals.getMapDataAsync with
                    // this activity and the "ongoing" argument.
                    new AppGlobals.getMapDataAsync(NotificationSettingActivity.this, "ongoing").execute();
                } else {
                    AppGlobals.setBooleanPreferences(NotificationSettingActivity.this, "isNotifyOnGoingOn", false);
                    switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorGrey500), PorterDuff.Mode.MULTIPLY);
                    switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY);

                    // Turning off stops the service before cancelling the notification with id 1.
                    stopService(new Intent(NotificationSettingActivity.this, ForegroundEnablingService.class));
                    AppGlobals.cancelOnGoingNotification(NotificationSettingActivity.this, AppGlobals.OGID);

                }
            }
        });

        llTime.setOnClickListener(this);

    }

    public void setTime() {
        // The picker opens at the current clock time rather than the saved time, in 24-hour mode
        // because the last argument is true.
        mCurrentTime = Calendar.getInstance();
        TimePickerDialog pickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Saved as plain decimal strings, for example 7 and 5 become "7" and "5"; init
                // later parses them back with Integer.parseInt.
                AppGlobals.setStringPreferences(NotificationSettingActivity.this, AppConstants.sHour, hourOfDay + "");
                AppGlobals.setStringPreferences(NotificationSettingActivity.this, AppConstants.sMinute, minute + "");
                NotificationSettingActivity.this.hourOfDay = hourOfDay;
                NotificationSettingActivity.this.minuteOfHour = minute;

                tvTimeVal.setText(timeText(hourOfDay, minute));
                // Stores and labels first, then schedules, so preferences already hold the new
                // time when setNotification runs.
                setNotification(hourOfDay, minute);
            }
        }, mCurrentTime.get(Calendar.HOUR_OF_DAY), mCurrentTime.get(Calendar.MINUTE), true);
        pickerDialog.setTitle("Set Time");
        pickerDialog.show();
    }

    /**
     * The time row's label in 12-hour form, for example 13 and 5 give "1:05 pm".
     */
    private String timeText(int hour, int minute) {
        hourText = String.valueOf(hour % 12 == 0 ? 12 : hour % 12);
        minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
        return hourText + ":" + minuteText + (hour < 12 ? " am" : " pm");
    }

    /**
     * Always passes the given time to setAlarm; when the daily flag reads off, a cancel through am
     * follows.
     */
    public void setNotification(int hourOfDay, int minuteOfHour) {
        if (AppGlobals.getBooleanPreferences(this, "isDailyNotificationOff")) {
            AppGlobals.setAlarm(NotificationSettingActivity.this, hourOfDay, minuteOfHour);
            am.cancel(pendingIntent);
        } else {
            AppGlobals.setAlarm(NotificationSettingActivity.this, hourOfDay, minuteOfHour);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the activity, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only llTime registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.llTime:
                setTime();
                break;
        }
    }

}
