package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.Application;
import android.support.multidex.MultiDex;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        // MultiDex is installed first, so the class loading that follows can reach secondary dex
        // files.
        MultiDex.install(this);

        // Preloads the AsyncTask class.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
            // ignored
        }
        super.onCreate();
    }

}
