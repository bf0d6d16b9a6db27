/*
 * Keeps the app's flags, counters, timestamps and lock-app data as static reads and writes on one
 * private SharedPreferences file named SETTINGS. Each setting pairs a key constant with a reader
 * that supplies a default and a writer that commits synchronously. Readers turn counters and
 * timestamps into yes-or-no answers, using modulo tests for counters and elapsed-time windows for
 * timestamps. Locked packages and ignored secure types are each kept as one string edited in
 * place.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MySetting {

    /**
     * File name shared by every accessor here; changing it makes every setting fall back to its
     * default.
     */
    public final static String SETTINGS = "com.zalletor.antivirus.viruscleaner.phonesecurity.booster";

    /*********  SETTING SHOW LOCK SCREEN OR NOT *********/

    private static final String KEY_SHOW_LOCK_SCREEN = "show_lock_screen";

    public static void putShowLockScreen(Context cont, boolean isShow) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean(KEY_SHOW_LOCK_SCREEN, isShow);
        edit.commit();
    }

    public static boolean isShowLockScreen(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        // Defaults to true, so the lock screen shows until putShowLockScreen(false) is stored.
        return setting.getBoolean(KEY_SHOW_LOCK_SCREEN, true);
    }

    /*********  SETTING SHOW INER SCREEN OR NOT *********/

    private static final String KEY_SHOW_INTER = "show_ads_inter";

    public static void putInterADS(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        // With nothing stored the counter starts at 1, so the first call stores 2.
        int number = setting.getInt(KEY_SHOW_INTER, 1);
        number = number + 1;
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt(KEY_SHOW_INTER, number);
        edit.commit();
    }

    public static boolean isShowInterADS(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        int number = setting.getInt(KEY_SHOW_INTER, 1);
        Log.d("abcde", number + "");
        // Trace: the counter reads 1 before any putInterADS call. After four calls it reads 5 and
        // this returns true, then again at 10, 15 and so on.
        if (number % 5 == 0) return true;
        else return false;
    }


    /*********  SETTING DATE OPEN APP *********/

    private static final String KEY_NOTIFY_OPEN_APP = "notify_open_app";

    public static String getDateOpenApp(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        Date myDate = new Date();
        // With nothing stored, the current time is returned in the same pattern. mm is minutes and
        // HH the hour of the day.
        return setting.getString(KEY_NOTIFY_OPEN_APP, new SimpleDateFormat("mm-HH-dd-MM-yyyy").format(myDate));
    }

    public static void putDateOpenApp(Context cont, Date date) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        // Uses the same pattern as getDateOpenApp, so stored strings and the fallback share one
        // format; minutes lead, so the strings do not sort by time.
        edit.putString(KEY_NOTIFY_OPEN_APP, new SimpleDateFormat("mm-HH-dd-MM-yyyy").format(date));
        edit.commit();
    }

    /*********  SETTING VIRUS WHEN INSTALL APP *********/

    private static final String KEY_VIRUS_WHEN_INSTALL_APP = "notify_virus_when_install_4_app";

    public static void putNotifyVirusInstallApp(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        // Defaults to 1, like the ad counter.
        int numberAppInstall = setting.getInt(KEY_VIRUS_WHEN_INSTALL_APP, 1);
        numberAppInstall = numberAppInstall + 1;
        edit.putInt(KEY_VIRUS_WHEN_INSTALL_APP, numberAppInstall);
        edit.commit();
    }

    public static boolean isNotifyVirusInstallApp(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        int numberApp = setting.getInt(KEY_VIRUS_WHEN_INSTALL_APP, 1);
        // True on multiples of 6: after five calls to putNotifyVirusInstallApp the counter reads
        // 6.
        if (numberApp % 6 == 0) return true;
        else return false;
    }

    /*********  SETTING SUBSCRIPTION *********/

    private static final String KEY_SUBSCRIPTION = "subscription";

    public static boolean isSubscription(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        return setting.getBoolean(KEY_SUBSCRIPTION, false);
    }

    public static boolean putSubscription(Context cont, boolean subscription) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean(KEY_SUBSCRIPTION, subscription);
        // Returns commit's result, true when the write reached storage.
        return edit.commit();
    }

    /*********  From purchase get what type unlock *********/

    private static final String KEY_PURCHASE_UNLOCK = "unlock_function";

    public static int getUnlockFunction(Context cont){
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        // 0 when nothing has been stored.
        return setting.getInt(KEY_PURCHASE_UNLOCK, 0);
    }

    public static void putUnlockFunction(Context cont, int unlockId) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putInt(KEY_PURCHASE_UNLOCK, unlockId);
        edit.commit();
    }

    /****************  SHOW NOTIFY THAT HAVE VIRUS **************/

    private static final String KEY_NOTIFI_HAVE_VIRUS = "show_notifi_have_virus";
    public static String getDateScanVirus(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        Date myDate = new Date();
        // Same fallback as getDateOpenApp: with nothing stored, the current time in the
        // mm-HH-dd-MM-yyyy pattern.
        return setting.getString(KEY_NOTIFI_HAVE_VIRUS, new SimpleDateFormat("mm-HH-dd-MM-yyyy").format(myDate));
    }
    public static void putDateScanVirus(Context cont, Date date) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(KEY_NOTIFI_HAVE_VIRUS, new SimpleDateFormat("mm-HH-dd-MM-yyyy").format(date));
        edit.commit();
    }

    /****************  SHOW VIRUS **************/

    public static final String KEY_SHOW_VIRUS = "key_show_virus";
    /**
     * 86,400,000 ms is one day, so this is nine days, 777,600,000 ms, which still fits in an int.
     */
    public static final int TIME_SHOW_VIRUS = 86400000 * 9;

    public static boolean isShowVirus(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        long lastTime = setting.getLong(KEY_SHOW_VIRUS, 0);
        long currentTime = System.currentTimeMillis();
        // True only within nine days after putShowVirus. With nothing stored, lastTime is 0 and
        // the difference is the full epoch time, so the result is false.
        if (currentTime - lastTime < TIME_SHOW_VIRUS) return true;
        else return false;
    }

    public static boolean putShowVirus(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putLong(KEY_SHOW_VIRUS, System.currentTimeMillis());
        return edit.commit();
    }

    /****************  SHOW NOTIFY BATTERY **************/

    private static final String KEY_SHOW_NOTIFI = "show_notifi";

    public static boolean isShowNotifiBattery(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        return setting.getBoolean(KEY_SHOW_NOTIFI, true);
    }

    public static boolean putShowNotifiBattery(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        // Flips the stored flag; since the default is true, the first call stores false.
        edit.putBoolean(KEY_SHOW_NOTIFI, !setting.getBoolean(KEY_SHOW_NOTIFI, true));
        return edit.commit();
    }

    /***************** NOTIFY SHOW 30 BATTER **************/
    private static final String KEY_NOTIFICATION_BATTERY = "notification_battery_30";
    /**
     * Two hours, 7,200,000 ms.
     */
    public static final int TIME_NOTIFICATION_BATTERY_30 = 3600000 * 2;

    public static boolean isNotificationBattery(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        long lastTime = setting.getLong(KEY_NOTIFICATION_BATTERY, 0);
        long currentTime = System.currentTimeMillis();
        // Same window rule as isShowVirus, with a two-hour span; false when nothing is stored.
        if (currentTime - lastTime < TIME_NOTIFICATION_BATTERY_30) return true;
        else return false;
    }

    public static boolean putNotificationBattery(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putLong(KEY_NOTIFICATION_BATTERY, System.currentTimeMillis());
        return edit.commit();
    }

    /***************** FUNCTION LOCK APP **************/

    public static final String KEY_LIST_APP_LOCK = "list_app_lock";

    public static String getListAppLock(Context cont){
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        // Empty when no app is locked; otherwise package names joined by dashes, as putAppLock
        // builds them.
        return setting.getString(KEY_LIST_APP_LOCK, "");
    }
    /**
     * Toggles packName in a dash-separated list: appended when absent, removed when present.
     * Presence and removal match whole entries only.
     */
    public static void putAppLock(Context cont, String packName) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        String savePack = setting.getString(KEY_LIST_APP_LOCK, "");
        // Wrapping both sides in dashes makes the test match whole entries, so "a.b" is not found
        // inside "a.bc".
        if(!("-" + savePack + "-").contains("-" + packName + "-")){
            // When adding, the first entry is stored alone and later ones go after a dash.
            if(!savePack.equals("")) savePack = savePack + "-" + packName;
            else savePack = packName;
        }else{
        try{
            if(savePack.contains("-")){
                String[] arrPack = savePack.split("-");
                // Removing the first entry: for "a.b-c.d" without "a.b", the substring after that
                // entry's length plus the dash is kept, giving "c.d".
                if(arrPack[0].equals(packName)){
                    savePack = savePack.substring(arrPack[0].length() + 1);
                }
                else {
                    // Removing a later entry: "a.b-c.d" without "c.d" becomes "a.b-c.d-", then
                    // "a.b-", and the trailing dash is cut, giving "a.b".
                    savePack = (savePack + "-").replace("-" + packName + "-", "-");
                    savePack = savePack.substring(0, savePack.length() - 1);
                }
            }
            else{
                // A list without a dash holds one entry, and the earlier check already matched it,
                // so the list becomes empty.
                savePack = "";
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        }
        Log.d("aaaaa",savePack);

        edit.putString(KEY_LIST_APP_LOCK, savePack);
        edit.commit();
    }

    /***************** FUNCTION LOCK APP **************/

    public static final String KEY_LOCK_APP_PIN = "pin_lock_app";

    public static String getPinAppLock(Context cont){
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        // Empty when no PIN has been set.
        return setting.getString(KEY_LOCK_APP_PIN, "");
    }

    public static void putPinAppLock(Context cont, String pin) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putString(KEY_LOCK_APP_PIN, pin);
        edit.commit();
    }

    public static final String KEY_LOCK_APP_FIRST = "lock_app_first";

    public static boolean isLockAppFirst(Context cont){
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        // Defaults to true until putLockAppFirst stores false.
        return setting.getBoolean(KEY_LOCK_APP_FIRST, true);
    }

    public static void putLockAppFirst(Context cont, boolean b) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean(KEY_LOCK_APP_FIRST, b);
        edit.commit();
    }

    /************************** FONT ************************/
    public static Typeface getTypeFace(Activity mActi, int type){
        Typeface typeface = null;
        // Type 1 loads the bold font and type 2 the regular one; any other type returns null. Each
        // call creates a new Typeface from the asset.
        if (type == 1)
            typeface = Typeface.createFromAsset(mActi.getAssets(), "linottebold.ttf");
        else if (type == 2)
            typeface = Typeface.createFromAsset(mActi.getAssets(), "linotteregular.ttf");
        return typeface;
    }

    /********************** RISK APP ************************/
    public static final String KEY_RISK_APP = "risk_app";
    /**
     * One minute, 60,000 ms.
     */
    public static final int TIME_IGNORE_RISK_APP = 60000;
    public static boolean isIgnoreRiskApp(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        long lastTime = setting.getLong(KEY_RISK_APP, 0);
        long currentTime = System.currentTimeMillis();
        // True for one minute after putIgnoreRiskApp; false when nothing is stored.
        if (currentTime - lastTime < TIME_IGNORE_RISK_APP) return true;
        else return false;
    }

    public static boolean putIgnoreRiskApp(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putLong(KEY_RISK_APP, System.currentTimeMillis());
        return edit.commit();
    }


    /***************** IGNORE SECURE APP **************/

    public static final String KEY_IGNORE_SECURE = "ignore_secure";

    public static void putIgnoreSecure(Context cont, String type) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        // One string that starts as "0", with each ignored type appended; presence is a plain
        // substring test.
        String savePack = setting.getString(KEY_IGNORE_SECURE, "0");
        // A type already present is not appended again, and nothing is written in that case.
        if(!savePack.contains(type)){
            savePack = savePack + type;
            edit.putString(KEY_IGNORE_SECURE, savePack);
            edit.commit();
        }
    }

    public static void putIgnoreSecure_ThreatList(Context cont, String type) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        String savePack = setting.getString(KEY_IGNORE_SECURE, "0");
        Log.d("abcd", savePack);
        if(savePack.contains(type)){
            // replace removes every occurrence of type; nothing is written when it is absent.
            savePack = savePack.replace(type,"");
            Log.d("abcd", savePack);
            edit.putString(KEY_IGNORE_SECURE, savePack);

            edit.commit();
        }
    }

    public static String getIgnoreSecure(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
       // "0" when nothing is stored, the same default both writers start from.
       return setting.getString(KEY_IGNORE_SECURE, "0");
    }

    /***********************  FIRST OPEN *********************/

    public static final String KEY_FIRST_OPEN = "fisrt_open";

    public static boolean isFirstOpen(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        // True until putFirstOpen stores false.
        return setting.getBoolean(KEY_FIRST_OPEN, true);
    }

    public static boolean putFirstOpen(Context cont, boolean b) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putBoolean(KEY_FIRST_OPEN, b);
        return edit.commit();
    }

    /****************************** SCAN VIRUS ************************/

    public static final String KEY_SCAN_VIRUS = "scan_virus";
    /**
     * Three hours, 10,800,000 ms.
     */
    public static final int TIME_SCAN_VIRUS = 3600000 * 3;
    public static boolean isScanVirus(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        long lastTime = setting.getLong(KEY_SCAN_VIRUS, 0);
        long currentTime = System.currentTimeMillis();
        // True for three hours after putScanVirus; false when nothing is stored.
        if (currentTime - lastTime < TIME_SCAN_VIRUS) return true;
        else return false;
    }

    public static boolean putScanVirus(Context cont) {
        SharedPreferences setting = cont.getSharedPreferences(SETTINGS, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = setting.edit();
        edit.putLong(KEY_SCAN_VIRUS, System.currentTimeMillis());
        return edit.commit();
    }
}
