/*
 * Static Android helpers shared across the app: they schedule the two repeating reminder alarms
 * from dates stored in MySetting, read the call log, and list installed or locked apps. They also
 * find the foreground app through usage stats, check usage access, network and Wi-Fi state,
 * measure internal storage, and count threats from ModelScanning and ModelOptimize. The class has
 * no fields, so each method takes its Context or Activity as a parameter, and the state they share
 * lives in MySetting strings, such as the hyphen-joined locked-app list and dates in the
 * mm-HH-dd-MM-yyyy pattern. The usage-stats lookups depend on the usage access that
 * isAccessGranted checks, and getFileSize formats byte counts such as those the storage methods
 * return.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.CallBlock.CallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.App;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Optimize.ModelOptimize;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Model.Scanning.ModelScanning;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Process.BackgroundUtil;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.LockScreen.LockScreenService;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class Helper {

    /**
     * Stops LockScreenService before starting it, so a running instance is torn down and a fresh
     * one started; any exception from either call is printed and swallowed, so callers get no
     * signal of failure.
     */
    public static void startServiceLockScreen(Context context){
        try {
            Intent stopIntent = new Intent(context, LockScreenService.class);
            context.stopService(stopIntent);

            Intent intent = new Intent(context, LockScreenService.class);
            context.startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * color is a color resource id, not an ARGB value, and ContextCompat.getColor resolves it;
     * below Lollipop the method does nothing, since setStatusBarColor exists only from API 21.
     */
    public static void setColorStatusBar(Activity activity,int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(activity,color));
        }

    }

    /**
     * Schedules the daily reminder from the stored last-open time: the first alarm is that time
     * plus two days and one minute, then it repeats every day (INTERVAL_DAY). If the stored string
     * doesn't parse, cal keeps the current time, so the alarm fires almost at once and then daily.
     */
    public static void creatNotifiOpenApp(Context context){
        // Alarm starts two days and one minute after the last app opening
        Calendar cal = Calendar.getInstance();

        // Parsing and both log lines use the same minute-first pattern, so the stored string must
        // have been written in exactly this layout.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm-HH-dd-MM-yyyy");
        String currentTime = MySetting.getDateOpenApp(context);

        Date d = null;
        try {
            d = simpleDateFormat.parse(currentTime);

            Calendar c = GregorianCalendar.getInstance();
            c.setTime(d);
            Log.d("Hey","time current open app: "+simpleDateFormat.format(c.getTime()));

            // cal still carries the current seconds and milliseconds, which are not reset.
            // Calendar is lenient, so out-of-range fields roll over when the time is computed: day
            // 30 of a 30-day month plus 2 becomes day 2 of the next month, and minute 59 plus 1
            // becomes minute 0 of the next hour; setting MONTH after DAY_OF_MONTH is harmless
            // because all fields are resolved together in getTimeInMillis.
            cal.set(Calendar.YEAR, c.get(Calendar.YEAR));
            cal.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+2);
            cal.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MONTH, c.get(Calendar.MONTH));
            cal.set(Calendar.MINUTE, c.get(Calendar.MINUTE)+1);
        } catch (ParseException e) {
            e.printStackTrace();
        }




        Log.d("Hey","time current open app: "+simpleDateFormat.format(cal.getTime()));

        // Request code 1 is also used by creatNotifiVirus, but the intents name different receiver
        // classes, so the two PendingIntents are distinct; FLAG_UPDATE_CURRENT means calling this
        // again replaces the existing alarm instead of adding a second one.
        Intent intentAlarm = new Intent(context, NotifiOpenAppReceiver.class);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //set repeting every day
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, 1, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Same scheduling as creatNotifiOpenApp, but it starts from MySetting.getDateScanVirus; on a
     * parse failure the first alarm is set to about now.
     */
    public static void creatNotifiVirus(Context context){
        // Alarm starts nine days and one minute after the last virus scan
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm-HH-dd-MM-yyyy");
        String currentTime = MySetting.getDateScanVirus(context);

        Date d = null;
        try {
            d = simpleDateFormat.parse(currentTime);

            Calendar c = GregorianCalendar.getInstance();
            c.setTime(d);
            Log.d("Hey","time current: "+simpleDateFormat.format(c.getTime()));

            cal.set(Calendar.YEAR, c.get(Calendar.YEAR));
            // Worked example: a scan stored at minute 30, hour 10, day 25 of a 31-day month gives
            // day 34, which rolls over to day 3 of the next month, and minute 31, so the first
            // alarm fires at 10:31 that day.
            cal.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+9);
            cal.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MONTH, c.get(Calendar.MONTH));
            cal.set(Calendar.MINUTE, c.get(Calendar.MINUTE)+1);
        } catch (ParseException e) {
            e.printStackTrace();
        }




        Log.d("Hey","time current: "+simpleDateFormat.format(cal.getTime()));

        // The nine-day offset only sets the first trigger; after that the interval is
        // INTERVAL_DAY, so the alarm repeats daily.
        Intent intentAlarm = new Intent(context, NotifiVirusReceiver.class);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //set repeting every day
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, 1, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Picks one entry of the R.array.virus string resource uniformly at random; an empty array
     * makes nextInt(0) throw IllegalArgumentException.
     */
    public static String getRandomVirus(Context c) {
        String[] arr = c.getResources().getStringArray(R.array.virus);

        Random r = new Random();
        int pos = r.nextInt(arr.length);

        return arr[pos];
    }

    /**
     * Returns null when the system knows no permission by that name, because the
     * NameNotFoundException is only printed.
     */
    public static PermissionInfo getPermissionInfo(Context c,String namePermission){
        PermissionInfo my_permission = null;
        try {
            my_permission = c.getPackageManager().getPermissionInfo(namePermission, PackageManager.GET_META_DATA );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return my_permission;
    }

    /**
     * Opens the system settings page for the given package; failures such as a missing settings
     * activity are printed and swallowed.
     */
    public static void showAppDetail(Context context,String packageName){
        try{
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + packageName));
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Launches the system uninstall prompt for the package; unlike showAppDetail, any exception
     * from startActivity reaches the caller.
     */
    public static void uninstallApp(Context context,String packageName) {
        Uri uri = Uri.parse("package:"+packageName);


        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        context.startActivity(intent);
    }

    /**
     * Despite the name, returns every call-log row mapped to a CallBlock, newest first because of
     * the DATE DESC order; reading the call log needs the call-log read permission, and the column
     * indexes are looked up once before the loop and reused for each row.
     */
    public static ArrayList<CallBlock> getListIncomingCall(Context c){
        ArrayList<CallBlock> listCall = new ArrayList<>();
        CallBlock callBlock=null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE, dd/MM/yyyy");

        Cursor managedCursor = c.getContentResolver().query(CallLog.Calls.CONTENT_URI,null, null,null, CallLog.Calls.DATE + " DESC");
        int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex( CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex( CallLog.Calls.DURATION);

        int counter = 0;
        while (managedCursor.moveToNext()) {
            counter = counter +1;

            String nameContact = managedCursor.getString(name);

            // A number that matches no contact has no cached name, so the
            // R.string.call_block_unknow text is shown instead.
            if (nameContact == null){
                nameContact = c.getString(R.string.call_block_unknow);
            }

            String phNumber = managedCursor.getString(number);
            Bitmap bitmap = null;
            // Read per row; a call with no cached photo keeps a null bitmap.
            String image_thumb = "";
            try {
                image_thumb = managedCursor.getString(managedCursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI));
            }catch (Exception e){
                e.printStackTrace();
            }

            // A failed bitmap load leaves bitmap null; only IOException is caught here, so other
            // failures from getBitmap propagate.
            try {
                if (image_thumb != null) {
                    bitmap = MediaStore.Images.Media.getBitmap(c.getContentResolver(), Uri.parse(image_thumb));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            String callType = managedCursor.getString( type );
            String callDate = managedCursor.getString( date );
            // DATE holds epoch milliseconds as text; it is parsed to a long and formatted with the
            // pattern above, short weekday name followed by day/month/year.
            String callDayTime = simpleDateFormat.format(new Date(Long.parseLong(callDate)));
            String callDuration = managedCursor.getString( duration );

            String dir = null;
            // TYPE is mapped to a label; any call type other than these four leaves dir null, and
            // the CallBlock is built with a null direction.
            int dircode = Integer.parseInt( callType );
            switch( dircode ) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;

                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    break;

                case CallLog.Calls.REJECTED_TYPE:
                    dir = "REJECTED";
                    break;
            }

            callBlock = new CallBlock(nameContact,phNumber,bitmap,dir,callDayTime);
            listCall.add(callBlock);
        }
        managedCursor.close();

        return listCall;
    }

    /**
     * Scales by powers of 1024, with digitGroups = floor(log1024(size)). Example: 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, so group 1 and 1536/1024 = 1.5, printed as "1.5 KB"; 500
     * gives group 0 and "500 B". Zero or negative sizes return "0" with no unit, which also keeps
     * log10 away from zero.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Turns the locked-app list, stored in MySetting as package names joined by "-", into App
     * objects with a label and an icon. An empty string gives an empty list, and a package that is
     * no longer installed throws NameNotFoundException and is skipped, so the result can be
     * shorter than the stored list.
     */
    public static ArrayList<App> getListPackageAppLocked(Context context){
        PackageManager packageManager = context.getPackageManager();

        ArrayList<App> listPackageName = new ArrayList<>();

        String listAppLocked = MySetting.getListAppLock(context);

        App myApp;

        if (!listAppLocked.equals("")){
            // A single name has no "-" and takes the else branch; with a hyphen, "a-b" splits into
            // "a" and "b", and each is looked up in order.
            if (listAppLocked.contains("-")){
                String[] arrPackageName = listAppLocked.split("-");

                for (int i=0;i<arrPackageName.length;i++){
                    try
                    {
                        ApplicationInfo ai = packageManager.getApplicationInfo(arrPackageName[i], 0);


                        String packageSelect = ai.packageName;
                        String nameApp = packageManager.getApplicationLabel(ai).toString();
                        Drawable iconApp = packageManager.getApplicationIcon(ai);

                        myApp = new App(packageSelect,nameApp,iconApp);



                        listPackageName.add(myApp);
                    }
                    catch (final PackageManager.NameNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
            }else{
                try
                {
                    ApplicationInfo ai = packageManager.getApplicationInfo(listAppLocked, 0);

                    String packageSelect = ai.packageName;
                    String nameApp = packageManager.getApplicationLabel(ai).toString();
                    Drawable iconApp = packageManager.getApplicationIcon(ai);

                    myApp = new App(packageSelect,nameApp,iconApp);


                    listPackageName.add(myApp);
                }
                catch (final PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return listPackageName;
    }

    /**
     * True when either BackgroundUtil check reports the package; the second check runs only when
     * the first returns false.
     */
    public static boolean getTopAppRunning(Context c,String packageName){
        return (BackgroundUtil.getRunningAppProcesses(c,packageName) || BackgroundUtil.getLinuxCoreInfo(c,packageName));
    }

    /**
     * On Lollipop and later this returns a package name from retriveNewApp, which may be null; on
     * older versions it returns the class name of the top activity, so the kind of string depends
     * on the API level. Any exception yields the empty string.
     */
    public static String getTopAppName(Context c){
        ActivityManager mActivityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        String strName = "";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                strName = retriveNewApp(c);
            }else{
                strName = mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return strName;
    }

    /**
     * Takes the foreground app to be the package with the latest last-used time in the daily usage
     * stats over the past 1000 * 1000 ms, that is 1,000,000 ms or about 16 minutes 40 seconds.
     */
    public static String retriveNewApp(Context c){
        String topPackageName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) c.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> applist = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,  time - 1000 * 1000, time);
            if (applist != null && applist.size() > 0) {
                // The TreeMap is keyed by last-used time, so lastKey is the most recent; two
                // packages with the same time collapse to the one put last. An empty result, as
                // when usage access is not granted, leaves topPackageName null.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : applist) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    topPackageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();

                }
            }

            Log.e("ContentValues", "Current App in foreground is: " + topPackageName);
        } else {
            ActivityManager mActivityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) asks only for the top task; get(0) throws if the list is empty,
            // and the exception goes to the caller, which getTopAppName catches.
            topPackageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();

            Log.e("ContentValues", "Current App in foreground is: " + topPackageName);
        }
        return topPackageName;
    }

    /**
     * Works like retriveNewApp but over a 60-second window and by getLastTimeStamp, and returns ""
     * when there are no stats. Below Lollipop the list stays null, so size() throws and the catch
     * returns "".
     */
    private static String getLollipopFGAppPackageName(Context ctx) {

        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);
            long milliSecs = 60 * 1000;
            Date date = new Date();
            List<UsageStats> queryUsageStats = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, date.getTime() - milliSecs, date.getTime());

            }
            if (queryUsageStats.size() > 0) {

                Log.i("LPU", "queryUsageStats size: " + queryUsageStats.size());
            }
            long recentTime = 0;
            String recentPkg = "";
            for (int i = 0; i < queryUsageStats.size(); i++) {
                UsageStats stats = queryUsageStats.get(i);
                // Logs the first entry unless it is one fixed package name; this affects only
                // logging, not the result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    if (i == 0 && !"org.pervacio.pvadiag".equals(stats.getPackageName())) {

                        Log.i("LPU", "PackageName: " + stats.getPackageName() + " " + stats.getLastTimeStamp());

                    }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                    // Strict greater-than keeps the earlier entry when timestamps are equal.
                    if (stats.getLastTimeStamp() > recentTime) {
                        recentTime = stats.getLastTimeStamp();
                        recentPkg = stats.getPackageName();

                    }
                }
            }
            return recentPkg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Checks the usage-stats app op for this app's uid. Only MODE_ALLOWED counts, so MODE_DEFAULT
     * or MODE_IGNORED give false, and KitKat and below return false without checking.
     */
    public static boolean isAccessGranted(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                PackageManager packageManager = activity.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                return (mode == AppOpsManager.MODE_ALLOWED);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    /**
     * Free bytes on the data partition, found as available blocks times block size. The long
     * getters exist from API 18, and older versions use the int getters. Example: 1,000,000 free
     * blocks of 4096 bytes give 4,096,000,000 bytes, which getFileSize shows as "3.81 GB".
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = stat.getAvailableBlocksLong();
            blockSize = stat.getBlockSizeLong();
        } else {
            availableBlocks = stat.getAvailableBlocks();
            blockSize = stat.getBlockSize();
        }
        return availableBlocks * blockSize;
    }

    /**
     * Same as getAvailableInternalMemorySize but uses the total block count, so the result is the
     * partition's full size in bytes.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        return totalBlocks * blockSize;
    }

    /**
     * True for an active network of TYPE_WIFI that is connected; with no active network
     * getActiveNetworkInfo returns null, getType throws, and the catch leaves false.
     */
    public static boolean isConnectedWifi(Context c){
        boolean isWifi = false;

        ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) { // wifi connection
                if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected()) {
                    isWifi = true;
                } else isWifi = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("modeinternet", "wifi : " + isWifi);


        return isWifi;
    }

    /**
     * True when the active network is Wi-Fi or mobile and connected; any other network type gives
     * false, and with no active network the first getType throws, which the catch turns into
     * false.
     */
    public static boolean isConnectedInternet(Context c){
        boolean result = false;
        boolean isWifi = false;
        boolean isMobile = false;

        ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) { // wifi connection
                if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected()) {
                    isWifi = true;
                } else isWifi = false;
            }
            if (connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) { // mobile internet
                if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected()) {
                    isMobile = true;
                } else isMobile = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        result = isWifi || isMobile;


        return result;
    }

    /**
     * Returns the SSID as WifiInfo reports it, which may be wrapped in double quotes. It returns
     * null when Wi-Fi is off, there is no connection info, or the supplicant state maps to
     * anything other than CONNECTED or OBTAINING_IPADDR; accepting OBTAINING_IPADDR lets a network
     * still waiting for an address be named.
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return null;
    }

    /**
     * Counts the true flags from ModelScanning.checkThreat, building a new ModelScanning on each
     * call; for example {true, false, true} gives 2.
     */
    public static int getNumberThreat(Activity activity){
        int i = 0;
        ModelScanning modelScanning = new ModelScanning(activity);
        boolean[] arrThreat = modelScanning.checkThreat();
        for (int j = 0; j < arrThreat.length; j++) {
            if (arrThreat[j]){
                i = i+1;
            }
        }

        return i;
    }

    /**
     * Same count, plus one when ModelOptimize reports a non-empty set of risky apps, so all risky
     * apps together add a single threat: {true, false} with risky apps present gives 2.
     */
    public static int getNumberThreat_RiskApp(Activity activity){
        int i = 0;
        ModelScanning modelScanning = new ModelScanning(activity);
        boolean[] arrThreat = modelScanning.checkThreat();

        for (int j = 0; j < arrThreat.length; j++) {
            if (arrThreat[j]){
                i = i+1;
            }
        }

        ModelOptimize modelOptimize = new ModelOptimize(activity);
        if (modelOptimize.getNotEmptySizeAppRisk()){
            i = i + 1;

            Log.d("abcde","true");

        }
        return i;
    }

    /**
     * Matches a fixed list by substring anywhere in the name, not by prefix. getListAppDevice
     * repeats the same list inline, so a change here has to be made there as well. A null
     * packageName throws NullPointerException.
     */
    public static boolean checkMyApp(String packageName){
        return packageName.contains("com.zalletor")
                || packageName.contains("com.zikysoft")
                || packageName.contains("com.ziky")
                || packageName.contains("com.zonmob")
                || packageName.contains("com.Zonmob")
                || packageName.contains("vn.ziky.taigame.chemhoaqua")
                || packageName.contains("com.facebook")
                || packageName.contains("com.google")
                || packageName.contains("com.chorme")
                || packageName.contains("com.zing")
                || packageName.contains("com.damchot.flashlight.brightest.freetorch.ledlight")
                || packageName.contains("com.fidgetspinner.figet.spinnyfidget.figetspinner.fingerspinner.spinnerhandfinger");
    }

    /**
     * Returns installed apps minus those matching the exclusion list and minus this app itself; it
     * edits the list returned by PackageManager in place.
     */
    public static List<ApplicationInfo> getListAppDevice(Activity activity){
        List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        //remove own and excluded apps
        if (packages.size() > 0){
            // Walks backwards so that removing index i does not shift the entries still to be
            // visited.
            for (int i = packages.size()-1;i>=0;i--){
                if (packages.get(i).packageName.contains("com.zalletor")
                        || packages.get(i).packageName.contains("com.zikysoft")
                        || packages.get(i).packageName.contains("com.ziky")
                        || packages.get(i).packageName.contains("com.zonmob")
                        || packages.get(i).packageName.contains("com.Zonmob")
                        || packages.get(i).packageName.contains("vn.ziky.taigame.chemhoaqua")
                        || packages.get(i).packageName.contains("com.facebook")
                        || packages.get(i).packageName.contains("com.google")
                        || packages.get(i).packageName.contains("com.chorme")
                        || packages.get(i).packageName.contains("com.zing")
                        || packages.get(i).packageName.contains("com.damchot.flashlight.brightest.freetorch.ledlight")
                        || packages.get(i).packageName.contains("com.fidgetspinner.figet.spinnyfidget.figetspinner.fingerspinner.spinnerhandfinger")){
                    packages.remove(i);
                }
            }
        }

        // Matches this app's package exactly; posMyApp keeps the last match, and only that one
        // entry is removed.
        int posMyApp=-1;
        for (int i=0;i<packages.size();i++){
            if (packages.get(i).packageName.equals(activity.getApplication().getPackageName())){
                posMyApp = i;
            }
        }

        if (posMyApp != -1){
            packages.remove(posMyApp);
        }

        return packages;
    }

    /**
     * Like getListAppDevice but removes only this app, so it keeps every package the exclusion
     * list would drop.
     */
    public static List<ApplicationInfo> getListAppDeviceApplock(Activity activity){
        List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        int posMyApp=-1;
        for (int i=0;i<packages.size();i++){
            if (packages.get(i).packageName.equals(activity.getApplication().getPackageName())){
                posMyApp = i;
            }
        }

        if (posMyApp != -1){
            packages.remove(posMyApp);
        }

        return packages;
    }

    /**
     * Returns the R.array.permission_important resource as it is; the parameter accepts any
     * Context despite its name.
     */
    public static String[] getListPermissionInportant(Context activity){
        return activity.getResources().getStringArray(R.array.permission_important);
    }

    /**
     * True when FLAG_SYSTEM is set in the package's ApplicationInfo flags; pkgInfo.applicationInfo
     * must be non-null.
     */
    public static boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
