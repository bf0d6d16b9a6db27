/*
 * Feeds the Performance pager with a new fragment for each position: 0 is battery, 1 is data
 * usage, and any other position is the phone cooler page. getCount fixes the count at three, which
 * keeps positions inside 0 to 2.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance.PerformanceBatteryPercentFragment;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance.PerformanceDataUsageFragment;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance.PerformancePhoneCoolerFragment;

/**
 * Performance's three pages: battery, data usage, phone cooler.
 */
public class ViewPagerPerformance extends FragmentPagerAdapter {

    public ViewPagerPerformance(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new PerformanceBatteryPercentFragment();
        }
        // Position 2 reaches the cooler page through this fallback, so a fourth page needs its own
        // branch before it.
        return position == 1 ? new PerformanceDataUsageFragment() : new PerformancePhoneCoolerFragment();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
