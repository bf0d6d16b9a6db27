package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before content providers and onCreate, so every class loaded
        // after it can reach secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Preloads the AsyncTask class.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
            // ignored
        }
        super.onCreate();
    }

}
