/*
 * Callback whose single method receives a list of GarbageCacheInfo cache entries.
 */
package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.GarbageCacheInfo;

import java.util.List;

public interface CacheScanListener {


	void appCacheResult(List<GarbageCacheInfo> mCaches);
}
