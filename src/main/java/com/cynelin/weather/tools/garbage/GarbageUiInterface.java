/*
 * Callbacks through which the garbage presenter pushes results to the screen: the app cache list,
 * the three file-scan lists, and the delete outcome with a total size string.
 */
package com.cynelin.weather.tools.garbage;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.GarbageCacheInfo;

import java.util.List;

public interface GarbageUiInterface extends BaseUiInterface {

    void requestAppCacheFile(List<GarbageCacheInfo> result);
    void requestGarbageSize(long garbageSize);
    void delResult(boolean delOk, String totalSize);
    void garbageFileResult(List<GarbageCacheInfo> appsGarbageCache, List<GarbageCacheInfo> appLog, List<GarbageCacheInfo> appTemp);
}
