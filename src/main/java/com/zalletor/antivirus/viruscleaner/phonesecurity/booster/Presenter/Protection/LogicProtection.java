/*
 * Fills the protection screen by reading stored values and pushing formatted strings to the
 * ViewProtection callbacks. Each method is independent and can be called in any order: one reports
 * the stored threat count, one reports the installed version name, and one reports how many threat
 * kinds are ignored. The ModelScanning instance is created in the constructor but no method here
 * reads it.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Protection;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Scanning.ModelScanning;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Protection.ViewProtection;

public class LogicProtection implements ImpProtection {
    private Activity activity;
    private ModelScanning modelScanning;
    private ViewProtection viewProtection;

    public LogicProtection(Activity activity, ViewProtection viewProtection) {
        this.activity = activity;
        this.viewProtection = viewProtection;
        modelScanning = new ModelScanning(activity);
    }


    @Override
    public void getRisksDetected() {
        // The threat count comes from Helper; only whether it is zero decides the flag, so any
        // non-zero count, for example 2, gives true, and the count itself is formatted into the
        // text.
        int risk = Helper.getNumberThreat(activity);
        boolean isThreatDetected;
        if (risk == 0) {
            isThreatDetected = false;
        } else {
            isThreatDetected = true;
        }
        String txt_risk = activity.getString(R.string.protection_risk_detected, risk);
        viewProtection.showRisksDetected(txt_risk, isThreatDetected);
    }

    @Override
    public void updateVersion() {
        // Stays empty if the package lookup fails, so the view still gets a call, just with blank
        // text.
        String currentVersion ="";
        try {
             PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String version = packageInfo.versionName;
            currentVersion = activity.getString(R.string.protection_version,version);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewProtection.showVersionCurrent(currentVersion);

    }

    @Override
    public void checkIgnoreThreat() {
        int threat = 0;
        // The ignore value is scanned for the digits 1, 2 and 3 as substrings, so each digit
        // counts at most once however often it appears; for example "13" gives 2 and "11" gives 1.
        String ignore = MySetting.getIgnoreSecure(activity);
        if (ignore.contains("1")) {
            threat++;
        }
        if (ignore.contains("2")) {
            threat++;
        }
        if (ignore.contains("3")) {
            threat++;
        }

        // A zero count picks a separate string resource rather than formatting the number 0.
        if (threat == 0) {
            viewProtection.ignoreThreatList(activity.getString(R.string.protection_ignore_threat_list_detail_none));
        } else {
            viewProtection.ignoreThreatList(activity.getString(R.string.protection_ignore_threat_list_detail, threat));
        }

    }
}
