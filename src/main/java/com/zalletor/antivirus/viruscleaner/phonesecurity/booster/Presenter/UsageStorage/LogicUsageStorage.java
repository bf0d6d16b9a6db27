package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.UsageStorage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterUsageStorage;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage.AppUsagaComparator;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage.AppUsage;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage.ModelUsageStorage;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.UseageStorage.ViewUsageStorage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogicUsageStorage implements ImpUsageStorage {
    private Activity activity;
    private ViewUsageStorage viewUsageStorage;
    private ModelUsageStorage modelUsageStorage;
    private float[] memory;
    private ArrayList<AppUsage> listApp;
    private AdapterUsageStorage adapterUsageStorage;
    private ProgressDialog dialog;
    private int totalApp;
    private Handler handler;

    public LogicUsageStorage(Activity activity, ViewUsageStorage viewUsageStorage) {

        this.activity = activity;
        this.viewUsageStorage = viewUsageStorage;
        modelUsageStorage = new ModelUsageStorage(this.activity);
        modelUsageStorage.getMemory();
        // showData reads index 0 as used GB and index 1 as free GB, and divides by index 2 for the
        // percentage.
        memory = new float[3];
        listApp = new ArrayList<>();

    }

    @Override
    public void showData() {
        memory = modelUsageStorage.getMemory();
        String memoryUsed = activity.getString(R.string.storage_memory_used, memory[0] + " GB");
        String memoryFree = activity.getString(R.string.storage_memory_free, memory[1] + " GB");
        // The used figure is cut to whole GB before the float division, e.g. used 12.7 and index 2
        // at 32 gives 12 * 100 / 32 = 37.5, cast to 37.
        int percent = (int) ((int) memory[0] * 100 / memory[2]);

        viewUsageStorage.showMemory(memoryUsed, memoryFree, percent);
    }


    @Override
    public void showListApp() {
        dialog = new ProgressDialog(activity);
        dialog.setTitle(R.string.storage_loading);
        dialog.setMessage(activity.getString(R.string.storage_loading_detail));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        List<ApplicationInfo> listAppInfor = Helper.getListAppDevice(activity);
        PackageManager manager = activity.getPackageManager();
        // totalApp counts only packages that getPackageInfo resolves; it is the number of entries
        // the poll waits for before showing the list.
        totalApp = 0;
        for (int i = 0; i < listAppInfor.size(); i++) {
            try {
                manager.getPackageInfo(listAppInfor.get(i).packageName, 0);
                totalApp++;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        handler = new Handler();
        // The poll starts before any size request is made; its first check comes one second later.
        counter();

        ArrayList<String> listPackageName = new ArrayList<>();
        for (int i = 0; i < listAppInfor.size(); i++) {
            listPackageName.add(listAppInfor.get(i).packageName);
        }

        // listApp is reused across calls, so it is emptied for the count compared with totalApp to
        // start from zero.
        listApp.clear();
        // The same list is passed to the constructor and to execute; doInBackground reads only the
        // constructor field.
        new loadMemory(activity, listPackageName, listApp).execute(listPackageName);
    }

    private void counter() {
        handler.postDelayed(toDo, 1000);
    }

    /**
     * Reposts itself every second until listApp holds exactly totalApp entries. An app whose stats
     * never arrive keeps it polling; one whose request or lookup fails is taken off totalApp.
     */
    public Runnable toDo = new Runnable() {
        @Override
        public void run() {
            if (listApp.size() == totalApp) {

                // Walks backwards so remove(i) does not shift entries not yet visited.
                for (int i = listApp.size() - 1; i >= 0; i--) {
                    // usageMemory holds whole MB from integer division, so apps under 9 MB are
                    // dropped, e.g. 9,437,183 bytes gives "8 MB" and is removed.
                    if (listApp.get(i).getUsageMemory().equals("0 MB")
                            || listApp.get(i).getUsageMemory().equals("1 MB")
                            || listApp.get(i).getUsageMemory().equals("2 MB")
                            || listApp.get(i).getUsageMemory().equals("3 MB")
                            || listApp.get(i).getUsageMemory().equals("4 MB")
                            || listApp.get(i).getUsageMemory().equals("5 MB")
                            || listApp.get(i).getUsageMemory().equals("6 MB")
                            || listApp.get(i).getUsageMemory().equals("7 MB")
                            || listApp.get(i).getUsageMemory().equals("8 MB")
                            || listApp.get(i).getUsageMemory().equals("0")) {
                        listApp.remove(i);
                    }
                }

                Collections.sort(listApp, new AppUsagaComparator());

                adapterUsageStorage = new AdapterUsageStorage(activity, R.layout.item_app_usage_storage, listApp);

                // The count shown is taken after the small apps were removed.
                String numberApp = activity.getString(R.string.storage_app_user_install, listApp.size());
                viewUsageStorage.showListApp(adapterUsageStorage, numberApp);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                handler.removeCallbacks(toDo);
            } else {
                counter();
            }
        }
    };

    /**
     * Calls the hidden PackageManager.getPackageSizeInfo through reflection, one package at a
     * time. Results come back later through cachePackState, so returning does not mean the list is
     * filled. A failure for one package is logged, taken off the target and the loop goes on.
     */
    public void getTotalSizeUsageMemory(ArrayList<String> packageName, Activity activity, ArrayList<AppUsage> list) {
        PackageManager packageManager = activity.getPackageManager();
        for (int i = 0; i < packageName.size(); i++) {
            try {
                Class<?> managerClass = packageManager.getClass();
                Method getPackageSizeInfo = managerClass.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

                // Each request gets its own observer holding the package name, so the callback
                // knows which app its stats belong to.
                getPackageSizeInfo.invoke(packageManager, packageName.get(i), new cachePackState(packageName.get(i), activity, list));

            } catch (Exception e) {
                e.printStackTrace();
                // Locks the same list the callbacks lock when they add or decrement.
                synchronized (list) {
                    totalApp--;
                }
            }
        }
    }

    /**
     * Only moves the reflective request loop off the calling thread; completion is detected by the
     * poll, not by onPostExecute.
     */
    class loadMemory extends AsyncTask<ArrayList<String>, Void, ArrayList<AppUsage>> {
        Activity activity;
        ArrayList<String> packageName;
        ArrayList<AppUsage> list;
        PackageManager manager;

        public loadMemory(Activity activity, ArrayList<String> packageName, ArrayList<AppUsage> list) {
            this.activity = activity;
            this.packageName = packageName;
            this.list = list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<AppUsage> doInBackground(ArrayList<String>... arrayLists) {

            getTotalSizeUsageMemory(packageName, activity, list);

            // The result is unused; entries reach listApp through the callbacks.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<AppUsage> s) {
            super.onPostExecute(s);

        }
    }

    /**
     * Receives one package's stats on a binder thread and appends an AppUsage to the shared list,
     * locking it against the other callbacks.
     */
    private class cachePackState extends IPackageStatsObserver.Stub {
        String requestedPackageName;
        PackageManager manager;
        Activity activity;
        ArrayList<AppUsage> list;

        public cachePackState(String packageName, Activity activity, ArrayList<AppUsage> list) {
            this.activity = activity;
            this.requestedPackageName = packageName;
            this.manager = activity.getPackageManager();
            this.list = list;


        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            try {
                // If either lookup throws, nothing is added for this package and it is taken off
                // the target.
                ApplicationInfo applicationInfo = manager.getApplicationInfo(requestedPackageName, PackageManager.GET_PERMISSIONS);
                manager.getPackageInfo(requestedPackageName, 0);
                String packageName = applicationInfo.packageName;
                String appName = manager.getApplicationLabel(applicationInfo).toString();
                Drawable icon = manager.getApplicationIcon(applicationInfo);
                // Sums eight size fields in bytes and divides twice by 1024 with integer division,
                // e.g. 15,990,784 bytes gives "15 MB".
                String usageMemory = (pStats.externalDataSize + pStats.externalMediaSize + pStats.externalCacheSize + pStats.externalCodeSize + pStats.externalObbSize + pStats.codeSize + pStats.dataSize + pStats.cacheSize) / 1024 / 1024 + " MB";
                // The same sum kept as unrounded bytes and stored on the AppUsage through setData.
                long data = (pStats.externalDataSize + pStats.externalMediaSize + pStats.externalCacheSize + pStats.externalCodeSize + pStats.externalObbSize + pStats.codeSize + pStats.dataSize + pStats.cacheSize);

                AppUsage appUsage = new AppUsage(packageName, appName, icon, usageMemory);
                appUsage.setData(data);
                // Callbacks may arrive on several binder threads, so the add is done under the
                // list's lock.
                synchronized (list) {
                    list.add(appUsage);
                    Log.d("bbbb", "size: " + list.size() + "-" + totalApp + "-" + usageMemory);
                }

            } catch (Exception e) {
                e.printStackTrace();
                synchronized (list) {
                    totalApp--;
                }
            }
        }
    }


}
