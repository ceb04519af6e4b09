/*
 * Callbacks MemoryPresenter uses to push the shortcut list and the RAM figures to the screen.
 */
package com.cynelin.weather.tools.memory;

import com.cynelin.weather.tools.base.BaseUiInterface;
import com.cynelin.weather.tools.bean.FunInfo;
import com.cynelin.weather.tools.bean.MemoryInfo;

import java.util.List;

public interface MemoryUiInterface extends BaseUiInterface {
    void initFunInfo(List<FunInfo> infos);

    void requestMemory(MemoryInfo info);
}
