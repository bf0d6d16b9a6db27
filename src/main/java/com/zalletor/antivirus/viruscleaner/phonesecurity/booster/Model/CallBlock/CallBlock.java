/*
 * Plain holder for one call or contact row. Name, number and photo have setters, but call type and
 * day are set only through the five-argument constructor, so an object built empty keeps those two
 * null.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock;

import android.graphics.Bitmap;

/**
 * A call log entry or a contact: name, number, photo, call type and day.
 */
public class CallBlock {
    private String name;
    private String phoneNumber;
    /**
     * The photo is held as a Bitmap in memory, so each instance carries its pixels with it.
     */
    private Bitmap avatar;
    private String callType;
    private String date;

    public CallBlock() {
    }

    public CallBlock(String name, String phoneNumber, Bitmap avatar, String callType, String date) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.avatar = avatar;
        this.callType = callType;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getCallType() {
        return callType;
    }

    public String getDate() {
        return date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }
}
