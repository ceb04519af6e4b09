/*
 * Links the app screen to AppManager: it starts scans and forwards each result to the UI set
 * through init.
 */
package com.cynelin.weather.tools.app;

import android.content.Context;

import com.cynelin.weather.tools.base.BasePresenter;
import com.cynelin.weather.tools.bean.AppInfo;
import com.cynelin.weather.tools.port.AppInfoListener;

import java.util.List;

public class AppManagerPresenter extends BasePresenter {
    private AppManager appManager;

    public AppManagerPresenter() {
        appManager = new AppManager();
    }

    private AppManagerUiInterface getUiInterface() {
        return (AppManagerUiInterface) getBaseUiInterface();
    }

    public void start(Context context) {
        // The UI is read when start runs, so init must come first; if it is still null, results
        // are dropped.
        final AppManagerUiInterface appManagerUiInterface = getUiInterface();
        // Always asks for a refresh, so each call rescans unless a scan is already running.
        appManager.start(context, true, new AppInfoListener() {
            @Override
            public void installApp(List<AppInfo> appInfoList) {
                if (appManagerUiInterface != null)
                    appManagerUiInterface.requestInstallApps(appInfoList);
            }
        });
    }

    public boolean uninstallApp(Context context, String packageName) {
        return appManager.uninstallApp(context, packageName);
    }
}
