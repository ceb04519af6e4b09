/*
 * Process-wide singleton that scans storage for junk on new threads and reports on the main
 * thread. The app-cache scan walks each installed package's Android/data/<package>/cache/ folder,
 * collects results in garbageCacheInfoList and hands them to every queued CacheScanListener before
 * clearing the queue. The storage scan zips three filtered file scans into one entry each, for
 * APK, log and temp, and reports to a single FileScanListener. isLoading and isScanningSdcard keep
 * each scan from overlapping itself, and del refuses while an app-cache scan runs.
 */
package com.cynelin.weather.tools.garbage;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.bean.GarbageCacheInfo;
import com.cynelin.weather.tools.helper.AppHelper;
import com.cynelin.weather.tools.helper.FileHelper;
import com.cynelin.weather.tools.port.CacheScanListener;
import com.cynelin.weather.tools.port.DeleteFileListener;
import com.cynelin.weather.tools.port.FileScanListener;
import com.cynelin.weather.tools.utils.AppUtils;
import com.cynelin.weather.tools.utils.PathUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function3;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 垃圾文件扫描管理
 */
public class GarbageManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile GarbageManager mInstance;
    //是否正在加载中
    private boolean isLoading = false;

    private AppHelper appHelper = new AppHelper();
    private FileHelper fileHelper = new FileHelper();

    /**
     * Collects app-cache results. It is cleared at the start of each app-cache scan and passed to
     * listeners by reference.
     */
    private List<GarbageCacheInfo> garbageCacheInfoList = new ArrayList<>();
    /**
     * Listeners that arrive while a scan runs join this queue, and all of them are called when it
     * finishes.
     */
    private List<CacheScanListener> listeners = Collections.synchronizedList(new LinkedList<CacheScanListener>());

    /**
     * Guards startScanFile the same way isLoading guards the app-cache scan; it is reset on the
     * main thread after reporting.
     */
    private boolean isScanningSdcard = false;

    /**
     * These three lists are reused by every storage scan: cleared and refilled in the zip
     * function, then passed to the listener as the same objects.
     */
    private List<GarbageCacheInfo> garbageCacheInfoListApk = new ArrayList<>();
    private List<GarbageCacheInfo> garbageCacheInfoListLog = new ArrayList<>();
    private List<GarbageCacheInfo> garbageCacheInfoListTemp = new ArrayList<>();

    private GarbageManager() {

    }

    public static GarbageManager getInstance() {

        // The second null check inside the lock keeps two threads that passed the first check from
        // each creating an instance.
        if (null == mInstance) {
            synchronized (GarbageManager.class) {
                if (null == mInstance) {
                    mInstance = new GarbageManager();
                }
            }
        }
        return mInstance;

    }

    /**
     * 开始扫描app缓存
     */
    public void startScanAppCache(Context context, CacheScanListener listener) {

        // The listener is queued before the isLoading check, so a caller that arrives mid-scan
        // still gets that scan's result.
        listeners.add(listener);

        if (isLoading) return;
        isLoading = true;
        // Clearing first keeps results from an earlier scan from adding up with the new one.
        garbageCacheInfoList.clear();
        scan(context);
    }

    /**
     * 开始扫描
     */
    private void scan(Context context) {

        //扫描APP缓存文件
        scanAppCache(context);

    }

    /**
     * 在子线程扫描APP缓存，主线程回调结果
     */
    private void scanAppCache(final Context context) {

        // The scan body runs on a new thread and the consumers run on the main thread, so
        // listeners and the isLoading reset happen on the main thread.
        Observable.create(new ObservableOnSubscribe<List<GarbageCacheInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GarbageCacheInfo>> e) throws Exception {

                List<GarbageCacheInfo> gList = new ArrayList<GarbageCacheInfo>();

                //加载 app 缓存
                List<GarbageCacheInfo> gAppCaches = scanAppCacheFile(context);
                if (gAppCaches != null) {
                    gList.addAll(gAppCaches);
                }

                e.onNext(gList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GarbageCacheInfo>>() {
            @Override
            public void accept(List<GarbageCacheInfo> gList) throws Exception {
                // isLoading is reset before result() runs, so a listener may start a new scan from
                // its callback.
                isLoading = false;
                if (gList != null) {
                    garbageCacheInfoList.addAll(gList);
                }
                //将扫描结果反馈给各个页面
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


    /**
     * 扫描APP缓存
     */
    private List<GarbageCacheInfo> scanAppCacheFile(Context context) {

        List<GarbageCacheInfo> gList = new ArrayList<GarbageCacheInfo>();
        // Each package's cache folder is built as <external
        // storage>/Android/data/<package>/cache/.
        final String cachePath = PathUtils.getExternalStoragePath() + "/Android/data/";

        List<PackageInfo> packageInfoList = appHelper.getInstalledPackages(context);
        for (PackageInfo packageInfo : packageInfoList) {
            String packageName = packageInfo.packageName;
            String path = cachePath + packageName + "/cache/";
            List<FileInfo> files = fileHelper.scan(path, null);

            // Packages with no cache files found are left out of the result.
            if (files == null || files.isEmpty()) continue;
            long size = 0;
            // The entry size is the sum of its files, for example files of 1,200 and 800 bytes
            // give 2,000.
            for (FileInfo fileInfo : files) {
                size += fileInfo.getSize();
            }

            GarbageCacheInfo gInfo = new GarbageCacheInfo();
            gInfo.setPackageName(packageName);
            gInfo.setName(AppUtils.getAppName(packageName));
            gInfo.setIcon(AppUtils.getAppIcon(packageName));
            gInfo.setTotalSize(size);
            gInfo.setFileInfos(files);
            gList.add(gInfo);
        }

        return gList;
    }

    public void startScanFile(Context context, final FileScanListener listener) {
        // A second call during a scan returns at once, and its listener is never called.
        if (isScanningSdcard) return;
        isScanningSdcard = true;
        String sdPath = PathUtils.getExternalStoragePath();
        // All three observables scan the same storage root, and each filter keeps a single file
        // type.
        Observable<List<FileInfo>> apkObservable = fileHelper.getObservable(context, sdPath, new FileHelper.Filter() {
            @Override
            public boolean fileType(int fileType) {
                //只保留apk类型文件
                return fileType == 0;
            }
        });
        Observable<List<FileInfo>> logObservable = fileHelper.getObservable(context, sdPath, new FileHelper.Filter() {
            @Override
            public boolean fileType(int fileType) {
                //只保留log类型文件
                return fileType == 1;
            }
        });
        Observable<List<FileInfo>> tempObservable = fileHelper.getObservable(context, sdPath, new FileHelper.Filter() {
            @Override
            public boolean fileType(int fileType) {
                //只保留临时文件
                return fileType == 2;
            }
        });
        //合并
        Observable.zip(apkObservable, logObservable, tempObservable,
                new Function3<List<FileInfo>, List<FileInfo>, List<FileInfo>, Integer>() {
                    // zip calls this once all three scans have emitted, so the three lists are
                    // replaced together.
                    @Override
                    public Integer apply(List<FileInfo> apk, List<FileInfo> log, List<FileInfo> temp) throws Throwable {
                        garbageCacheInfoListApk.clear();
                        garbageCacheInfoListApk.addAll(createGarbageCacheInfo(apk));
                        garbageCacheInfoListLog.clear();
                        garbageCacheInfoListLog.addAll(createGarbageCacheInfo(log));
                        garbageCacheInfoListTemp.clear();
                        garbageCacheInfoListTemp.addAll(createGarbageCacheInfo(temp));
                        // The returned value only signals completion; the consumer ignores it.
                        return 3;
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer s) throws Exception {
                //将扫描结果反馈给各个页面
                if (listener != null) {
                    // Passes the shared lists themselves, so a later scan refills the same objects
                    // the listener already holds.
                    listener.garbageFileResult(garbageCacheInfoListApk, garbageCacheInfoListLog, garbageCacheInfoListTemp);
                }
                isScanningSdcard = false;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed scan reports the lists as they stand and ends scanning.
                if (listener != null) {
                    // The lists may still hold the previous scan's entries, or be empty, when the
                    // error comes before apply.
                    listener.garbageFileResult(garbageCacheInfoListApk, garbageCacheInfoListLog, garbageCacheInfoListTemp);
                }
                isScanningSdcard = false;
            }
        });
    }

    //封装一个GarbageCacheInfo
    private List<GarbageCacheInfo> createGarbageCacheInfo(List<FileInfo> fileInfoList) {
        // Wraps a whole file list into one entry with only its size and files set. For example,
        // three files of 10, 20 and 30 bytes give one entry totalling 60, and a null list gives an
        // empty category.
        List<GarbageCacheInfo> gList = new ArrayList<>();
        if (fileInfoList == null) return gList;
        long size = 0;
        for (FileInfo fileInfo : fileInfoList) {
            size += fileInfo.getSize();
        }
        GarbageCacheInfo gInfo = new GarbageCacheInfo();
        gInfo.setTotalSize(size);
        gInfo.setFileInfos(fileInfoList);
        gList.add(gInfo);
        return gList;
    }

    /**
     * 删除
     */
    public void del(Context context, List<GarbageCacheInfo> deleteLists, final DeleteFileListener listener) {

        // An empty request and a running app-cache scan both report failure with the message
        // "isLoading".
        if (deleteLists == null || deleteLists.isEmpty() || isLoading) {

            if (listener != null) {
                listener.delResult(false, "isLoading");
            }
            return;
        }
        final List<String> deletePaths = new ArrayList<String>();
        // Only the checked files of each entry are collected, so an unchecked file stays.
        for (GarbageCacheInfo info : deleteLists) {
            List<FileInfo> fileInfos = info.getFileInfos();
            if (fileInfos != null && !fileInfos.isEmpty()) {
                for (FileInfo f : fileInfos) {
                    if (f.isSelected()) {
                        deletePaths.add(f.getPath());
                    }
                }
            }
        }
        Observable<Boolean> observable = fileHelper.getDelObservable(context, deletePaths);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean deleted) throws Exception {

                if (listener != null) {
                    // The message is "success" or "fail" to match the boolean from the delete
                    // observable.
                    listener.delResult(deleted, deleted ? "success" : "fail");
                }
            }
        });
    }

    /**
     * 返回扫描的结果
     */
    private void result() {
        // Every queued listener gets the same list. Clearing the queue afterwards means each
        // listener is called for the scan it joined and not again.
        for (CacheScanListener listener : listeners) {
            listener.appCacheResult(garbageCacheInfoList);
        }
        listeners.clear();
    }

}
