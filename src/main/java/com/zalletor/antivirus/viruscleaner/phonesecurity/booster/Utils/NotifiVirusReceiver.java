/*
 * Posts a fixed virus-warning notification with the default sound for every broadcast it receives,
 * ignoring the intent's contents. Tapping the notification opens MainActivity with CLEAR_TOP. It
 * matches ScanAppInstallReceiver.notificationVirus apart from the notification id.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;

public class NotifiVirusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        notification(context);
    }


    private void notification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT means the tap action can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentTitle(context.getString(R.string.notifi_virus));
        builder.setContentText(context.getString(R.string.notifi_virus_detail));
        builder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setColor(Color.parseColor("#11a40c"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setSmallIcon(R.drawable.ic_scan_app_install);
        else
            builder.setSmallIcon(R.drawable.ic_scan_app_install);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_app_risk_optimize));
        builder.setContentIntent(pendingIntent);
        // Only the default sound is requested; vibration and lights are left unset.
        builder.setDefaults(Notification.DEFAULT_SOUND);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1232 differs from the 122312 used in ScanAppInstallReceiver, so both warnings can be
        // shown at once.
        notificationManager.notify(1232, builder.build());
    }
}
