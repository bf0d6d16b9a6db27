/*
 * Holds the Activity passed to its constructor and defines no other state or behaviour.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.MainScan;

import android.app.Activity;

public class ModelMainScan {
   private Activity activity;

    public ModelMainScan(Activity activity) {
        this.activity = activity;
    }

}
