package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.GarbageCacheInfo;

import java.util.List;

public interface FileScanListener {

    /**
     * Gets scan results split into apk, log and temp files.
     */
    void garbageFileResult(List<GarbageCacheInfo> apkList, List<GarbageCacheInfo> logList, List<GarbageCacheInfo> tempList);
}
