/*
 * Builds a list of cache directories under external storage, has FileHelper scan them on a new
 * thread, and hands the files found back on the main thread through a WeChatCleanListener. The
 * isLoading flag allows one scan at a time and refuses deletes while a scan runs.
 * cacheFileInfoList keeps the last results, so a non-forced start can report them without scanning
 * again. Deletion turns the FileInfo entries into paths and passes FileHelper's Boolean result to
 * the listener given to del.
 */
package com.cynelin.weather.tools.wechat;

import android.content.Context;

import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.helper.FileHelper;
import com.cynelin.weather.tools.port.WeChatCleanListener;
import com.cynelin.weather.tools.utils.PathUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信清理管理类
 *
 */

public class WeChatCleanManager {
    /**
     * Set when a scan starts and cleared only in that scan's result consumer.
     */
    private boolean isLoading = false;
    private String basePath = PathUtils.getExternalStoragePath();
    private String dataPath = basePath + "/android/data/com.tencent.mm/MicroMsg";
    private String sdcardPath = basePath + "/Tencent/MicroMsg/";
    private FileHelper fileHelper = new FileHelper();
    /**
     * Collects the current scan's files; cleared when a new scan starts and reported by result.
     */
    private List<FileInfo> cacheFileInfoList = new ArrayList<>();
    private WeChatCleanListener mListener;

    public void start(Context context, boolean isForce, WeChatCleanListener listener) {
        // The listener is replaced on every call, so the latest caller receives the next result,
        // even from a scan an earlier call started.
        mListener = listener;

        // Cases: not forced and idle reports the cached list at once; not forced or forced while
        // loading just returns, and the running scan reports to the new listener; forced and idle
        // clears the list and rescans.
        if (!isForce) {

            if (!isLoading) {
                result();
                return;
            }
        }

        if (isLoading) {
            return;
        }

        isLoading = true;
        cacheFileInfoList.clear();
        startCacheFile(context);
    }

    public void del(Context context, List<FileInfo> deleteList, WeChatCleanListener listener) {
        // A null or empty list returns without calling the listener, so the caller gets no
        // delResult.
        if (deleteList == null || deleteList.isEmpty()) {
            return;
        }

        // Deletes are refused during a scan, with the message "isLoading".
        if (isLoading) {
            if (listener != null) {
                listener.delResult(false, "isLoading");
            }
            return;
        }

        List<String> delList = new ArrayList<>();

        for (FileInfo fileInfo : deleteList) {
            delList.add(fileInfo.getPath());
        }

        // The delete runs on a new thread, and its Boolean result is delivered on the main thread
        // as "success" or "fail".
        fileHelper.getDelObservable(context, delList)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (listener != null) {
                            listener.delResult(result, result ? "success" : "fail");
                        }
                    }
                });
    }

    private void startCacheFile(Context context) {
        // The paths are rebuilt for each scan, so account folders created since the last scan are
        // included.
        List<String> list = initCachePath();
        fileHelper.getObservable(context, list)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FileInfo>>() {
                    @Override
                    public void accept(List<FileInfo> fileInfoList) throws Exception {
                        // The flag is cleared before result so the listener can start another scan
                        // from its callback.
                        isLoading = false;
                        // A null scan result leaves the list empty, but result still reports it.
                        if (fileInfoList != null) {
                            cacheFileInfoList.addAll(fileInfoList);
                        }
                        result();
                    }
                });
    }

    private List<String> initCachePath() {
        List<String> cachePathList = new ArrayList<>();
        cachePathList.add(sdcardPath + "/Cache");
        cachePathList.add(sdcardPath + "/diskcache");
        cachePathList.add(sdcardPath + "/.tmp");
        cachePathList.add(sdcardPath + "/crash");
        cachePathList.add(sdcardPath + "/locallog");
        cachePathList.add(sdcardPath + "/CDNTemp");
        cachePathList.add(sdcardPath + "/handler");
        cachePathList.add(sdcardPath + "/spltrace");
        cachePathList.add(sdcardPath + "/vusericon");
        cachePathList.add(sdcardPath + "/wallet");
        cachePathList.add(sdcardPath + "/xlog");
        cachePathList.add(sdcardPath + "/WebviewCache");
        cachePathList.add(sdcardPath + "/CheckResUpdate");
        cachePathList.add(sdcardPath + "/FailMsgFileCache");
        cachePathList.add(sdcardPath + "/sns_ad_landingpages");
        cachePathList.add(dataPath + "/wallet");

        File file = new File(sdcardPath);
        // Each child folder whose name length matches adds six subfolders. Example: with two such
        // folders, the 16 fixed paths become 28.
        if (file.exists() && file.isDirectory()) {
            String[] children = file.list();
            if (children != null && children.length > 0) {
                for (String child : children) {
                    // 32 位长度的目录为账号目录
                    if (child.length() == 32) {
                        cachePathList.add(sdcardPath + "/" + child + "/avatar");
                        cachePathList.add(sdcardPath + "/" + child + "/image");
                        cachePathList.add(sdcardPath + "/" + child + "/openapi");
                        cachePathList.add(sdcardPath + "/" + child + "/bizmsg");
                        cachePathList.add(sdcardPath + "/" + child + "/favorite");
                        cachePathList.add(sdcardPath + "/" + child + "/brandicon");
                    }
                }
            }


        }

        return cachePathList;
    }

    /**
     * Passes the list object itself, not a copy; the next scan clears and refills that same
     * object.
     */
    private void result() {
        if (mListener != null) {
            mListener.cacheFileResult(cacheFileInfoList);
        }
    }
}
