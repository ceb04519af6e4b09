package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.RunningAppInfo;

import java.util.List;

/**
 * Callback that gets a CPU rate and a list of running apps.
 */
public interface CpuListener {
	  void receive(double cpuRate);
	  void   result(List<RunningAppInfo> mRunningAppInfos);
}
