/*
 * Registers fake apps with Robolectric's shadow package manager and builds bold labels. install
 * fills one PackageInfo and its ApplicationInfo and returns it, so callers can attach size stats
 * or launcher entries to the same package.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Installs packages into Robolectric's package manager for the tests. */
public class TestApps {

    public static PackageInfo install(String packageName, CharSequence label, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.5";
        // No permissions gives null, not an empty array.
        info.requestedPermissions = permissions.length == 0 ? null : permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // The remainder lies within ±9999, so uids fall in 10000..19999, the range Android gives
        // to apps; packages whose hashes match modulo 10000 share a uid.
        info.applicationInfo.uid = 10000 + Math.abs(packageName.hashCode() % 10000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** A bold label, as a styled string resource gives. */
    public static CharSequence styled(String label) {
        SpannableString text = new SpannableString(label);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        return text;
    }
}
