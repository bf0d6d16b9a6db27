/*
 * Feeds the App Lock pager. getItem maps position 0 to the all-apps list and every other position
 * to the locked list, and getCount caps the pages at two.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock.AppLockLockedFragment;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.AppLock.ApplockAllAppFragment;

/**
 * App Lock's two pages: all apps, then the locked ones.
 */
public class ViewPagerLockApp extends FragmentPagerAdapter {

    public ViewPagerLockApp(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so
        // building a fresh instance on each call is expected.
        return position == 0 ? new ApplockAllAppFragment() : new AppLockLockedFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
