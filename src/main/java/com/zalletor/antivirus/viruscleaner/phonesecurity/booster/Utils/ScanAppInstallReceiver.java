/*
 * Reacts to a broadcast whose data string names a package as "package:<name>". After a five-second
 * CountDownTimer it posts a notification about that app and, depending on MySetting, a second
 * virus warning. notification compares the app's requested permissions with five listed ones. A
 * match sends the tap to AppDetailActivity with the package name under ID_INSTALL_APP; no match
 * sends it to the app's own launch intent. The packageName field links onReceive to the timer
 * callback, which reads it when the timer finishes.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.AppDetailActivity;

public class ScanAppInstallReceiver extends BroadcastReceiver {

    /**
     * Written by onReceive and read by onFinish five seconds later, so it holds the stripped name
     * at that moment.
     */
    String packageName = "";
    /**
     * Extra key that carries the installed package name to AppDetailActivity.
     */
    public static final String ID_INSTALL_APP = "id_install_app";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // getDataString returns null when the intent has no data; contains then throws a
        // NullPointerException, which the catch below swallows, and nothing is posted.
        packageName = intent.getDataString();
        try {
            if (packageName.contains("package:")) {
                // For example, "package:com.example.app" becomes "com.example.app"; replace
                // removes every occurrence of the prefix.
                packageName = packageName.replace("package:", "");

                // 5000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish acts.
                // The timer runs its callbacks on the thread that created it, here the receiver's
                // thread.
                new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        notification(context, packageName);
                        // The virus notification below is posted only if isNotifyVirusInstallApp
                        // returns true after this put call.
                        MySetting.putNotifyVirusInstallApp(context);
                        if (MySetting.isNotifyVirusInstallApp(context))
                            notificationVirus(context);
                    }
                }.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void notification(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String[] arrPermissionImportant = new String[]{
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.SEND_SMS,
                android.Manifest.permission.READ_CONTACTS};
        boolean isPermissionDanger = false;
        // When Helper.checkMyApp returns true, the permission scan is skipped and
        // isPermissionDanger stays false.
        if (!Helper.checkMyApp(packageName)) {
            try {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                String[] requestedPermissions = info.requestedPermissions;

                // apps that request no permissions have a null array
                if (requestedPermissions != null) {
                    // One match is enough: for example, an app requesting CAMERA sets the flag.
                    // The break only leaves the inner loop, so the outer loop keeps checking, but
                    // the result stays true.
                    for (int i = 0; i < arrPermissionImportant.length; i++) {
                        for (int j = 0; j < requestedPermissions.length; j++) {
                            if (arrPermissionImportant[i].equals(requestedPermissions[j])) {
                                isPermissionDanger = true;
                                break;
                            }
                        }
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found, for example because it was removed during the
                // five-second wait, the flag stays false.
                e.printStackTrace();
            }
        }

        Intent launchIntent = null;
        // This lookup can return null for an app without a launcher activity. pendingIntent then
        // stays null and the notification has no tap action.
        if (!isPermissionDanger)
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        else {
            // Carries the package name so the detail screen knows which app was flagged.
            launchIntent = new Intent(context, AppDetailActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra(ID_INSTALL_APP, packageName);
        }

        PendingIntent pendingIntent = null;

        if (launchIntent != null) {
            // Request code 0 with FLAG_ONE_SHOT means the tap action works only once;
            // FLAG_UPDATE_CURRENT puts this install's extras into it.
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        try {
            // This throws NameNotFoundException for a missing package, which skips the rest and
            // posts nothing.
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            String applicationName = pm.getApplicationLabel(ai).toString();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            if (!isPermissionDanger) {
                // The app's label is formatted into the title. The danger branch uses the _2
                // strings and a different large icon below.
                builder.setContentTitle(context.getString(R.string.scan_app_install, applicationName));
                builder.setContentText(context.getString(R.string.scan_app_install_detail));
            } else {
                builder.setContentTitle(context.getString(R.string.scan_app_install_2, applicationName));
                builder.setContentText(context.getString(R.string.scan_app_install_detail_2));
            }
            builder.setAutoCancel(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder.setColor(Color.parseColor("#11a40c"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder.setSmallIcon(R.drawable.ic_scan_app_install);
            else
                builder.setSmallIcon(R.drawable.ic_scan_app_install);
            if (!isPermissionDanger) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_safe_to_open));
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_anti_theft_not_activated));
            }
            builder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 4324 is fixed, so a later install replaces the previous install notification.
            notificationManager.notify(4324, builder.build());

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same content as NotifiVirusReceiver's notification, posted under id 122312 so the two do not
     * replace each other.
     */
    private void notificationVirus(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Shares request code 0 with the install notification's PendingIntent, but the target
        // classes differ, so the two PendingIntents stay distinct.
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
        builder.setDefaults(Notification.DEFAULT_SOUND);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(122312, builder.build());
    }
}
