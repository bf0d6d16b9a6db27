/*
 * Callbacks through which a presenter pushes an app detail screen its icon, name, version, date,
 * permission problem adapter and APK size text.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize;

import android.graphics.drawable.Drawable;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterPermissionAppDetail;

public interface ViewAppDetail {

    void showData(Drawable icon , String name , String version , String date);

    void showListProblems(AdapterPermissionAppDetail adapterPermissionAppDetail);

    void showSizeApk(String size);

}
