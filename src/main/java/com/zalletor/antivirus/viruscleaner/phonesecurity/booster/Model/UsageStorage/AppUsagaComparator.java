/*
 * Orders AppUsage values by getData descending, so the entry with the largest value sorts first.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.UsageStorage;

import java.util.Comparator;

public class AppUsagaComparator implements Comparator<AppUsage> {

    @Override
    public int compare(AppUsage a1, AppUsage a2) {
        long s1 = a1.getData();
        long s2 = a2.getData();
        if (s1 > s2) return -1;
        return s1 == s2 ? 0 : 1;
    }
}
