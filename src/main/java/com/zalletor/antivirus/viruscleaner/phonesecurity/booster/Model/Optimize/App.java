package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the lists show it: package name, label and icon.
 */
public class App {
    private String packageName;
    private String appName;
    private Drawable icon;

    public App(String packageName, String appName, Drawable icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
