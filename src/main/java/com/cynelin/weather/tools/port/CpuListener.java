package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.RunningAppInfo;

import java.util.List;

/**
 * Callback that gets a temperature and a list of running apps.
 */
public interface CpuListener {
	  void receive(double temperature);
	  void   result(List<RunningAppInfo> mRunningAppInfos);
}
