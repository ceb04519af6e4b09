/*
 * Connects the screen's UI interface to a QQCleanManager it creates and owns. A scan always forces
 * a rescan and forwards the file list to the UI. A successful deletion starts a fresh scan, and a
 * failed one is reported to the UI. Both calls do nothing until a UI interface has been attached
 * through the base presenter.
 */
package com.cynelin.weather.tools.qq;

import android.content.Context;

import com.cynelin.weather.tools.base.BasePresenter;
import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.port.QQCleanListener;

import java.util.List;

public class QQCleanPresenter extends BasePresenter  {
    private QQCleanManager qqCleanManager;

    public QQCleanPresenter() {
        qqCleanManager = new QQCleanManager();
    }

    private QQCleanUiInterface getUiInterface() {
        return (QQCleanUiInterface) getBaseUiInterface();
    }

    /**
     * The UI reference is taken once here and captured by the listener, so results go to the
     * interface that was attached when start was called.
     */
    public void start(final Context ctx) {
        final QQCleanUiInterface qqCleanUiInterface = getUiInterface();
        if (qqCleanUiInterface == null) {
            return;
        }
        // Passing true makes the manager scan again instead of only repeating its stored results.
        qqCleanManager.start(ctx, true, new QQCleanListener() {
            @Override
            public boolean delResult(boolean result, String reason) {
                return false;
            }

            @Override
            public void cacheFileResult(List<FileInfo> fileInfoList) {
                if (qqCleanUiInterface != null) {
                    qqCleanUiInterface.requestCacheFile(fileInfoList);
                }
            }

        });
    }

    public void del(final Context ctx, final List<FileInfo> deleteList) {
        final QQCleanUiInterface qqCleanUiInterface = getUiInterface();
        if (qqCleanUiInterface == null) {
            return;
        }
        qqCleanManager.del(ctx, deleteList, new QQCleanListener() {
            @Override
            public void cacheFileResult(List<FileInfo> fileInfoList) {

            }

            @Override
            public boolean delResult(boolean result, String reason) {
                // On success the screen learns about it through the new list that the rescan
                // delivers, not through delResult.
                if(result){
                    start(ctx);
                }else{
                    qqCleanUiInterface.delResult(result, reason);
                }
                return result;
            }
        });
    }
}
