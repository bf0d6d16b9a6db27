/*
 * Posts a custom-layout notification every time it receives a broadcast, whatever the intent
 * holds. It fills the title and detail views of notify_open_app with one of four string pairs,
 * picked at random, and tapping the notification opens MainActivity. The views, builder and
 * manager in the fields are replaced on each call.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;

import java.util.Random;

public class NotifiOpenAppReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every notification call; no earlier values carry over between broadcasts.
     */
    RemoteViews remoteViews;
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;

    @Override
    public void onReceive(Context context, Intent intent) {
        notification(context);
    }

    private void notification(Context context) {
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notify_open_app);

        Random random = new Random();
        // nextInt(4) returns 0 to 3, so exactly one branch below runs; for example, 2 selects the
        // third title/detail pair.
        int number = random.nextInt(4);

        if (number == 0) {
            remoteViews.setTextViewText(R.id.tvTittleNotifyOpenApp, context.getString(R.string.notifi_open_app_tittle_1));
            remoteViews.setTextViewText(R.id.tvDetailNotifyOpenApp, context.getString(R.string.notifi_open_app_detail_1));
        } else if (number == 1) {
            remoteViews.setTextViewText(R.id.tvTittleNotifyOpenApp, context.getString(R.string.notifi_open_app_tittle_2));
            remoteViews.setTextViewText(R.id.tvDetailNotifyOpenApp, context.getString(R.string.notifi_open_app_detail_2));
        } else if (number == 2) {
            remoteViews.setTextViewText(R.id.tvTittleNotifyOpenApp, context.getString(R.string.notifi_open_app_tittle_3));
            remoteViews.setTextViewText(R.id.tvDetailNotifyOpenApp, context.getString(R.string.notifi_open_app_detail_3));
        } else if (number == 3) {
            remoteViews.setTextViewText(R.id.tvTittleNotifyOpenApp, context.getString(R.string.notifi_open_app_tittle_4));
            remoteViews.setTextViewText(R.id.tvDetailNotifyOpenApp, context.getString(R.string.notifi_open_app_detail_4));
        }


        Intent intent = new Intent(context, MainActivity.class);

        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for request code 0 and this
        // intent, replacing its extras; this intent carries none.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new NotificationCompat.Builder(context);
        // setContent makes the RemoteViews the notification body, so the standard title and text
        // setters are not used. PRIORITY_MAX ranks it above other notifications on versions that
        // honour priority.
        builder.setSmallIcon(R.drawable.ic_scan_app_install)
                .setAutoCancel(true).setContent(remoteViews)
                .setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_MAX);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 55555 means each new broadcast replaces the previous notification rather
        // than stacking.
        notificationManager.notify(55555, builder.build());
    }
}
