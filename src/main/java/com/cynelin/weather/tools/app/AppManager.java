/*
 * Loads installed-app info off the main thread through AppHelper and keeps it in a synchronized
 * list that outlives each scan. start either rescans or hands the cached list straight to the
 * listener, and the isLoading flag blocks new scans while one runs. uninstallApp trims the cached
 * list when the helper reports success. Results always come back through result(), which gives the
 * listener the shared list itself.
 */
package com.cynelin.weather.tools.app;

import android.content.Context;

import com.cynelin.weather.tools.bean.AppInfo;
import com.cynelin.weather.tools.helper.AppHelper;
import com.cynelin.weather.tools.port.AppInfoListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AppManager {
    /**
     * Set only in start and cleared on the main thread when the scan emits or fails; while it is
     * true, further refresh requests are dropped.
     */
    private boolean isLoading = false;
    private AppHelper appHelper;
    private List<AppInfo> appInfoList;
    private AppInfoListener mListener;

    public AppManager() {
        appHelper = new AppHelper();
        appInfoList = Collections.synchronizedList(new LinkedList<AppInfo>());
    }

    /**
     * The listener is replaced even when the call is then dropped, so a scan already running
     * reports to the newest listener.
     */
    public void start(Context context, boolean isRefresh, AppInfoListener listener) {
        this.mListener = listener;
        //获取应用信息
        if (isRefresh || isLoading) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            appInfoList.clear();
            scanInstallApp(context);
        } else {
            result();
        }
    }

    public boolean uninstallApp(Context context, String packageName) {
        boolean isSucceed = appHelper.uninstallApp(context, packageName);
        if (isSucceed) {
            // Walks backwards so that removing an entry does not shift the indices still to be
            // checked; every entry with that package name is removed.
            for (int i = appInfoList.size() - 1; i >= 0; i--) {
                if (appInfoList.get(i).getPackageName().equals(packageName))
                    appInfoList.remove(i);
            }
        }
        return isSucceed;
    }

    private void scanInstallApp(Context context) {
        appHelper.getInstallAppInfoObservable(context).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AppInfo>>() {
                    @Override
                    public void accept(List<AppInfo> list) throws Exception {
                        isLoading = false;
                        if (list != null)
                            appInfoList.addAll(list);
                        result();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed scan ends loading like an empty one.
                        isLoading = false;
                        result();
                    }
                });
    }

    private void result() {
        if (mListener != null)
            mListener.installApp(appInfoList);
    }
}
