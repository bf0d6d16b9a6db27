/*
 * Presents the whitelist entries loaded from ModelOptimize in the constructor: showListWhiteList
 * wraps them in an adapter and passes a title holding the count, and changeWhiteList removes one
 * entry and refreshes that count.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.WhiteList;

import android.app.Activity;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterWhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.WhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.WhiteList.ViewWhiteList;

import java.util.ArrayList;

public class LogicWhiteList implements ImpWhiteList {
    private Activity activity;
    private ViewWhiteList viewWhiteList;
    private ModelOptimize modelOptimize;
    private AdapterWhiteList adapterWhiteList;
    private ArrayList<WhiteList> listWhiteList;

    public LogicWhiteList(Activity activity, ViewWhiteList viewWhiteList) {
        this.activity = activity;
        this.viewWhiteList = viewWhiteList;

        listWhiteList = new ArrayList<>();

        modelOptimize = new ModelOptimize(activity);
        listWhiteList = modelOptimize.getListwhiteList();
    }

    @Override
    public void showListWhiteList() {
        adapterWhiteList = new AdapterWhiteList(activity, R.layout.item_white_list, listWhiteList);
        viewWhiteList.showWhiteList(adapterWhiteList, activity.getString(R.string.white_list_tittle_detail, listWhiteList.size()));
    }

    @Override
    public void changeWhiteList(int position) {
        // position must be in 0..size-1, or ArrayList throws IndexOutOfBoundsException; removal
        // changes only this in-memory list, as the model is not called here.
        listWhiteList.remove(position);
        viewWhiteList.changeNumberApp(activity.getString(R.string.white_list_tittle_detail, listWhiteList.size()));
    }
}
