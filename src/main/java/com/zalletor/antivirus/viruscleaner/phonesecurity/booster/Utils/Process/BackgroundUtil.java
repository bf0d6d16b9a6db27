package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Process;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Two ways to tell whether a package runs in front: the activity manager's process list, and the
 * kernel's view of the processes in /proc.
 */
public class BackgroundUtil {

    public static boolean getRunningAppProcesses(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && (packageName.equals(process.processName)
                    || (process.pkgList != null && Arrays.asList(process.pkgList).contains(packageName)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A process whose command line is the package name, and that is not in the background cpu
     * group, runs in front.
     */
    public static boolean getLinuxCoreInfo(Context context, String packageName) {
        File[] processes = new File("/proc").listFiles();
        if (processes == null) {
            return false;
        }
        for (File process : processes) {
            if (!process.getName().matches("\\d+")) {
                continue;
            }
            try {
                if (packageName.equals(read(new File(process, "cmdline")).trim())
                        && !read(new File(process, "cgroup")).contains("bg_non_interactive")) {
                    return true;
                }
            } catch (IOException e) {
                // the process ended or is not readable
            }
        }
        return false;
    }

    private static String read(File file) throws IOException {
        try (Scanner scanner = new Scanner(file).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next().replace('\0', ' ') : "";
        }
    }
}
