/*
 * View side of the CPU screen, fed the one-shot temperature and running-app list by CpuPresenter.
 */
package com.cynelin.weather.tools.cpu;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.RunningAppInfo;

import java.util.List;

public interface CpuUiInterface extends BaseUiInterface {

    void requestTemperature(double temperature);

    void requestRunningApps(List<RunningAppInfo> runningAppInfoList);

}
