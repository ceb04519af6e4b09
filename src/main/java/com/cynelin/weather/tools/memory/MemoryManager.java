/*
 * Loads RAM figures on a new thread and hands them back on the main thread. start either reports
 * the cached MemoryInfo or clears it and runs MemoryHelper's observable. The scan result is copied
 * into the same cached object before the listener gets it. The isLoading flag keeps a forced start
 * from launching a second scan while one runs.
 */
package com.cynelin.weather.tools.memory;

import android.content.Context;

import com.cynelin.weather.tools.bean.MemoryInfo;
import com.cynelin.weather.tools.helper.MemoryHelper;
import com.cynelin.weather.tools.port.MemoryListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MemoryManager {

    private boolean isLoading = false;
    private MemoryHelper memoryHelper;
    private MemoryInfo memoryInfo;
    private MemoryListener mListener;

    public MemoryManager() {
        memoryInfo = new MemoryInfo();
        memoryHelper = new MemoryHelper();
    }

    public void start(Context context, boolean force, MemoryListener listener) {
        // The latest listener replaces the previous one even when this call returns early, so a
        // scan already running reports to it.
        mListener = listener;
        // Without force and with no scan running, the cached object goes straight to the listener
        // as it stands.
        if (force || isLoading) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            memoryInfo.clear();
            scanMemory(context);
        } else {
            result();
        }
    }

    private void scanMemory(Context context) {
        memoryHelper.getObservable(context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemoryInfo>() {
                    @Override
                    public void accept(MemoryInfo info) throws Exception {
                        // The flag is reset on the main thread before reporting.
                        isLoading = false;
                        // A null result keeps the cleared figures, yet the listener is still
                        // called.
                        if (info != null) {
                            memoryInfo.setTotalRam(info.getTotalRam());
                            memoryInfo.setAvailRam(info.getAvailRam());
                            memoryInfo.setUsedRam(info.getUsedRam());
                            memoryInfo.setUsedRamRatio(info.getUsedRamRatio());
                        }
                        result();
                    }
                });
    }

    private void result() {
        if (mListener != null) {
            mListener.memoryResult(memoryInfo);
        }
    }

}
