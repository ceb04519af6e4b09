/*
 * Callback interface whose single method hands over a list of AppInfo entries.
 */
package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.AppInfo;

import java.util.List;

public interface AppInfoListener {

	/**
	 * 返回安装的软件
	 */
	void installApp(List<AppInfo> mAppInfos);

}
