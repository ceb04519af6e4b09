/*
 * Connects MemoryActivity to its data. start forces a fresh RAM scan through MemoryManager and
 * fills the shortcut grid from FunManager. Both results go through the MemoryUiInterface bound via
 * the base class. The shortcut list is delivered during start, while the memory figures arrive
 * later on the main thread.
 */
package com.cynelin.weather.tools.memory;

import android.app.Activity;
import android.content.Context;

import com.cynelin.weather.tools.FunManager;
import com.cynelin.weather.tools.base.BasePresenter;
import com.cynelin.weather.tools.bean.FunInfo;
import com.cynelin.weather.tools.bean.MemoryInfo;
import com.cynelin.weather.tools.port.MemoryListener;

import java.util.List;

public class MemoryPresenter extends BasePresenter {

    private MemoryManager memoryManager;
    private FunManager funManager;

    public MemoryPresenter() {
        memoryManager = new MemoryManager();
        funManager = new FunManager();
    }

    private MemoryUiInterface getUiInterface() {
        return (MemoryUiInterface) getBaseUiInterface();
    }

    public void start(Activity activity) {
        // Read once here; the scan callback reports to this captured interface, and a null
        // interface skips both reports.
        final MemoryUiInterface uiInterface = getUiInterface();
        loadMemoryInfo(activity, uiInterface);
        loadFunList(uiInterface);
    }

    private void loadMemoryInfo(Context context, final MemoryUiInterface uiInterface) {
        // force is true, so every start rescans instead of reusing cached figures.
        memoryManager.start(context, true, new MemoryListener() {
            @Override
            public void memoryResult(MemoryInfo info) {
                if (uiInterface != null) {
                    uiInterface.requestMemory(info);
                }
            }
        });
    }

    private void loadFunList(final MemoryUiInterface uiInterface) {
        List<FunInfo> list = funManager.initMemoryFun();
        if (uiInterface != null) {
            uiInterface.initFunInfo(list);
        }
    }
}
