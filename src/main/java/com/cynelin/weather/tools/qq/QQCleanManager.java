/*
 * Finds cache files under a fixed set of directories that belong to the messaging app, and deletes
 * the ones it is given. Scanning and deleting both go through FileHelper observables on a new
 * thread, and their results are delivered on the main thread to a QQCleanListener. The isLoading
 * flag covers the whole scan: a second start call only replaces the listener, and del is refused
 * until the scan finishes. The latest scan results are kept in cacheFileInfoList, so start can
 * report them again without rescanning.
 */
package com.cynelin.weather.tools.qq;

import android.content.Context;

import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.helper.FileHelper;
import com.cynelin.weather.tools.port.QQCleanListener;
import com.cynelin.weather.tools.utils.PathUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QQCleanManager {

    private QQCleanListener mListener;
    /**
     * Set true when a scan starts and false only in the scan's result callback on the main thread.
     */
    private boolean isLoading = false;
    private String basePath = PathUtils.getExternalStoragePath();
    private String dataPath = basePath + "/Android/data/com.tencent.mobileqq";
    private String sdcardPath = basePath + "/Tencent/MobileQQ/";
    private FileHelper fileHelper = new FileHelper();
    /**
     * The list passed to listeners is this field itself, and it is refilled on each rescan.
     */
    private List<FileInfo> cacheFileInfoList = new ArrayList<>();


    /**
     * rescan true always rescans. False, when idle, only re-reports the last results. A call
     * made during a scan just swaps in the new listener, which then receives that scan's result.
     */
    public void start(Context ctx, boolean rescan, QQCleanListener listener) {
        mListener = listener;
        if (!rescan && !isLoading) {
            result();
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Clearing here, before the scan starts, keeps files from an earlier scan from being
        // reported twice.
        cacheFileInfoList.clear();
        startCacheFile(ctx);
    }


    public void del(Context ctx, List<FileInfo> deleteList, final QQCleanListener listener) {
        // An empty or null list returns without calling the listener, so the caller gets no result
        // at all.
        if (deleteList == null || deleteList.isEmpty()) {
            return;
        }
        // A deletion during a scan is refused, so the scan never reports paths that are being
        // removed.
        if (isLoading) {
            if (listener != null) {
                listener.delResult(false, "isLoading");
            }
            return;
        }
        // Only the paths are passed on, so the deletion works by path alone.
        List<String> delPath = new ArrayList<>();
        for (FileInfo fileInfo : deleteList) {
            delPath.add(fileInfo.getPath());
        }
        fileHelper.getDelObservable(ctx, delPath).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean deleted) throws Exception {
                        if (listener != null) {
                            listener.delResult(deleted, deleted ? "success" : "fail");
                        }
                    }

                });
    }

    private void startCacheFile(Context ctx) {
        List<String> cachePaths = initCachePath();
        fileHelper.getObservable(ctx, cachePaths).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FileInfo>>() {

                    @Override
                    public void accept(List<FileInfo> fileInfoList) throws Exception {
                        // The flag is cleared before result() runs, so a listener that calls start
                        // or del from inside the callback is not rejected as busy.
                        isLoading = false;
                        // A null scan result still reports the cleared list, so the listener gets
                        // an empty list rather than nothing.
                        if (fileInfoList != null) {
                            cacheFileInfoList.addAll(fileInfoList);
                        }
                        result();
                    }
                });
    }

    /**
     * There are three groups of directories: ones under the storage root, ones under the app's
     * media folder on shared storage, and ones under its app-specific data directory. All of them
     * are handed to the scanner.
     */
    private List<String> initCachePath() {
        List<String> paths = new ArrayList<>();
        paths.add(basePath + "/.qmt");
        paths.add(basePath + "/Tencent/Midas/log");
        paths.add(basePath + "/tencent/blob/mqq");
        paths.add(basePath + "/Qmap/RasterMap/Grid");
        paths.add(basePath + "/tencent/MobileQQ/card");
        paths.add(basePath + "/.AppCenterWebBuffer_QQ");
        paths.add(basePath + "/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq");
        paths.add(basePath + "/QQSecureDownload/.CacheADImage");
        paths.add(basePath + "/Tencent/qzone/.AppCenterImgCache");
        paths.add(basePath + "/Tencent/tbs/com.tencent.mobileqq");
        paths.add(basePath + "/Tencent/wtlogin/com.tencent.mobileqq");
        paths.add(basePath + "/Tencent/tassistant/pic");
        paths.add(basePath + "/Tencent/tassistant/log");
        paths.add(basePath + "/Tencent/tassistant/cache");

        paths.add(sdcardPath + "/iar");
        paths.add(sdcardPath + "/kata");
        paths.add(sdcardPath + "/emoji");
        paths.add(sdcardPath + "/thumb");
        paths.add(sdcardPath + "/early");
        paths.add(sdcardPath + "/.apollo");
        paths.add(sdcardPath + "/.gift");
        paths.add(sdcardPath + "/appicon");
        paths.add(sdcardPath + "/ar_model");
        paths.add(sdcardPath + "/portrait");
        paths.add(sdcardPath + "/.pendant");
        paths.add(sdcardPath + "/DoutuRes");
        paths.add(sdcardPath + "/photoplus");
        paths.add(sdcardPath + "/status_ic");
        paths.add(sdcardPath + "/RedPacket");
        paths.add(sdcardPath + "/qqconnect");
        paths.add(sdcardPath + "/voicechange");
        paths.add(sdcardPath + "/profilecard");
        paths.add(sdcardPath + "/WebViewCheck");
        paths.add(sdcardPath + "/babyQIconRes");
        paths.add(sdcardPath + "/msgpushnotify");
        paths.add(sdcardPath + "/signaturetemplate");

        paths.add(dataPath + "/cache/file");
        paths.add(dataPath + "/files/.info");
        paths.add(dataPath + "/files/tbslog");
        paths.add(dataPath + "/qzone/video_cache");
        return paths;
    }

    /**
     * With no listener set, the results stay stored and are reported on the next start call.
     */
    private void result() {
        if (mListener != null) {
            mListener.cacheFileResult(cacheFileInfoList);
        }
    }
}
