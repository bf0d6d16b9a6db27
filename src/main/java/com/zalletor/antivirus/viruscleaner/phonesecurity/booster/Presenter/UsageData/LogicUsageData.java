/*
 * Builds a list of installed apps that have network traffic, sorts it and hands it to the view
 * through an adapter. Each app's byte count is read from TrafficStats by uid and formatted for
 * display. A tap uses the index into that sorted list to open the system app details screen, so
 * showListApp must run before clickViewDetailApp.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.UsageData;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterUsageData;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage.AppUsagaComparator;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage.AppUsage;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageData.ViewUsageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogicUsageData implements ImpUsageData {
    private Activity activity;
    private ArrayList<AppUsage> listApp;
    private AdapterUsageData adapterUsageData;
    private ViewUsageData viewUsageData;
    public LogicUsageData(Activity activity, ViewUsageData viewUsageData) {
        this.viewUsageData = viewUsageData;
        this.activity = activity;
        listApp = new ArrayList<>();
    }

    @Override
    public void showListApp() {
        // The field is replaced on each call, so click positions always index the list the current
        // adapter shows.
        listApp = getListAppUsageData();
        Collections.sort(listApp,new AppUsagaComparator());
        adapterUsageData = new AdapterUsageData(activity,R.layout.item_app_usage_data,listApp);
        viewUsageData.showListApp(adapterUsageData,listApp.size());
    }

    @Override
    public void clickViewDetailApp(int position) {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + listApp.get(position).getPackageName()));
        activity.startActivity(intent);
    }

    private ArrayList<AppUsage> getListAppUsageData(){
        ArrayList<AppUsage> listAppUsageData = new ArrayList<>();
        List<ApplicationInfo> listAppInfor = Helper.getListAppDevice(activity);
        for (int i =0;i<listAppInfor.size();i++)
        {
            // Received plus sent bytes for the app's uid. Apps sharing a uid each get the same
            // total, and an unsupported reading is -1.
            long data = TrafficStats.getUidRxBytes(listAppInfor.get(i).uid) +TrafficStats.getUidTxBytes(listAppInfor.get(i).uid);
            Log.d("devtag", "data: "+ data +" --1");
            // Skips apps with no traffic, and a negative sum from unsupported readings is skipped
            // as well.
            if (data >0){
                PackageManager packageManager = activity.getPackageManager();
                String pkgName = listAppInfor.get(i).packageName;
                String name = packageManager.getApplicationLabel(listAppInfor.get(i)).toString();
                Drawable drawable = packageManager.getApplicationIcon(listAppInfor.get(i));
                String current = Helper.getFileSize(data);
                AppUsage appUsage = new AppUsage(pkgName,name,drawable,current);
                // The raw byte count is kept next to the formatted string, which cannot be
                // compared numerically.
                appUsage.setData(data);
                listAppUsageData.add(appUsage);
            }
        }
        return listAppUsageData;
    }

}
