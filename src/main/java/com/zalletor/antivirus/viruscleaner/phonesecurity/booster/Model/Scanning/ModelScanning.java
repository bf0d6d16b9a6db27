/*
 * Checks three device conditions that checkThreat reports as threats: USB debugging, app installs
 * from unknown sources, and root, which isRooted detects from an su file in common locations. Each
 * flag is then cleared if the ignore string from MySetting contains that flag's digit.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Scanning;

import android.app.Activity;
import android.provider.Settings;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

import java.io.File;

public class ModelScanning {
    private Activity activity ;

    public ModelScanning(Activity activity) {
        this.activity = activity;
    }
    public boolean[] checkThreat(){
        // Four slots are allocated, but only indexes 0 to 2 are set below; index 3 stays false.
        boolean[] threat = new boolean[4] ;

        boolean isUsbDebugOn = false, isUnknowSoures = false, isRunningRoot = false;
        //USB DEBUG
        try {
            // Reads ADB_ENABLED with a default of 0, so a missing setting counts as off; an
            // exception is logged and leaves the flag false.
            int adb_enabled = Settings.Secure.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
            if (adb_enabled == 1) {
                isUsbDebugOn = true;
            } else {
                isUsbDebugOn = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //UNKNOW SOURCE
        int no_market_apps = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        if (no_market_apps == 1) {
            isUnknowSoures = true;
        } else {
            isUnknowSoures = false;
        }
        //ROOT
        isRunningRoot = isRooted();
        threat[0] = isUsbDebugOn ;
        threat[1] = isUnknowSoures ;
        threat[2] = isRunningRoot ;
        String stringIgnore = MySetting.getIgnoreSecure(activity);
        // The ignore string is matched with contains, with digits 1, 2 and 3 mapping to slots 0, 1
        // and 2. For example, "13" clears USB debugging and root but keeps unknown sources.
        if (stringIgnore.contains("1")){
            threat[0] = false ;
        }
        if (stringIgnore.contains("2"))
            threat[1] = false ;
        if (stringIgnore.contains("3"))
            threat[2] = false ;
        return threat ;
    }
    /**
     * Reports root when a file named su exists under any of the listed directories, stopping at
     * the first hit; it only checks for the file and doesn't run it.
     */
    public boolean isRooted() {
        boolean found = false ;
        if (!found) {
            String su = "su";
            String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/",
                    "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
                    "/system/bin/failsafe/", "/data/local/"};
            for (String path : paths) {
                if (new File(path + su).exists()) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

}
