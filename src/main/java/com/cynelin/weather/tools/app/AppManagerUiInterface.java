/*
 * Callback the presenter uses to hand each scanned app list to the screen.
 */
package com.cynelin.weather.tools.app;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.AppInfo;

import java.util.List;

public interface AppManagerUiInterface extends BaseUiInterface {
    public void requestInstallApps(List<AppInfo> appInfoList);
}
