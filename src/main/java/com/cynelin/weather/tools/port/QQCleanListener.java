/*
 * Callback that gets a list of FileInfo cache files, then per-path delete outcomes answered with a
 * boolean.
 */
package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.FileInfo;

import java.util.List;

public interface QQCleanListener {

    void  cacheFileResult(List<FileInfo> files);

    boolean delResult(boolean success, String path);
}
