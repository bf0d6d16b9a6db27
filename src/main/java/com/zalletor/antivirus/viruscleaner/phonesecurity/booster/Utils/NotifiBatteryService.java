/*
 * Ties the receiver's life to the service's: onCreate registers it for battery changes and
 * onDestroy unregisters it. onBind returns null, so the service can only be started, not bound.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * While it runs, battery-changed broadcasts reach NotifiBatteryReceiver.
 */
public class NotifiBatteryService extends Service {
    private NotifiBatteryReceiver notifiBatteryReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        notifiBatteryReceiver = new NotifiBatteryReceiver();
        // Battery changed is a sticky broadcast, so the receiver also gets the last known state
        // right after this call.
        registerReceiver(notifiBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(notifiBatteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
