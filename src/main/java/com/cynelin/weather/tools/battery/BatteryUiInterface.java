/*
 * View side of the battery screen, fed the one-shot battery level and the running-app list by
 * BatteryPresenter.
 */
package com.cynelin.weather.tools.battery;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.RunningAppInfo;

import java.util.List;

public interface BatteryUiInterface extends BaseUiInterface {

    void requestLevel(int level);

    void requestRunningApps(List<RunningAppInfo> runningAppInfoList);

}
