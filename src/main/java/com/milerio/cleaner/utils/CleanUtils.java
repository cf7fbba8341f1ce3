/*
 * Static package-manager helpers with no shared state: one tells whether a package is installed,
 * and the other filters the installed apps by their flags.
 */
package com.milerio.cleaner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CleanUtils {
    public static boolean checkApkInstall(PackageManager packageManager, String packageName) {
        try {
            // Only whether this call throws matters, and flags 0 asks for no extra detail.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed apps that are neither system apps nor stopped.
     */
    public static List<ApplicationInfo> getActiveApps(Context context) {
        List<ApplicationInfo> activeApps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Both flags are masked together, so an app with either one set gives a nonzero result
            // and is skipped.
            if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_STOPPED)) == 0) {
                activeApps.add(info);
            }
        }
        return activeApps;
    }
}
