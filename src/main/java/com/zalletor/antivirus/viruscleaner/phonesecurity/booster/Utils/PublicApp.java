/*
 * rateApp sends this app's own package name straight to the store. Each partner method passes a
 * fixed package name to viewApp, which opens the app when the package manager can launch it and
 * otherwise falls back to the same store path.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links: this app's own page, and the partner apps, which open directly when installed.
 */
public class PublicApp {

    public static void rateApp(Context context) {
        viewStore(context, context.getPackageName());
    }

    public static void viewAppRamBooster(Context context) {
        viewApp(context, "com.zalletor.ramoptimizer.booster");
    }

    public static void viewAppBatterySaver(Context context) {
        viewApp(context, "com.zalletor.batterysaver.batterydoctor.phonecooler");
    }

    public static void viewAppCoolerMaster(Context context) {
        viewApp(context, "com.zalletor.smartcooler.phonecooler.cpucooler.master");
    }

    private static void viewApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package is not installed or has no launcher activity.
        if (intent == null) {
            viewStore(context, packageName);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The market scheme needs a store app; without one the web page opens.
     */
    private static void viewStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // This second start is not caught, so if nothing can handle the web link either, the
            // exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
