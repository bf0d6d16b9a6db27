/*
 * Presenter that fetches the locked apps through Helper.getListPackageAppLocked, wraps them in an
 * AdapterLockApp with the item_lock_app row layout, and passes the adapter with a count caption to
 * ViewAppLocked. Each showAllAppLocked call refetches the list and replaces the adapter, so the
 * view reflects the current locked set.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.AppLock;

import android.app.Activity;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterLockApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.LockApp.ModelLockApp;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock.ViewAppLocked;

import java.util.ArrayList;

public class LogicAppLocked implements ImpAppLocked {
    private Activity activity;
    private ViewAppLocked viewAppLocked;
    private ArrayList<App> listAppLocked;
    private AdapterLockApp adapterLockApp;
    private ModelLockApp modelLockApp;

    public LogicAppLocked(Activity activity, ViewAppLocked viewAppLocked) {
        this.activity = activity;
        this.viewAppLocked = viewAppLocked;
        modelLockApp = new ModelLockApp(activity);

    }


    @Override
    public void showAllAppLocked() {
        listAppLocked = Helper.getListPackageAppLocked(activity);
        adapterLockApp = new AdapterLockApp(activity, R.layout.item_lock_app, listAppLocked);
        // The caption is applock_all_locked_app formatted with the count; for example, three
        // locked apps give the format argument 3.
        viewAppLocked.showListAllApp(adapterLockApp, activity.getString(R.string.applock_all_locked_app, listAppLocked.size()));
    }


}
