/*
 * Shows the Privacy layout under a toolbar whose title and up arrow are set in onCreate. Any
 * content comes from the layout, and up finishes the activity.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Privacy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;

/**
 * The Privacy area: the App Lock and Call Blocker cards.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarPrivacy));
        getSupportActionBar().setTitle(R.string.main_privacy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks up as handled.
        finish();
        return true;
    }
}
