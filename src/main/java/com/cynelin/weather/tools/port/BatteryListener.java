/*
 * Callback getting an int battery level and a list of RunningAppInfo entries.
 */
package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.RunningAppInfo;

import java.util.List;

public interface BatteryListener {
	void receive(int batteryLevel);
	void result(List<RunningAppInfo> mRunningAppInfos);
}
