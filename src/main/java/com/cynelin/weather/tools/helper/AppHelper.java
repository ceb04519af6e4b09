/*
 * Reads installed-package data through PackageManager and turns it into AppInfo beans.
 * getInstalledPackages is the shared source, also used by AppCacheHelper. getInstalledAppInfo
 * filters that list to non-system apps, fills in name, icon, package name, install time and APK
 * size, and sorts the result. getInstallAppInfoObservable runs getInstalledAppInfo on a new thread
 * and emits a single list. Install time and size are both read from the package's APK file on
 * disk.
 */
package com.cynelin.weather.tools.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cynelin.weather.tools.bean.AppInfo;
import com.cynelin.weather.tools.utils.AppUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能介绍：获得app相关信息
 */

public class AppHelper {

    public Observable<List<AppInfo>> getInstallAppInfoObservable(final Context context) {
        return Observable.create(new ObservableOnSubscribe<List<AppInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<AppInfo>> emitter) throws Exception {
                // A null result from getInstalledAppInfo becomes an empty list, so subscribers get
                // an empty list rather than null.
                List<AppInfo> data = new ArrayList<>();
                List<AppInfo> appInfos = getInstalledAppInfo(context);
                if (appInfos != null) {
                    data.addAll(appInfos);
                }
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * 获得所有安装的非系统app
     *
     * @return
     */
    public List<AppInfo> getInstalledAppInfo(Context context) {
        List<PackageInfo> packages = getInstalledPackages(context);
        if (packages == null) {
            return null;
        }
        List<AppInfo> allAppInfo = new ArrayList<>();
        for (PackageInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            // Packages that AppUtils.isAppSystem reports as system packages are skipped, so only
            // user apps are listed.
            if (AppUtils.isAppSystem(packageName)) {
                continue;
            }

            AppInfo appInfo = new AppInfo();
            appInfo.setName(AppUtils.getAppName(packageName));
            appInfo.setIcon(AppUtils.getAppIcon(packageName));
            appInfo.setPackageName(packageName);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            appInfo.setInstallTime(getInstallTime(applicationInfo));
            appInfo.setSize(getAppSize(applicationInfo));
            allAppInfo.add(appInfo);
        }
        // The order comes from AppInfo's own Comparable implementation.
        Collections.sort(allAppInfo);
        return allAppInfo;
    }

    /**
     * 获得系统的apk
     *
     * @return
     */
    private List<AppInfo> getSystemAppInfo(Context context) {
        List<PackageInfo> packages = getInstalledPackages(context);
        if (packages == null) {
            return null;
        }
        List<AppInfo> allAppInfo = new ArrayList<>();
        for (PackageInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            if (!AppUtils.isAppSystem(packageName)) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setName(AppUtils.getAppName(packageName));
            appInfo.setIcon(AppUtils.getAppIcon(packageName));
            appInfo.setPackageName(packageName);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            appInfo.setInstallTime(getInstallTime(applicationInfo));
            appInfo.setSize(getAppSize(applicationInfo));
            allAppInfo.add(appInfo);
        }
        Collections.sort(allAppInfo);
        return allAppInfo;
    }

    /**
     * 获得手机上所有的app的Package
     *
     * @param context
     * @return
     */
    public List<PackageInfo> getInstalledPackages(Context context) {
        // Uses the application context's PackageManager; flags 0 asks for basic PackageInfo only.
        // If the call throws, the empty list created here is returned, so callers get an empty
        // list rather than an exception.
        final PackageManager packageManager = context.getApplicationContext()
                .getPackageManager();
        List<PackageInfo> packages = new ArrayList<>();
        try {
            packages = packageManager.getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packages;
    }

    private long getInstallTime(ApplicationInfo applicationInfo) {
        try {
            String sourceDir = applicationInfo.sourceDir;
            File sourceFile = new File(sourceDir);
            // The install time is taken as the APK file's lastModified. File.lastModified returns
            // 0 when the file is missing, and any exception, such as one from a null sourceDir,
            // also yields 0.
            return sourceFile.lastModified();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private long getAppSize(ApplicationInfo applicationInfo) {
        try {
            // Size is the length of the public APK file only. File.length returns 0 for a missing
            // file, and an exception also gives 0.
            String sourceDir = applicationInfo.publicSourceDir;
            File sourceFile = new File(sourceDir);
            return sourceFile.length();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean uninstallApp(Context context, String packageName) {
        return true;
    }

}
