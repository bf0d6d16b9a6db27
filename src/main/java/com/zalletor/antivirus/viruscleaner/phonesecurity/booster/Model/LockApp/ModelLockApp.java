/*
 * Builds the list of user-installed apps for the app-lock screen. Candidates come from
 * Helper.getListAppDeviceApplock, and each is looked up through the activity's PackageManager.
 * Packages that Helper.isSystemPackage flags are dropped, and the rest are wrapped as App objects
 * holding the package name, label and icon.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.LockApp;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class ModelLockApp {
    private Activity activity;
    private List<ApplicationInfo> listAppInfor;

    public ModelLockApp(Activity activity) {
        this.activity = activity;
    }
    public ArrayList<App> getListAllApp()
    {
        ArrayList<App> listAppRisk = new ArrayList<>();
        PackageManager manager = activity.getPackageManager();
        // Kept in the field as well as used here; each call replaces what an earlier call stored.
        listAppInfor = Helper.getListAppDeviceApplock(activity);
        for (int i = 0; i < listAppInfor.size(); i++) {
            try {
                PackageInfo packageInfo = manager.getPackageInfo(listAppInfor.get(i).packageName, PackageManager.GET_PERMISSIONS);
                // System packages fall into the empty branch and are left out of the result.
                if(Helper.isSystemPackage(packageInfo)==true)
                {
                }
                else
                {
                    String pName  =packageInfo.packageName ;
                    // getApplicationLabel returns a CharSequence, styled or not; its plain text
                    // is kept.
                    String cName  = manager.getApplicationLabel(listAppInfor.get(i)).toString();
                    Drawable icon = manager.getApplicationIcon(listAppInfor.get(i));
                    App app = new App(pName,cName,icon);
                    listAppRisk.add(app);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can't be looked up is logged and skipped, so the result can be
                // shorter than the candidate list.
                e.printStackTrace();
            }
        }
        return listAppRisk;
    }
}
