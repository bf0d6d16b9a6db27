/*
 * Read-only record for one Discovery entry. The constructor sets all four fields and nothing
 * changes them afterwards; the icon is kept as an int and the link as a plain string that the
 * class does not parse.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Discovery;

/**
 * A Discovery entry: its name, package, icon and store link.
 */
public class MoreGame {
    private String name;
    private String packageName;
    private int icon;
    private String link;

    public MoreGame(String name, String packageName, int icon, String link) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
