/*
 * Reports device RAM as a single MemoryInfo: getObservable runs on a new thread, takes the total
 * from /proc/meminfo and the available figure from ActivityManager, derives used bytes and the
 * used share, then emits once and completes.
 */
package com.cynelin.weather.tools.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.cynelin.weather.tools.bean.MemoryInfo;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Describe:运行内存Helper类
 */

public class MemoryHelper {


    public Observable<MemoryInfo> getObservable(final Context context) {
        return Observable.create(new ObservableOnSubscribe<MemoryInfo>() {
            @Override
            public void subscribe(ObservableEmitter<MemoryInfo> emitter) throws Exception {
                MemoryInfo memoryInfo = new MemoryInfo();
                double total = getTotalRam();
                double avail = getAvailRam(context);
                // Used memory is total minus available. If the meminfo read failed, total is 0,
                // and the ratio on the next lines becomes a non-finite double, because the
                // division is floating-point rather than integer.
                double used = total - avail;
                memoryInfo.setTotalRam(total);
                memoryInfo.setAvailRam(avail);
                memoryInfo.setUsedRam(used);
                memoryInfo.setUsedRamRatio(used / total);

                emitter.onNext(memoryInfo);
                emitter.onComplete();
            }
        }).subscribeOn( Schedulers.newThread());
    }

    /**
     * 获取总的运行内存
     */

    private double getTotalRam() {
        String path = "/proc/meminfo";
        String totalKb = null;
        double totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // The first meminfo line holds the total in kB as its second whitespace-separated
            // field.
            totalKb = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(totalKb)) {
            // kB divided by 1024*1024 gives GB, which is rounded up to a whole number and returned
            // in bytes: 3,884,000 kB is about 3.70, ceil gives 4, and the method returns
            // 4,294,967,296.
            totalRam = Math.ceil(Float.valueOf(totalKb) / (1024 * 1024));
        }
        return totalRam * 1024 * 1024 * 1024;
    }

    /**
     * 获取可用运行内存
     */

    private double getAvailRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
}
