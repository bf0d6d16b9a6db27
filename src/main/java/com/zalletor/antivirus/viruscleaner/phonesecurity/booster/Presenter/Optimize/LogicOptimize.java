/*
 * Drives the optimize screen: a problem count from Helper, up to four risky apps from
 * ModelOptimize, and threat tags from ModelScanning.checkThreat, with slot 3 set from
 * ModelOptimize's risky-list state. Ignore and resolve actions write to MySetting and re-read the
 * tags, and may open EffectWhiteAppActivity. Only showListAppRisk fills listAppRisk, so
 * checkResolve and showAppDetail depend on it having run first.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Optimize;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterRiskApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Scanning.ModelScanning;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.AppDetailActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.EffectWhiteAppActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.ViewOptimize;

import java.util.ArrayList;

public class LogicOptimize implements ImpOptimize {
    private Activity activity;
    private ViewOptimize viewOptimize;
    private ModelOptimize modelOptimize;
    private AdapterRiskApp adapterRiskApp;
    private ArrayList<App> listAppRisk;
    private ModelScanning modelScanning;
    /**
     * Holds the threat flags from ModelScanning. checkRiskTag overwrites index 3, so the array
     * must have at least four entries.
     */
    private boolean[] arrThreat;


    public LogicOptimize(Activity activity, ViewOptimize viewOptimize) {
        this.activity = activity;
        this.viewOptimize = viewOptimize;
        modelOptimize = new ModelOptimize(activity);
        listAppRisk = new ArrayList<>();
        modelScanning = new ModelScanning(activity);
        arrThreat = modelScanning.checkThreat();
    }

    @Override
    public void checkProblem() {
        int number = 0;
        // The shown number equals Helper's risky-app count, which is 0 when there are none.
        if(Helper.getNumberThreat_RiskApp(activity)!=0) number+= Helper.getNumberThreat_RiskApp(activity);

        viewOptimize.showProblems(activity.getString(R.string.optimize_suspicious),activity.getString(R.string.optimize_number_problems,number));
    }

    @Override
    public void showListAppRisk() {
        listAppRisk = modelOptimize.getListAppRisk();
        // Only the first four risky apps are shown, while the label uses the full count. For
        // example, 6 risky apps show 4 rows labelled with 6.
        ArrayList<App>listAppRisk_4 = new ArrayList<>(4);

        if(listAppRisk.size()>=4){
            for(int i=0;i<4;i++){
                listAppRisk_4.add(listAppRisk.get(i));
            }

            adapterRiskApp = new AdapterRiskApp(activity, R.layout.item_app_optimize, listAppRisk_4);
            viewOptimize.showListAppRisk(adapterRiskApp,activity.getString(R.string.optimize_number_app_risk,listAppRisk.size()));

        }else if(listAppRisk.size()<4 && listAppRisk.size()>0){
            for(int i=0;i<listAppRisk.size();i++){
                listAppRisk_4.add(listAppRisk.get(i));
            }
            adapterRiskApp = new AdapterRiskApp(activity, R.layout.item_app_optimize, listAppRisk_4);
            viewOptimize.showListAppRisk(adapterRiskApp,activity.getString(R.string.optimize_number_app_risk,listAppRisk.size()));
        }
    }

    @Override
    public void showSetting(int type) {
        // Type 0 opens developer options and 1 opens security settings; other values do nothing.
        // Launch failures are only printed.
        if(type==0){
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(type==1){
            try {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void checkRiskTag(int type) {
        // The type is stored through MySetting before the flags are read again from checkThreat.
        MySetting.putIgnoreSecure(activity,""+type);

        arrThreat = modelScanning.checkThreat();
        // Slot 3 becomes false when getNotEmptySizeAppRisk is true and true otherwise, replacing
        // whatever checkThreat returned there.
        if(modelOptimize.getNotEmptySizeAppRisk()) {
            arrThreat[3] = false;
        }else{
            arrThreat[3] = true;
        }

        viewOptimize.showRiskTag(arrThreat);
        checkProblem();


        Log.d("abcde","load complete");
    }

    @Override
    public void checkResolve(int resolve) {

        // Resolve 1 always opens EffectWhiteAppActivity. Resolve 2 opens it only when
        // showListAppRisk has loaded risky apps, and otherwise calls MySetting.putIgnoreRiskApp.
        // In both resolve-2 cases, types "1" to "3" are stored and the tags are re-read, but slot
        // 3 is not recomputed as it is in checkRiskTag. Any other value only refreshes the problem
        // count.
        if(resolve==1) {
            this.activity.startActivity(new Intent(this.activity, EffectWhiteAppActivity.class));
        }else if(resolve==2){
            if(listAppRisk.size()!=0){
                this.activity.startActivity(new Intent(this.activity,EffectWhiteAppActivity.class));
            }else{
                MySetting.putIgnoreRiskApp(this.activity);
            }
            MySetting.putIgnoreSecure(activity,"1");
            MySetting.putIgnoreSecure(activity,"2");
            MySetting.putIgnoreSecure(activity,"3");

            arrThreat = modelScanning.checkThreat();
            viewOptimize.showRiskTag(arrThreat);
        }

        Log.d("ahihi","white list size: "+modelOptimize.getListwhiteList().size());

        checkProblem();
    }

    @Override
    public void showAppDetail(int positionItem) {
        Intent intent = new Intent(activity, AppDetailActivity.class);
        // positionItem indexes listAppRisk as loaded by showListAppRisk. The shown rows are its
        // first four, so positions 0 to 3 map directly. The key matches
        // LogicOptimizeDetail.ID_APP_DETAIL.
        intent.putExtra("id_app_detail",listAppRisk.get(positionItem).getPackageName());
        activity.startActivity(intent);
    }

}
