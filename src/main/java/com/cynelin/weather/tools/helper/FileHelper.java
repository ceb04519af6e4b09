/*
 * Scans and deletes files for the cleaner, wrapping each operation in an RxJava Observable that
 * runs on a new thread, emits one result and completes. scan lists the files under a path,
 * classifies each by extension with switchType and builds a FileInfo for it. An optional Filter
 * can drop files or stop the scan early. delFile removes a single file or hands a directory to
 * FileUtils. The delete observables report whether every path succeeded.
 */
package com.cynelin.weather.tools.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.utils.FileUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：文件操作辅助类
 */

public class FileHelper {

    /**
     * Default filter that accepts everything; callers override one or more methods. fileType and
     * fileSize decide whether a file is kept, and fileCount is asked after each kept file with the
     * running total.
     */
    public static class Filter {
        public boolean fileType(int fileType) {
            return true;
        }

        public boolean fileSize(long fileSize) {
            return true;
        }

        public boolean fileCount(int fileCount) {
            return true;
        }
    }

    public Observable<List<FileInfo>> getObservable(final Context context, final String path) {
        return Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<FileInfo>> emitter) throws Exception {
                List<FileInfo> data = new ArrayList<>();
                // scan returns null for an empty path or an empty listing; here that becomes an
                // empty list.
                List<FileInfo> fileInfos = scan(path, null);
                if (fileInfos != null) {
                    data.addAll(fileInfos);
                }
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    public Observable<List<FileInfo>> getObservable(final Context context, final List<String> paths) {
        return Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<FileInfo>> emitter) throws Exception {
                List<FileInfo> data = new ArrayList<>();
                // Results are appended in the order of paths, so files from the first path come
                // first.
                for (String path : paths) {
                    List<FileInfo> fileInfos = scan(path, null);
                    if (fileInfos != null) {
                        data.addAll(fileInfos);
                    }
                }
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    public Observable<List<FileInfo>> getObservable(final Context context, final String path, final Filter filter) {
        return Observable.create(new ObservableOnSubscribe<List<FileInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<FileInfo>> emitter) throws Exception {
                List<FileInfo> data = new ArrayList<>();
                List<FileInfo> fileInfos = scan(path, filter);
                if (fileInfos != null) {
                    data.addAll(fileInfos);
                }
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    public Observable<Boolean> getDelObservable(final Context context, final String path) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean result = delFile(path);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    public Observable<Boolean> getDelObservable(final Context context, final List<String> paths) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Starts true and only ever turns false, so one failure makes the whole result
                // false while the remaining paths are still deleted. For example, with three paths
                // where the second fails, all three are attempted and false is emitted. An empty
                // list emits true.
                boolean result = true;
                for (String path : paths) {
                    boolean delResult = delFile(path);
                    if (!delResult) {
                        result = false;
                    }
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    public List<FileInfo> scan(String path, Filter filter) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Uses FileUtils.listFilesInDir with true as given. A null or empty listing returns null
        // rather than an empty list.
        List<File> files = FileUtils.listFilesInDir(path, true);
        if (files == null || files.isEmpty()) {
            return null;
        }
        List<FileInfo> data = new ArrayList<>();
        for (File file : files) {
            int fileType = switchType(file);
            long fileSize = file.length();
            if (filter != null) {
                boolean filterType = filter.fileType(fileType);
                boolean filterSize = filter.fileSize(fileSize);
                // A file is kept only if both the type check and the size check pass.
                if (!filterType || !filterSize) {
                    continue;
                }
            }

            FileInfo info = new FileInfo();
            info.setName(file.getName());
            info.setPath(file.getPath());
            info.setSize(fileSize);
            info.setFileType(fileType);
            data.add(info);
            if (filter != null) {
                // The count check runs after the file is added, so the file that triggers a stop
                // is kept. A filter whose fileCount(n) returns n < 10 breaks when the 10th file is
                // added and yields 10 entries.
                boolean filterCount = filter.fileCount(data.size());
                if (!filterCount) {
                    break;
                }
            }

        }
        return data;
    }

    // file types: 0 = apk, 2 = temp, 1 = log, -1 = unknown
    private int switchType(File file) {
        // Checked in this order and matched case-sensitively by String.endsWith: a.tmp gives 2,
        // b.temp gives 2, and c.APK gives -1.
        if (isApkFile(file)) {
            return 0;
        } else if (isTempFile(file)) {
            return 2;
        } else if (isLogFile(file)) {
            return 1;
        } else {
            return -1;
        }
    }

    private boolean isApkFile(File file) {
        String name = FileUtils.getFileName(file);
        return name.endsWith(".apk");
    }

    private boolean isTempFile(File file) {
        String name = FileUtils.getFileName(file);
        return (name.endsWith(".tmp") || name.endsWith(".temp"));
    }

    private boolean isLogFile(File file) {
        String name = FileUtils.getFileName(file);
        return name.endsWith(".log");
    }

    public boolean delFile(String path) {
        try {
            File file = new File(path);
            // A missing path counts as a failure.
            if (!file.exists()) {
                return false;
            }
            if (file.isFile()) {
                return FileUtils.delete(file);
            } else {
                // Directories are handed to FileUtils.deleteAllInDir. Exceptions are printed and
                // reported as false.
                return FileUtils.deleteAllInDir(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
