package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;

import java.util.ArrayList;

public class LockAppService extends Service {
    Handler handler;
    public static final String LOCK_APP = "com.zalletor.antivirus.viruscleaner.phonesecurity.booster.lockapp";
    /**
     * Package the PIN screen was last launched for; empty until the first launch and compared with
     * the foreground app in states 1 and 2. Unlike position it belongs to the instance, so a new
     * service instance starts with it empty while position may still hold 1 or 2.
     */
    public String packageNameCurrent = "";
    public BroadcastReceiver receiver;
    public IntentFilter filter;
    /**
     * Static, so the state lasts across receiver calls. 0 means watching for a locked app. 1 means
     * the PIN screen was launched for packageNameCurrent. 2 means this app is in front after that
     * launch.
     */
    public static int position = 0;
    public LockAppService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        count();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<String>listPack = new ArrayList<>();
                ArrayList<App> listAppLocked = Helper.getListPackageAppLocked(context);
                // In state 0 the first locked app found in front wins, and the loop breaks after
                // one launch, so at most one PIN screen starts per tick.
                if(position == 0){
                    for (int i = 0; i < listAppLocked.size(); i++) {
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
                            if (listAppLocked.get(i).getPackageName().equals(Helper.getTopAppName(context))) {
                                Intent dialogIntent = new Intent();
                                dialogIntent.setClassName("com.zalletor.antivirus.viruscleaner.phonesecurity.booster", "com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CreatePIN.CreatePinActivity");
                                // NEW_TASK is required to start an activity from a non-activity
                                // context; combined with CLEAR_TASK it also clears any task the
                                // PIN activity is already in.
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The extra tells the PIN screen which locked package it is
                                // guarding.
                                dialogIntent.putExtra("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.top_app_open", listAppLocked.get(i).getPackageName());
                                context.startActivity(dialogIntent);
                                position = 1;
                                packageNameCurrent = listAppLocked.get(i).getPackageName();
                                break;
                            }
                        }else{
                            if (Helper.getTopAppRunning(context, listAppLocked.get(i).getPackageName())) {
                                Log.d("topapp",Helper.getTopAppRunning(context, listAppLocked.get(i).getPackageName())+ " : " + listAppLocked.get(i).getAppName());
                                Intent dialogIntent = new Intent();
                                dialogIntent.setClassName("com.zalletor.antivirus.viruscleaner.phonesecurity.booster", "com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CreatePIN.CreatePinActivity");
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                dialogIntent.putExtra("com.zalletor.antivirus.viruscleaner.phonesecurity.booster.top_app_open", listAppLocked.get(i).getPackageName());
                                context.startActivity(dialogIntent);
                                position = 1;
                                packageNameCurrent = listAppLocked.get(i).getPackageName();
                                break;
                            }
                        }
                    }
                }


                Log.d("lockapppos","position; " + position + " - package: " + Helper.getTopAppName(context));
                // This runs in the same tick right after a launch. Trace: opening locked app X in
                // state 0 launches the PIN screen and sets 1. Once this app is in front, a tick
                // sets 2. Going back to X sets 1, which holds with no new launch while X stays in
                // front. Any other app in front resets to 0, so opening X later locks it again.
                if(position == 1){
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
                        if ("com.zalletor.antivirus.viruscleaner.phonesecurity.booster".equals(Helper.getTopAppName(context))) {
                            position = 2;
                        }
                        else if (packageNameCurrent.equals(Helper.getTopAppName(context))){
                            position = 1;
                        }
                        else {
                            position = 0;
                        }
                    }
                    else {
                        if (Helper.getTopAppRunning(context, "com.zalletor.antivirus.viruscleaner.phonesecurity.booster")) {
                            position = 2;
                        }
                        else if (Helper.getTopAppRunning(context, packageNameCurrent)){
                            position = 1;
                        }
                        else {
                            position = 0;
                        }
                    }
                }
                else if(position == 2){
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
                        if(packageNameCurrent.equals(Helper.getTopAppName(context))){
                            position = 1;
                        }
                        else if (!packageNameCurrent.equals(Helper.getTopAppName(context))&& !"com.zalletor.antivirus.viruscleaner.phonesecurity.booster".equals(Helper.getTopAppName(context))){
                            position = 0;
                        }
                    }
                    else {
                        if(Helper.getTopAppRunning(context,packageNameCurrent)){
                            position = 1;
                        }
                        else if (!Helper.getTopAppRunning(context,packageNameCurrent)&&! Helper.getTopAppRunning(context,"com.zalletor.antivirus.viruscleaner.phonesecurity.booster")){
                            position = 0;
                        }
                    }
                }


            }
        };
        filter = new IntentFilter(LOCK_APP);
        registerReceiver(receiver,filter);

    }

    /**
     * Each run calls count(), which posts this runnable again, so one post keeps the one-second
     * loop going.
     */
    public Runnable toDo = new Runnable() {
        @Override
        public void run() {
            count();
        }
    };

    // Broadcasts the lock check and schedules the next one in a second
    private void count() {
        Intent i = new Intent();
        i.setAction(LOCK_APP);
        sendBroadcast(i);
        handler.postDelayed(toDo, 1000);
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacks(toDo);
        }
    }
}
