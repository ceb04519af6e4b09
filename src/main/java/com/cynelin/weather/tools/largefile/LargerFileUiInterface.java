/*
 * Callbacks the presenter uses to deliver scan results, grouped by size-band name, and deletion
 * outcomes to the screen.
 */
package com.cynelin.weather.tools.largefile;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.FileInfo;

import java.util.List;
import java.util.Map;

public interface LargerFileUiInterface extends BaseUiInterface {
    void requestLargerFiles(Map<String, List<FileInfo>> bigFileMap);

    void delResult(boolean success, String desc);
}
