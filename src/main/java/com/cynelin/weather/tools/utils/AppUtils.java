/*
 * Looks packages up through the application's PackageManager and turns the result into a label, an
 * icon, a system flag or an immutable AppInfo, and starts the system uninstall dialog. Each lookup
 * goes through getApplicationInfo, so a package that isn't installed gives null or false instead
 * of an exception.
 */
package com.cynelin.weather.tools.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.cynelin.weather.WeatherApp;

/**
 * Installed-app facts read through the application context. A package that isn't installed gives
 * null (false for isAppSystem).
 */
public class AppUtils {

    private static ApplicationInfo getApplicationInfo(String packageName) {
        try {
            // Flags 0 ask for no extra metadata. NameNotFoundException, thrown when the package
            // isn't installed, becomes null, and every caller in this class checks for that.
            return WeatherApp.getContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(String packageName) {
        ApplicationInfo info = getApplicationInfo(packageName);
        // loadLabel falls back to the package name when the app has no label, so an installed app
        // never yields null here.
        return info == null ? null : info.loadLabel(WeatherApp.getContext().getPackageManager()).toString();
    }

    public static Drawable getAppIcon(String packageName) {
        ApplicationInfo info = getApplicationInfo(packageName);
        return info == null ? null : info.loadIcon(WeatherApp.getContext().getPackageManager());
    }

    public static boolean isAppSystem(String packageName) {
        ApplicationInfo info = getApplicationInfo(packageName);
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static AppInfo getAppInfo(String packageName) {
        ApplicationInfo info = getApplicationInfo(packageName);
        if (info == null) {
            return null;
        }
        PackageManager pm = WeatherApp.getContext().getPackageManager();
        // sourceDir is the path of the app's base APK, which becomes packagePath.
        return new AppInfo(info.loadLabel(pm).toString(), packageName, info.loadIcon(pm), info.sourceDir);
    }

    /**
     * Asks the system to uninstall the package; the user confirms there.
     */
    public static void uninstallApp(String packageName) {
        Context context = WeatherApp.getContext();
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // The context is the application context, not an Activity, so starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A fixed snapshot built only by getAppInfo, since the constructor is package-private. It is a
     * separate class from com.cynelin.weather.tools.bean.AppInfo.
     */
    public static class AppInfo {
        private final String name;
        private final String packageName;
        private final Drawable icon;
        private final String packagePath;

        AppInfo(String name, String packageName, Drawable icon, String packagePath) {
            this.name = name;
            this.packageName = packageName;
            this.icon = icon;
            this.packagePath = packagePath;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getPackagePath() {
            return packagePath;
        }
    }
}
