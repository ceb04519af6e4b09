/*
 * Connects the large-file screen to LargerFileManager. start triggers a full scan and forwards the
 * map to requestLargerFiles. del deletes files, rescans on success and reports a failure to the
 * screen.
 */
package com.cynelin.weather.tools.largefile;

import android.content.Context;

import com.cynelin.weather.tools.base.BasePresenter;
import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.port.LargerFileListener;

import java.util.List;
import java.util.Map;

/**
 * Describe:大文件p层
 */

public class LargerFilePresenter extends BasePresenter {
    private LargerFileManager largerFileManager;

    public LargerFilePresenter() {
        largerFileManager = new LargerFileManager();
    }

    private LargerFileUiInterface getUiInterface() {
        return (LargerFileUiInterface) getBaseUiInterface();
    }


    /**
     * Does nothing without an attached UI. Always forces a fresh scan (rescan true).
     */
    public void start(final Context context) {
        // The UI is captured when start is called and used later by the callback, without checking
        // again whether it is still attached.
        final LargerFileUiInterface largerFileUiInterface = getUiInterface();
        if (largerFileUiInterface == null) {
            return;
        }

        largerFileManager.start(context, true, new LargerFileListener() {
            @Override
            public boolean delResult(boolean success, String desc) {
                // The manager's start never calls delResult, so only result is used from this
                // listener.
                return success;
            }

            @Override
            public void result(Map<String, List<FileInfo>> fileMap) {
                if (largerFileUiInterface != null) {
                    largerFileUiInterface.requestLargerFiles(fileMap);
                }
            }
        });
    }

    /**
     * 删除
     */
    public void del(final Context context, final List<FileInfo> fileList) {
        final LargerFileUiInterface bigFileUiInterface = getUiInterface();
        if (bigFileUiInterface == null) {
            return;
        }

        largerFileManager.del(context, fileList, new LargerFileListener() {
            @Override
            public void result(Map<String, List<FileInfo>> fileMap) {

            }

            @Override
            public boolean delResult(boolean success, String desc) {
                // A successful delete rescans through start, which replaces the manager's listener
                // and brings the refreshed list to requestLargerFiles. A failure, including the
                // "isLoading" refusal, goes to the screen's toast.
                if (success) {
                    start(context);
                } else {
                    bigFileUiInterface.delResult(success, desc);
                }
                return success;
            }
        });
    }
}
