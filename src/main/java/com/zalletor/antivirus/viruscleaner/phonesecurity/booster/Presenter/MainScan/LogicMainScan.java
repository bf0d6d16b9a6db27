/*
 * Chooses the text, detail, color and bubble icon of the main screen's scan button and hands them
 * to the view. The choice depends on whether a scan has run and on how many risky apps Helper
 * reports.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.MainScan;

import android.app.Activity;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.MainScan.ModelMainScan;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Scanning.ModelScanning;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.ViewMainScan;

public class LogicMainScan implements ImpMainScan {
    private ViewMainScan viewMainScan;
    private Activity activity;
    private ModelMainScan modelMainScan;
    private ModelScanning modelScanning;

    public LogicMainScan(ViewMainScan viewMainScan, Activity activity) {
        this.viewMainScan = viewMainScan;
        this.activity = activity;
        modelMainScan = new ModelMainScan(activity);
        modelScanning = new ModelScanning(activity);

    }

    @Override
    public void checkStateScan(boolean isScaned) {
        // The number of risky apps decides the state together with isScaned.
        int numberAppRisk = Helper.getNumberThreat_RiskApp(activity);

        // The blue safe state needs both a finished scan and zero risky apps. A nonzero count wins
        // whatever isScaned is: for example, 3 risky apps shows the suspicious text with 3
        // formatted into the detail.
        if (isScaned && numberAppRisk == 0) {
            viewMainScan.showStateScanButton(activity.getString(R.string.main_safe),
                    activity.getString(R.string.main_safe_detail), "#0d98dd", R.drawable.ic_bubble_blue);
        }
        else if (numberAppRisk != 0) {
            viewMainScan.showStateScanButton(activity.getString(R.string.main_susipious),
                    activity.getString(R.string.main_susipious_detail,numberAppRisk), "#fe674e", R.drawable.ic_bubble_yellow);
        }
        else{
            // This branch runs only when no scan has run and the count is zero. The button still
            // shows suspicious, with the generic problems text instead of a count.
            viewMainScan.showStateScanButton(activity.getString(R.string.main_susipious),
                    activity.getString(R.string.main_susipious_problems), "#fe674e", R.drawable.ic_bubble_yellow);
        }
    }

}
