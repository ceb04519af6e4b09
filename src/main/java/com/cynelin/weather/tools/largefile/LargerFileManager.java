/*
 * Finds and deletes large files on external storage. start runs three FileHelper scans of the
 * storage root, one per size band, zips their lists into bigFileMap under names built with
 * FormatUtil, and hands the map to the current listener on the main thread. isLoading guards the
 * scan: a second start while scanning only swaps the listener, and del is refused until the scan
 * ends. del removes files by path through FileHelper and reports the outcome through the listener
 * passed to it.
 */
package com.cynelin.weather.tools.largefile;

import android.content.Context;

import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.helper.FileHelper;
import com.cynelin.weather.tools.port.LargerFileListener;
import com.cynelin.weather.tools.utils.FormatUtil;
import com.cynelin.weather.tools.utils.PathUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function3;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 大文件管理类
 */

public class LargerFileManager {

    /**
     * True from the start of a scan until its success or error callback runs on the main thread.
     */
    private boolean isLoading = false;

    /**
     * Byte thresholds: 10 MB is 10,485,760, 5 MB is 5,242,880 and 3 MB is 3,145,728. All of them
     * fit in an int before widening to long.
     */
    private long SIZE_10_MB = 10 * 1024 * 1024;
    private long SIZE_5_MB = 5 * 1024 * 1024;
    private long SIZE_3_MB = 3 * 1024 * 1024;

    private FileHelper fileHelper;
    private LargerFileListener mListener;

    /**
     * 大文件分类整理
     */
    private Map<String, List<FileInfo>> bigFileMap;

    public LargerFileManager() {
        fileHelper = new FileHelper();
        bigFileMap = new LinkedHashMap<>();
    }

    /**
     * 外部调用
     *
     * @param listener 回调
     */

    public void start(Context context, boolean rescan, LargerFileListener listener) {
        // Replaced on every start call, so a scan that is already running reports to the most
        // recent caller's listener.
        mListener = listener;
        // rescan false with no scan running re-delivers the cached map without scanning.
        if (rescan || isLoading) {
            //isLoading 为true，说明当前在获取数据，等结果出来即可
            if (isLoading)
                return;
            isLoading = true;
            // Clearing first means a failed scan delivers an empty map rather than the previous
            // scan's groups.
            bigFileMap.clear();
            startBigFile(context);
        } else {
            result();
        }
    }

    /**
     * 删除
     *
     * @param fileInfoList 需要被删除的文件列表
     */
    public void del(final Context context, final List<FileInfo> fileInfoList, final LargerFileListener listener) {

        // A null or empty list returns without calling the listener at all.
        if (fileInfoList != null && !fileInfoList.isEmpty()) {
            if (isLoading) {
                if (listener != null) {
                    listener.delResult(false, "isLoading");
                }
                return;
            }

            List<String> pathList = new ArrayList<>();


            for (FileInfo fileInfo : fileInfoList) {
                pathList.add(fileInfo.getPath());
            }

            // Only the paths are handed on. The delete runs on a new thread, and its Boolean
            // result is delivered on the main thread.
            fileHelper
                    .getDelObservable(context, pathList)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean deleted) throws Exception {
                            if (listener != null) {
                                listener.delResult(deleted, deleted ? "success" : "fail");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error in the delete stream is reported as a plain failure with
                            // the same "fail" text.
                            if (listener != null) {
                                listener.delResult(false, "fail");
                            }
                        }
                    });
        }
    }

    /**
     * 开始获取大文件
     */

    private void startBigFile(Context context) {
        String rootPath = PathUtils.getExternalStoragePath();
        // zip emits once all three band scans have produced a list. Each scan walks the same root
        // with a different filter.
        Observable
                //大于10MB的文件
                .zip(fileHelper.getObservable(context, rootPath, new FileHelper.Filter() {
                             @Override
                             public boolean fileSize(long size) {
                                 //file.length()：获取长度为字节
                                 return size >= SIZE_10_MB;
                             }
                         }),
                        //5-10MB
                        fileHelper.getObservable(context, rootPath, new FileHelper.Filter() {
                            @Override
                            public boolean fileSize(long size) {
                                // Bands are half-open: a file of exactly 5,242,880 bytes lands in
                                // 5 to 10 MB, one of exactly 10,485,760 lands in over 10 MB, and
                                // anything under 3 MB lands in no band.
                                return size < SIZE_10_MB && size >= SIZE_5_MB;
                            }
                        }),
                        //3-5MB
                        fileHelper.getObservable(context, rootPath, new FileHelper.Filter() {
                            @Override
                            public boolean fileSize(long size) {
                                return size < SIZE_5_MB && size >= SIZE_3_MB;
                            }
                        }), new Function3<List<FileInfo>, List<FileInfo>, List<FileInfo>, Integer>() {
                    @Override
                    public Integer apply(List<FileInfo> filesOver10Mb, List<FileInfo> files5To10Mb, List<FileInfo> files3To5Mb) throws Throwable {
                        FormatUtil.FileSize tenMb = FormatUtil.formatFileSize(SIZE_10_MB);
                        FormatUtil.FileSize fiveMb = FormatUtil.formatFileSize(SIZE_5_MB);
                        FormatUtil.FileSize threeMb = FormatUtil.formatFileSize(SIZE_3_MB);
                        String over10MbName = "大于" + tenMb.toFullString();
                        String from5To10MbName = tenMb.toFullString() + "~" + fiveMb.toFullString();
                        // Lists the smaller bound first, unlike the 5-10 MB name. The keys depend on
                        // FormatUtil's text.
                        String from3To5MbName = threeMb.toFullString() + "~" + fiveMb.toFullString();

                        // LinkedHashMap keeps insertion order, so listeners see over 10 MB, then 5
                        // to 10 MB, then 3 to 5 MB. A put on an existing key replaces its list.
                        bigFileMap.put(over10MbName, filesOver10Mb);
                        bigFileMap.put(from5To10MbName, files5To10Mb);
                        bigFileMap.put(from3To5MbName, files3To5Mb);

                        // The returned count is not used. The subscriber only needs the signal
                        // that the map is filled.
                        return bigFileMap.size();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // isLoading is cleared before result(), so a delete or rescan started from
                        // the listener's callback is not refused.
                        isLoading = false;

                        result();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed scan ends loading like an empty one.
                        isLoading = false;
                        result();
                    }
                });
    }

    private void result() {
        if (mListener != null) {
            mListener.result(bigFileMap);
        }
    }
}
