/*
 * Sets up the toolbar with an up arrow, then an anonymous pager adapter that builds one fragment
 * per tab and takes its page count and tab labels from TITLES. setupWithViewPager turns those
 * labels into tabs, and up simply finishes the activity.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Discovery;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

/**
 * Discovery: the Featured, Game and App grids in tabs.
 */
public class DiscoveryActivity extends AppCompatActivity {
    /**
     * Index order must match getItem: 0 is Featured, 1 is Game, 2 is App. A fourth title would get
     * an AppFragment, since getItem sends every position above 1 there.
     */
    private static final int[] TITLES = {R.string.discovery_featured, R.string.discovery_game, R.string.discovery_app};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarDiscovery));
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setTitle(R.string.main_discovery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerDiscovery);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new FeaturedFragment();
                }
                return position == 1 ? new GameFragment() : new AppFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The position indexes TITLES directly, so it must stay below getCount.
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabDiscovery)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
