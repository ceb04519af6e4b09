package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.GarbageCacheInfo;

import java.util.List;

public interface FileScanListener {

    /**
     * Gets scan results split into caches, log files and ad marketing entries.
     */
    void garbageFileResult(List<GarbageCacheInfo> mCaches, List<GarbageCacheInfo> mLogFiles, List<GarbageCacheInfo> adMarketings);
}
