/*
 * onCreate registers an anonymous receiver for screen off and onDestroy removes it. START_STICKY
 * asks the system to recreate the service after it is killed, which registers the receiver again.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.LockScreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

/**
 * While it runs, each screen-off shows the lock screen, when the setting allows it.
 */
public class LockScreenService extends Service {
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The setting is read at each screen off, so turning it off stops the lock screen even
            // while the service keeps running.
            if (MySetting.isShowLockScreen(context)) {
                Intent lockScreen = new Intent(context, LockScreenActivity.class);
                // Starting an activity from a service rather than an activity needs a new task.
                lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lockScreen);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
