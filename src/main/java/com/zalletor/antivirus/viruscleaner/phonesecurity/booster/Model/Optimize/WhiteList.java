/*
 * Mutable record for one whitelist row. It can be built empty and filled by setters, or built from
 * a package name and a label; either way id stays 0 until setId is called.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize;

/**
 * A whitelisted app, stored in DatabaseWhiteList by package name and label.
 */
public class WhiteList {
    private int id;
    private String packageName;
    private String appName;

    public WhiteList() {
    }

    public WhiteList(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
