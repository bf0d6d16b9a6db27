/*
 * Drives the risk screen: it holds the per-threat flags from ModelScanning and refreshes them
 * whenever the user acts. Tapping a tag stores that position as ignored, recomputes the flags,
 * redraws the tags and then recounts the risks. The settings shortcut opens the matching system
 * settings screen.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Risk;

import android.app.Activity;
import android.content.Intent;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Scanning.ModelScanning;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Risk.ViewRisks;

public class LogicRisk implements ImpRisk {
    private Activity activity;
    private ModelScanning modelScanning;
    private boolean arrThreat[];
    private ViewRisks viewRisks;
    public LogicRisk(Activity activity, ViewRisks viewRisks) {
        this.activity = activity;
        this.viewRisks = viewRisks;
        modelScanning = new ModelScanning(activity);
        // Flags are filled once here so the array is never null before the first refresh.
        arrThreat = modelScanning.checkThreat();
    }

    @Override
    public void getRiskFound() {
        // Recomputed on every call so the count reflects any ignore written since construction.
        arrThreat = modelScanning.checkThreat();
        int risk = 0;
        for (int i = 0; i < arrThreat.length; i++) {
            if (arrThreat[i]) risk++;
        }
        viewRisks.showRiskFound(activity.getString(R.string.risk_found,risk));
    }

    @Override
    public void showSetting(int type) {
        // Type 0 opens developer options and type 1 opens security settings; any other value does
        // nothing. The catch keeps a device without such a settings screen from crashing the
        // screen.
        if(type==0){
            try {
                Intent settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                activity.startActivity(settingsIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if(type==1) {
            try {
                Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                activity.startActivity(settingsIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void checkRiskTag(int position) {
        // The position is stored as its decimal string; the flags must be recomputed after this
        // write so the ignored threat drops out of both the tags and the count.
        MySetting.putIgnoreSecure(activity,position+"");
        arrThreat = modelScanning.checkThreat();
        viewRisks.showRiskTag(arrThreat);
        getRiskFound();
    }
}
