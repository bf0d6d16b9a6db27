/*
 * Presenter that loads the app list from ModelLockApp, wraps it in an AdapterLockApp with the
 * item_lock_app row layout, and hands the adapter plus a count caption to ViewAppLockAllApp. The
 * model is created once in the constructor, while each showAllApp call reloads the list and builds
 * a new adapter.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.AppLock;

import android.app.Activity;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterLockApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.LockApp.ModelLockApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock.ViewAppLockAllApp;

import java.util.ArrayList;

public class LogicAppLock implements ImpAppLock {
    private Activity activity;
    private ViewAppLockAllApp viewAppLockAllApp;
    private ArrayList<App> listAllApp;
    private AdapterLockApp adapterLockApp;
    private ModelLockApp modelLockApp;

    public LogicAppLock(Activity activity, ViewAppLockAllApp viewAppLockAllApp) {
        this.activity = activity;
        this.viewAppLockAllApp = viewAppLockAllApp;
        modelLockApp = new ModelLockApp(activity);


    }


    @Override
    public void showAllApp() {
        listAllApp = modelLockApp.getListAllApp();
        adapterLockApp = new AdapterLockApp(activity, R.layout.item_lock_app, listAllApp);
        // The caption is applock_all_app_detail formatted with the size of the freshly loaded
        // list.
        viewAppLockAllApp.showListAllApp(adapterLockApp, activity.getString(R.string.applock_all_app_detail, listAllApp.size()));
    }


}
