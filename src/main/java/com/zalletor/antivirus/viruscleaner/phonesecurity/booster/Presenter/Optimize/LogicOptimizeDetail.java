/*
 * Shows the full risky-app list from ModelOptimize and routes actions from it. showListAppRisk
 * creates the adapter and must run before showListAppRiskChang, which only notifies that adapter.
 * It must also run before showAppDetail, whose position indexes the same list. checkIgnoreAll
 * opens EffectWhiteAppActivity and closes this screen.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Optimize;

import android.app.Activity;
import android.content.Intent;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterRiskApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.AppDetailActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.EffectWhiteAppActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.ViewOptimizeDetail;

import java.util.ArrayList;

public class LogicOptimizeDetail implements ImpOptimizeDetail {
    private Activity activity;
    private ViewOptimizeDetail viewOptimizeDetail;
    private ModelOptimize modelOptimize;
    private AdapterRiskApp adapterRiskApp;
    private ArrayList<App> listAppRisk;
    /**
     * Intent extra key that carries a package name to AppDetailActivity; LogicOptimize uses the
     * same literal.
     */
    public static final String ID_APP_DETAIL = "id_app_detail";

    public LogicOptimizeDetail(Activity activity, ViewOptimizeDetail viewOptimizeDetail) {
        this.activity = activity;
        this.viewOptimizeDetail = viewOptimizeDetail;
        modelOptimize = new ModelOptimize(activity);
        listAppRisk = new ArrayList<>();
    }

    @Override
    public void showListAppRisk() {
        listAppRisk = modelOptimize.getListAppRisk();
        adapterRiskApp = new AdapterRiskApp(activity, R.layout.item_app_optimize, listAppRisk);
        viewOptimizeDetail.showListAppRisk(adapterRiskApp,activity.getString(R.string.optimize_number_app_risk,listAppRisk.size()));
    }

    @Override
    public void showListAppRiskChang() {
        // Requires showListAppRisk first, since adapterRiskApp is null until then. It redraws rows
        // from the list the adapter was built with.
        adapterRiskApp.notifyDataSetChanged();
    }

    @Override
    public void checkIgnoreAll() {
       this.activity.startActivity(new Intent(this.activity, EffectWhiteAppActivity.class));
       // Finishing after starting the next activity removes this list from the back stack.
       this.activity.finish();
    }

    @Override
    public void showAppDetail(int positionItem) {
        Intent intent = new Intent(activity, AppDetailActivity.class);
        // The position must index the list loaded by the last showListAppRisk call, which is the
        // same list the adapter shows.
        intent.putExtra(ID_APP_DETAIL,listAppRisk.get(positionItem).getPackageName());
        activity.startActivity(intent);
    }
}
