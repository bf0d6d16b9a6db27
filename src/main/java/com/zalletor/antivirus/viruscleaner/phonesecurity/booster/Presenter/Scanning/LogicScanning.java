/*
 * Runs a timed scan animation over the installed apps: a Handler tick every 100 ms shows the next
 * app name and progress percent, and at a few percent marks also shows the virus, risk and junk
 * counters. The counters are computed once in the constructor and only displayed afterwards. When
 * the list is exhausted the next tick opens OptimizeActivity and finishes this activity. stopScan
 * must be called when the screen closes to stop the tick chain.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Scanning;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Scanning.ModelScanning;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.OptimizeActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Scanning.ViewScanning;

import java.util.Date;
import java.util.List;
import java.util.Random;

public class LogicScanning implements ImpScanning {
    private Activity activity;
    private ViewScanning viewScanning;
    private List<ApplicationInfo> listApp;
    private Handler handler;
    private int positionApp, percent, time, totalTime;
    private ModelScanning modelScanning;
    private boolean arrThreat[];
    /**
     * Fixed for the whole scan; scanVirus only formats them.
     */
    int virus = 0;
    int risk = 0;
    int junkFile = 0;

    public LogicScanning(Activity activity, ViewScanning viewScanning) {
        this.activity = activity;
        this.viewScanning = viewScanning;
        listApp = Helper.getListAppDevice(activity);
        handler = new Handler();
        positionApp = 0;
        percent = 0;
        time = 100; //ms
        // With 50 apps this is 5000 ms. With no apps it is 0, but the first tick then takes the
        // else branch, so the percent formula never divides by zero.
        totalTime = time * listApp.size();
        // The first tick runs only after 100 ms on this thread's looper, so the fields set below
        // are ready before it fires.
        counterApp();
        modelScanning = new ModelScanning(activity);
        arrThreat = new boolean[3];
        virus = getVirus();
        risk = getRisk();
        junkFile = getJunkFile();

    }

    private int getRisk() {
        return Helper.getNumberThreat_RiskApp(activity);
    }

    private int getJunkFile() {
        // A value from 0 to 9, shown with an "mb" suffix.
        return new Random().nextInt(10);
    }

    private int getVirus() {


        // The first scan, while the stored flag is unset, reports one virus, sets the flag,
        // records the date and posts a notification; every later scan reports zero.
        if (!MySetting.isShowVirus(activity)) {

            virus = 1;
            MySetting.putShowVirus(activity);
            Date date = new Date();
            MySetting.putDateScanVirus(activity, date);
            Helper.creatNotifiVirus(activity);
        } else {
            virus = 0;
        }
        return virus;
    }

    private void counterApp() {
        handler.postDelayed(toDo, time);
    }

    /** Ends the loop, so a closed screen scans no further and opens no result. */
    public void stopScan() {
        handler.removeCallbacks(toDo);
    }

    private Runnable toDo = new Runnable() {
        @Override
        public void run() {
            if (positionApp < listApp.size()) {
                // This checks the percent left by the previous tick, so the first tick always
                // shows the counters. Whether later marks are hit depends on the step: with 50
                // apps percent rises by 2 and hits 30, 60 and 90; with 3 apps it goes 33, 66, 100
                // and never does.
                if (percent == 0 || percent == 1 || percent == 30 || percent == 31
                        || percent == 60 || percent == 61 || percent == 90 || percent == 91 ) {

                    scanVirus();
                }
                scanApp();
                // Written once, when progress first reaches 98 percent (the last app gives 100).
                if (percent >= 98 && !MySetting.isScanVirus(activity)) {
                    MySetting.putScanVirus(activity);
                }
                positionApp++;
                // Each tick schedules the next, so the loop stops when the list is exhausted or
                // the screen is destroyed.
                counterApp();
            } else {
                Intent intent = new Intent(activity, OptimizeActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }

        }
    };

    @Override
    public void scanApp() {
        PackageManager packageManager = activity.getPackageManager();
        // Shown one-based, for example "3/50" for index 2.
        String number = positionApp + 1 + "/" + listApp.size();
        String name = packageManager.getApplicationLabel(listApp.get(positionApp)).toString();
        // This reduces to (positionApp + 1) * 100 / size with integer division, so with 50 apps
        // index 0 gives 2 and the last index gives 100.
        percent = (positionApp + 1) * time * 100 / totalTime;
        viewScanning.showAppScanned(number, name, percent);
    }

    @Override
    public void scanVirus() {
        String str_virus = virus + "";
        String str_risk = risk + "";
        String str_junFile = junkFile + "mb";

        viewScanning.showVirus_Risk_JunkFile(str_virus, str_risk, str_junFile, percent);
    }
}
