/*
 * Passes the chosen threat type to MySetting.putIgnoreSecure_ThreatList, then reads
 * MySetting.getIgnoreSecure and turns that string into three flags for the view, one for each type
 * code "1", "2" and "3". showSetting is separate: it opens a system settings screen chosen by an
 * integer.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.IgnoreThreatList;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.IgnoreThreatList.ViewIgnoreThreatList;

public class LogicIgnoreThreatList implements ImpIgnoreThreatList {
    private Activity activity;
    private ViewIgnoreThreatList viewIgnoreThreatList;
    /**
     * Holds one flag per type code: index 0 for "1", 1 for "2" and 2 for "3". Each
     * checkIgnoreRiskTag call rebuilds all three flags.
     */
    private boolean[] arrIgnoreThreat;

    public LogicIgnoreThreatList(Activity activity, ViewIgnoreThreatList viewIgnoreThreatList) {
        this.activity = activity;
        this.viewIgnoreThreatList = viewIgnoreThreatList;
        this.arrIgnoreThreat = new boolean[3];
    }

    @Override
    public void checkIgnoreRiskTag(int typeIgnore) {

        MySetting.putIgnoreSecure_ThreatList(activity,""+typeIgnore);

        String ignore = MySetting.getIgnoreSecure(activity);

        // Matching is by substring, so a stored string such as "13" sets flags 0 and 2 and clears
        // flag 1.
        if(ignore.contains("1")) {
            arrIgnoreThreat[0] = true;
        }else{
            arrIgnoreThreat[0] = false;
        }
        if(ignore.contains("2")) {
            arrIgnoreThreat[1] = true;
        }else{
            arrIgnoreThreat[1] = false;
        }
        if(ignore.contains("3")){
            arrIgnoreThreat[2] = true;
        }else{
            arrIgnoreThreat[2] = false;
        }

        viewIgnoreThreatList.showIgnoreThreatTag(arrIgnoreThreat);
    }

    @Override
    public void showSetting(int type) {
        // Type 0 opens developer options and 1 opens security settings. Any other value does
        // nothing. A launch that fails, for example when no activity handles the intent, is only
        // printed.
        if (type == 0) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1) {
            try {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
