/*
 * Bridges the garbage screen and GarbageManager: start launches the app-cache scan and then the
 * file scan, and relays each result to the attached GarbageUiInterface. del hands the selected
 * entries to the manager and relays a successful delete. Both methods do nothing when no UI is
 * attached, so the UI must be attached before either is called.
 */
package com.cynelin.weather.tools.garbage;

import android.content.Context;

import com.cynelin.weather.tools.base.BasePresenter;
import com.cynelin.weather.tools.bean.GarbageCacheInfo;
import com.cynelin.weather.tools.port.CacheScanListener;
import com.cynelin.weather.tools.port.DeleteFileListener;
import com.cynelin.weather.tools.port.FileScanListener;

import java.util.List;

public class GarbagePresenter extends BasePresenter {

    private GarbageUiInterface getUiInterface() {
        return (GarbageUiInterface) getBaseUiInterface();
    }

    public void start(Context context) {
        // The interface is read once here and captured by the listeners, so results go to the UI
        // that was attached when start was called, even if a listener fires later.
        GarbageUiInterface uiInterface = getUiInterface();
        if (uiInterface == null) {
            return;
        }
        GarbageManager.getInstance().startScanAppCache(context, new CacheScanListener() {
            @Override
            public void appCacheResult(List<GarbageCacheInfo> appCache) {
                uiInterface.requestAppCacheFile(appCache);
            }
        });
        GarbageManager.getInstance().startScanFile(context, new FileScanListener() {
            @Override
            public void garbageFileResult(List<GarbageCacheInfo> appsGarbageCache, List<GarbageCacheInfo> appLog, List<GarbageCacheInfo> appTemp) {
                uiInterface.garbageFileResult(appsGarbageCache, appLog, appTemp);
            }
        });
    }

    public void del(Context context, List<GarbageCacheInfo> needDelCaches) {
        GarbageUiInterface uiInterface = getUiInterface();
        if (uiInterface == null) {
            return;
        }
        GarbageManager.getInstance().del(context, needDelCaches, new DeleteFileListener() {
            @Override
            public boolean delResult(boolean delOk, String totalSize) {
                // A failed delete is not passed on to the UI. delOk is still returned to the
                // manager's listener call.
                if (delOk) {
                    uiInterface.delResult(true, totalSize);
                }
                return delOk;
            }
        });
    }
}
