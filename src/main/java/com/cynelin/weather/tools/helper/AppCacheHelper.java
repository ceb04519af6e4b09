/*
 * Collects the cache size of each installed package that AppUtils can describe and delivers the
 * list once through an RxJava Observable. getObservable runs the collection on a new thread,
 * copies the listener's result into a fresh list, emits it and completes. getAppCacheInfo uses the
 * StorageStatsManager query on Android O and later. On older versions it calls the hidden
 * getPackageSizeInfo through reflection and waits for one observer callback per package before
 * calling the listener.
 */
package com.cynelin.weather.tools.helper;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;

import com.cynelin.weather.tools.bean.AppCacheInfo;
import com.cynelin.weather.tools.utils.AppUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppCacheHelper {

    public Observable<List<AppCacheInfo>> getObservable(final Context context) {

        return Observable.create(new ObservableOnSubscribe<List<AppCacheInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<AppCacheInfo>> emitter) throws Exception {

                // Emission happens inside the listener, so the item is sent from whichever thread
                // calls it: the subscribe thread on Android O and later, and the thread delivering
                // the stats callback on older versions.
                getAppCacheInfo(context, new AppCacheListener() {
                    @Override
                    public void result(List<AppCacheInfo> cacheInfos) {
                        List<AppCacheInfo> data = new ArrayList<>();
                        if (cacheInfos != null) {
                            data.addAll(cacheInfos);
                        }
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread());
    }

    private void getAppCacheInfo(final Context context, final AppCacheListener listener) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getAppCacheSizeO(context, listener);
        } else {
            getAppCacheSize(context, listener);
        }
    }

    /**
     * Queries each package synchronously, so the listener is called once, after the loop. Packages
     * whose stats query throws IOException, or whose AppUtils lookup returns null, are left out.
     * Stats are looked up by the app's uid and storage volume uuid, and getCacheBytes gives the
     * size.
     */
    private void getAppCacheSizeO(final Context context, AppCacheListener listener) {

        List<AppCacheInfo> cacheInfos = new ArrayList<>();
        StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        AppHelper appHelper = new AppHelper();
        List<PackageInfo> packageInfos = appHelper.getInstalledPackages(context);
        // With no package list, the method returns without calling the listener.
        if (packageInfos == null) {
            return;
        }
        for (PackageInfo info : packageInfos) {
            AppCacheInfo cacheInfo = new AppCacheInfo();
            String appPackage = info.packageName;
            int uid = info.applicationInfo.uid;
            UUID uuid = info.applicationInfo.storageUuid;
            try {
                cacheInfo.setSize(stats.queryStatsForUid(uuid, uid).getCacheBytes());
            } catch (IOException e1) {
                e1.printStackTrace();
                continue;
            }

            AppUtils.AppInfo appInfo = AppUtils.getAppInfo(appPackage);
            if (appInfo == null) {
                continue;
            }
            cacheInfo.setName(appInfo.getName());
            cacheInfo.setPackageName(appInfo.getPackageName());
            cacheInfo.setIcon(appInfo.getIcon());
            cacheInfo.setPath(appInfo.getPackagePath());

            //get every cache
            cacheInfos.add(cacheInfo);
        }
        //get sum cache
        if (listener != null) {
            listener.result(cacheInfos);
        }
    }

    /**
     * 获得所有app缓存垃圾信息
     *
     * @param context
     * @param appCacheListener
     */
    public void getAppCacheSize(Context context, final AppCacheListener appCacheListener) {
        final List<AppCacheInfo> cacheInfos = new ArrayList<>();
        AppHelper appHelper = new AppHelper();
        final List<PackageInfo> packages = appHelper.getInstalledPackages(context);
        if (packages == null) {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageSizeInfo is looked up by name with a String and an IPackageStatsObserver
            // parameter. If the lookup or any invoke throws, the exception is printed, the method
            // returns, and no further packages are queried.
            Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // A one-element array is used because the anonymous observer cannot assign to a
            // captured local. It counts answers across callbacks.
            final int[] answered = {0};
            IPackageStatsObserver.Stub observer = new IPackageStatsObserver.Stub() {

                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                    String appPackage = stats.packageName;
                    AppUtils.AppInfo appInfo = AppUtils.getAppInfo(appPackage);
                    // The lock guards the shared list and the counter, because answers come
                    // through the observer callback rather than on the calling thread.
                    synchronized (cacheInfos) {
                        // A package that AppUtils cannot describe is left out, but still counts
                        // as answered.
                        if (appInfo != null) {
                            AppCacheInfo cacheInfo = new AppCacheInfo();
                            cacheInfo.setName(appInfo.getName());
                            cacheInfo.setPackageName(appInfo.getPackageName());
                            cacheInfo.setIcon(appInfo.getIcon());
                            cacheInfo.setPath(appInfo.getPackagePath());
                            cacheInfo.setSize(stats.cacheSize);
                            cacheInfos.add(cacheInfo);
                        }
                        // Fires when every package queried has answered. For example, with 40
                        // packages it fires after the 40th answer.
                        if (++answered[0] >= packages.size() && appCacheListener != null) {
                            appCacheListener.result(cacheInfos);
                        }
                    }
                }
            };
            // query every installed package; the listener fires once all have answered
            for (PackageInfo packageInfo : packages) {
                // Each invoke only starts a query; results come back later through the single
                // shared observer.
                method.invoke(pm, packageInfo.packageName, observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private interface AppCacheListener {
        void result(List<AppCacheInfo> appCacheInfos);
    }

}
