/*
 * Fills an app detail screen for one package name. showData reads the icon, label, version and
 * last-update date from PackageManager and sends them to the view at once. It then requests the
 * code size through a reflective getPackageSizeInfo call, whose observer writes the shared size
 * field. A 2-second timer polls that field every 500 ms and pushes it to the view once it is
 * non-empty. showListPermission keeps only requested permissions that appear in Helper's important
 * list and builds an adapter over them. ignoreAppToWhiteList stores the package and its label
 * through ModelOptimize.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.Optimize;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterPermissionAppDetail;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.AppDetail.Permission;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.WhiteList;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.ViewAppDetail;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogicAppDetail implements ImpAppDetail {
    Activity activity;
    ViewAppDetail viewAppDetail;
    /**
     * size starts empty and is filled later by cachePackState; the timer in getData treats empty
     * as not yet known. version and date also start empty, so a failed lookup sends "" to the
     * view.
     */
    String size,version,appName,date;
    Drawable icon;
    AdapterPermissionAppDetail adapterPermissionAppDetail;
    /**
     * This list is never cleared, so entries from earlier showListPermission calls stay in it and
     * appear again in the next adapter.
     */
    ArrayList<Permission> listPermission;
    ModelOptimize modelOptimize;

    public LogicAppDetail(Activity activity, ViewAppDetail viewAppDetail){
        this.date = "";
        this.size = "";
        this.version = "";
        this.activity = activity;
        this.viewAppDetail = viewAppDetail;
        listPermission = new ArrayList<>();
        modelOptimize = new ModelOptimize(activity);
    }
    @Override
    public void showData(String packageName) {
        getData(packageName);
    }

    @Override
    public void showListPermission(String packageName) {
        // The nested loops compare each important permission with each requested one, so output
        // order follows Helper's list, not the app's request order. For example, important [A,B]
        // and requested [B,C,A] yields A, then B.
        String[] requestPermission = Helper.getListPermissionInportant(activity);

        PackageManager packageManager = activity.getPackageManager();
        PackageInfo package_info = null;
        try {
            package_info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

            // requestedPermissions is null when the app requests nothing. The adapter is still
            // built in that case, over whatever listPermission already holds.
            if(package_info.requestedPermissions!=null) {
                for(int x =0;x<requestPermission.length;x++) {

                    for(int y=0;y<package_info.requestedPermissions.length;y++) {
                        if(requestPermission[x].equals(package_info.requestedPermissions[y])){
                            Permission item = new Permission();
                            PermissionInfo pInfo = Helper.getPermissionInfo(activity,requestPermission[x]);
                            // Permissions for which Helper returns no PermissionInfo are skipped.
                            if(pInfo!=null) {

                                //get permission group
                                PermissionGroupInfo pGInfo = null;
                                try {
                                    // If the group lookup fails, pGInfo stays null. The
                                    // pGInfo.icon access below then throws, and the catch falls
                                    // back to the permission's own icon.
                                    pGInfo = packageManager.getPermissionGroupInfo(pInfo.group, 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // The group icon id is resolved against the inspected app's
                                    // resources. Any failure there also falls back to
                                    // pInfo.loadIcon.
                                    Resources res = packageManager.getResourcesForApplication(packageName);
                                    if (res.getDrawable(pGInfo.icon) != null) {
                                        item.setIcon(res.getDrawable(pGInfo.icon));
                                    } else {
                                        item.setIcon(pInfo.loadIcon(packageManager));
                                    }
                                }catch(Exception e){
                                    item.setIcon(pInfo.loadIcon(packageManager));
                                    e.printStackTrace();
                                }

                                item.setName(pInfo.loadLabel(packageManager).toString());
                                try {
                                    // loadDescription returns null when there is no description,
                                    // so toString can throw. The detail then becomes empty and the
                                    // item is still added.
                                    item.setDetail(pInfo.loadDescription(packageManager).toString());
                                }catch (Exception e){
                                    item.setDetail("");
                                    e.printStackTrace();
                                }

                                listPermission.add(item);
                            }
                        }
                    }
                }
            }

            // The adapter is built after the loops, so the view receives one adapter over the
            // finished list.
            adapterPermissionAppDetail = new AdapterPermissionAppDetail(activity, R.layout.item_permission_app_detail, listPermission);
            viewAppDetail.showListProblems(adapterPermissionAppDetail);

        } catch (PackageManager.NameNotFoundException e) {
            // For an unknown package the screen is closed rather than shown with an empty list.
            activity.finish();
            e.printStackTrace();
        }
    }

    @Override
    public void ignoreAppToWhiteList(String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo applicationInformation = null;
        try {
            applicationInformation = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label also serves as a found flag: an unknown package leaves it null, and nothing is
        // added to the whitelist.
        final String appLabel = (applicationInformation != null) ? packageManager.getApplicationLabel(applicationInformation).toString() : null;
        if(appLabel!=null){
            WhiteList whiteList = new WhiteList(packageName,appLabel);
            modelOptimize.addListWhiteList(whiteList);
        }
    }

    private void getData(String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo applicationInformation = null;
        try {
            applicationInformation = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For an unknown package the view is not called, and no size request or timer is started.
        if (applicationInformation != null) {
            icon = (packageManager.getApplicationIcon(applicationInformation));
            appName = packageManager.getApplicationLabel(applicationInformation).toString();
            try {
                // If this lookup fails, version keeps its previous value, which is "" on first
                // use.
                version = packageManager.getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                long dateUpdate = packageManager.getPackageInfo(packageName, 0).lastUpdateTime;
                Date date_update = new Date(dateUpdate);
                // The update time is formatted with the dd-MM-yyyy pattern in the default time
                // zone and inserted into the app_detail_date string.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                date=activity.getString(R.string.app_detail_date,dateFormat.format(date_update));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // This call sends everything except size, which reaches the view later through
            // showSizeApk.
            viewAppDetail.showData(icon,appName,version,date);

            try {
                // ask the package manager for a packageSizeInfo object and wait for a callback
                Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                // getPackageSizeInfo is not public API, so it is looked up by reflection. Any
                // failure, such as the method being absent, is printed and size stays empty.
                getPackageSizeInfo.invoke(packageManager, packageName, new cachePackState(packageName,activity));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Ticks every 500 ms for 2 s and resends size on each tick once the callback has set
            // it. A callback that arrives after the timer ends is not shown by this timer.
            new CountDownTimer(2000, 500){

                @Override
                public void onTick(long millisUntilFinished) {
                    if(!size.equals("")) {
                        viewAppDetail.showSizeApk(size);
                    }
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    /**
     * Observer passed to getPackageSizeInfo. It writes the formatted code size into the outer size
     * field for the timer to pick up.
     */
    private class cachePackState extends IPackageStatsObserver.Stub {
        PackageManager manager;
        String packageName;
        Activity activity;
        public cachePackState(String packageName,Activity activity) {
            this.activity = activity;
            this.packageName = packageName;
            this.manager = activity.getPackageManager();
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            // this is a the callback for getPackageSizeInfo
            try {
                // Only codeSize is reported, formatted by Helper.getFileSize into app_detail_size.
                // If this throws, for example when pStats is null, the view is sent the previous
                // size value.
                size = activity.getString(R.string.app_detail_size,Helper.getFileSize(pStats.codeSize));
            }catch(Exception e){
                viewAppDetail.showSizeApk(size);
                e.printStackTrace();
            }
        }
    }
}
