/*
 * Turns a battery broadcast into a percentage, and posts a low-battery notification when
 * MySetting.isNotificationBattery returns false and the level is 30 or below. onReceive works out
 * the level, calls MySetting.putNotificationBattery and then hands the level to notification.
 * notification builds and posts only when getLaunchIntentForPackage finds nothing for the package
 * it names. Tapping the notification opens PerformanceActivity.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance.PerformanceActivity;

/**
 * Posts a one-time low-battery notification, worked out from the level and scale extras of a
 * battery broadcast.
 */
public class NotifiBatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to -1, so the guard below leaves level at -1 (unknown).
        int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int level = -1; // percentage, or -1 for unknown

        if (rawlevel >= 0 && scale > 0) {
            // Integer division truncates, so rawlevel 45 and scale 200 give 4500 / 200 = 22.
            level = (rawlevel * 100) / scale;
        }

        if (!MySetting.isNotificationBattery(context)) {
            // An unknown level of -1 also passes this check, so a broadcast without level extras
            // reaches notification with -1.
            if (level <= 30) {
                // This runs before notification, even when notification goes on to post nothing
                // because the launch intent exists.
                MySetting.putNotificationBattery(context);
                notification(context, level);
            }
        }

    }

    private void notification(Context context, int percentBattery) {
        // The notification is built only when this lookup returns null, meaning that package is
        // not installed or has no launcher activity.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.zalletor.batterysaver.batterydoctor.phonecooler");

        if (launchIntent == null) {
            Intent intent = new Intent(context, PerformanceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a second tap on a
            // re-posted notification may do nothing.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            // percentBattery is formatted into the title string, for example 22 or -1.
            builder.setContentTitle(context.getString(R.string.notifi_battery_saver_noti_tittle, percentBattery));
            builder.setContentText(context.getString(R.string.notifi_battery_saver_noti_content));
            builder.setAutoCancel(true);

            // setColor exists only from Lollipop onward. Both branches of the icon choice below
            // use the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder.setColor(Color.parseColor("#11a40c"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder.setSmallIcon(R.drawable.ic_scan_app_install);
            else
                builder.setSmallIcon(R.drawable.ic_scan_app_install);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon));
            builder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 201 is fixed, so posting again replaces the earlier battery notification instead
            // of adding a new one.
            notificationManager.notify(201, builder.build());
        }
    }
}
