/*
 * Reports internal storage as used, available and total gigabytes, in that array order, from the
 * byte counts Helper returns.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;

import java.util.List;

public class ModelUsageStorage {
    private List<ApplicationInfo> listAppInfor;
    private Activity activity;

    public ModelUsageStorage(Activity activity) {
        this.activity = activity;
    }

    public float[] getMemory() {
        float[] memory = new float[3];
        float availBytesInGB = (float) Helper.getAvailableInternalMemorySize() / 1024.0f / 1024.0f / 1024.0f;
        float totalInGB = (float) Helper.getTotalInternalMemorySize() / 1024.0f / 1024.0f / 1024.0f;
        // Used space is taken from the unrounded values, so the three rounded figures may not add
        // up exactly.
        float usedInGB = totalInGB - availBytesInGB;
        // Rounds to hundredths: 12.3456 becomes Math.round(1234.56) = 1235, then 12.35.
        availBytesInGB = Math.round(availBytesInGB * 100);
        availBytesInGB = availBytesInGB / 100;
        totalInGB = Math.round(totalInGB * 100);
        totalInGB = totalInGB / 100;
        usedInGB = Math.round(usedInGB * 100);
        usedInGB = usedInGB / 100;
        memory[0] = usedInGB;
        memory[1] = availBytesInGB;
        memory[2] = totalInGB;
        return memory;

    }
}
