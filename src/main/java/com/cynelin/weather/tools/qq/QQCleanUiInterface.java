/*
 * Callbacks the presenter uses to give the screen scan results and deletion failures.
 */
package com.cynelin.weather.tools.qq;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.FileInfo;

import java.util.List;

public interface QQCleanUiInterface extends BaseUiInterface {
  void requestCacheFile(List<FileInfo> fileInfoList);
  void delResult(boolean result, String reason);
}
