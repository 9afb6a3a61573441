package com.telnono.local.live.forecast.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.telnono.local.live.forecast.globals.AppGlobals;

import magicalappzone.weatherforecast.R;

/**
 * Keeps the ongoing weather notification, handed in as the "note" extra, on screen as this
 * service's foreground notification until the service is stopped.
 */
public class ForegroundEnablingService extends Service {
    public static final String CHANNEL_ID = "com.telnono.myradar.noaa.weather.tracker.ANDROID";

    /**
     * Creates the channel that every notification of the app is posted to; creating it again
     * changes nothing.
     */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createChannel(this);
        Notification note = intent.getParcelableExtra("note");
        startForeground(AppGlobals.OGID, note);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
