package com.telnono.local.live.forecast.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnono.local.live.forecast.globals.AppGlobals;

/**
 * Receives the daily alarm and fetches the first saved location's weather, which ends in the
 * normal notification.
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ForegroundEnablingService.createChannel(context);
        new AppGlobals.getMapDataAsync(context, "normal").execute();
    }
}
