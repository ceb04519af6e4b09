/*
 * Connects a WeChatCleanUiInterface to one WeChatCleanManager: scan results go to the UI, and a
 * delete outcome becomes either a rescan or an error report. Both start and del look up the bound
 * UI first and do nothing if there is none.
 */
package com.cynelin.weather.tools.wechat;

import android.content.Context;

import com.cynelin.weather.tools.base.BasePresenter;
import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.port.WeChatCleanListener;

import java.util.List;

/**
 * 微信清理控制器
 *
 */

public class WeChatCleanPresenter extends BasePresenter {

    private WeChatCleanManager weChatCleanManager = new WeChatCleanManager();

    private WeChatCleanUiInterface getUiInterface() {
        return (WeChatCleanUiInterface) getBaseUiInterface();
    }

    public void start(final Context context) {
        final WeChatCleanUiInterface ui = getUiInterface();

        if (ui == null) {
            return;
        }

        // isForce is true, so each call rescans unless a scan is already running.
        weChatCleanManager.start(context, true, new WeChatCleanListener() {


            @Override
            public boolean delResult(boolean success, String content) {
                // Nothing here deletes; the manager shown never reads the returned value.
                return success;
            }

            @Override
            public void cacheFileResult(List<FileInfo> list) {
                ui.requestCacheFile(list);
            }


        });

    }

    public void del(final Context context, List<FileInfo> deleteList) {
        final WeChatCleanUiInterface ui = getUiInterface();

        if (ui == null) {
            return;
        }

        weChatCleanManager.del(context, deleteList, new WeChatCleanListener() {

            @Override
            public void cacheFileResult(List<FileInfo> list) {
            }

            @Override
            public boolean delResult(boolean success, String content) {
                // On success, a forced rescan refreshes the list with what remains; on failure,
                // the UI shows the message.
                if (success) {
                    start(context);
                } else {
                    ui.delResult(success, content);
                }
                return success;
            }

        });
    }

}
