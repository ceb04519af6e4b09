/*
 * Callbacks through which the presenter hands scan results and failed-delete messages back to the
 * screen.
 */
package com.cynelin.weather.tools.wechat;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.FileInfo;

import java.util.List;

/**
 * 微信清理接口
 *
 */

public interface WeChatCleanUiInterface extends BaseUiInterface {
    void requestCacheFile(List<FileInfo> list);

    void delResult(boolean success, String content);
}
