package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage;

import android.graphics.drawable.Drawable;

/**
 * An app with the amount it uses: the text shown and the byte count it is sorted by.
 */
public class AppUsage {
    private String packageName;
    private String appName;
    private Drawable icon;
    private String usage;
    private long data;

    public AppUsage(String packageName, String appName, Drawable icon, String usage) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.usage = usage;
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

    public String getUsageMemory() {
        return usage;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
