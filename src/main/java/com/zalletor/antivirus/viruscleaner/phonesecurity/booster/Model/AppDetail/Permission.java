package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.AppDetail;

import android.graphics.drawable.Drawable;

/**
 * An important permission that an app asks for, as the app detail screen lists it.
 */
public class Permission {
    private String name;
    private String detail;
    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
