/*
 * Takes one temperature reading from the battery broadcast and one scan of running apps, and
 * reports both to a CpuListener. start launches a fresh round when forced and idle. When neither
 * forced nor loading, it replays the stored temperature and app list. A round registers a receiver
 * for the sticky battery broadcast, keeps only the temperature and unregisters after the first
 * reading. ProcessHelper's scan runs on a new thread and delivers on the main thread, where
 * isLoading is cleared.
 */
package com.cynelin.weather.tools.cpu;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cynelin.weather.tools.bean.RunningAppInfo;
import com.cynelin.weather.tools.helper.ProcessHelper;
import com.cynelin.weather.tools.port.CpuListener;
import com.cynelin.weather.tools.receiver.BatteryReceiver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CpuManager {
    /**
     * Set by a fresh start and cleared only when the scan delivers a list; while true, start
     * returns early.
     */
    private boolean isLoading = false;
    private double mTemperature = 0;
    private ProcessHelper processHelper;
    private BatteryReceiver batteryReceiver;
    private CpuListener mListener;

    /**
     * Filled by the scan and passed to the listener as this same object.
     */
    private List<RunningAppInfo> runningAppInfoList;

    public CpuManager() {
        this.processHelper = new ProcessHelper();
        this.batteryReceiver = new BatteryReceiver();

        this.runningAppInfoList = new ArrayList<>();
    }

    public void start(Context context, boolean isForce, CpuListener listener) {
        // Stored before the loading check, so a mid-scan call redirects the pending results to its
        // own listener.
        this.mListener = listener;
        if (isForce || isLoading) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            // Emptied so results from an earlier round are not appended to.
            runningAppInfoList.clear();
            receiveBattery(context);
            scanRunningApp(context);
        } else {
            resultBattery();
            resultRunningAppList();
        }
    }

    /**
     * 接受电池改变信息
     *  @param context context
     */
    private void receiveBattery(final Context context) {
        batteryReceiver.setObserver(new BatteryReceiver.BatteryObserver() {
            @Override
            public void receive(int level, double temperature) {
                // The level from the same broadcast is ignored here.
                mTemperature = temperature;
                resultBattery();
                // Unregistering in the callback keeps this a single reading.
                context.unregisterReceiver(batteryReceiver);
            }
        });
        context.registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 扫描运行中的应用
     *
     * @param context context
     */
    private void scanRunningApp(Context context) {
        processHelper.getObservable(context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RunningAppInfo>>() {
                    @Override
                    public void accept(List<RunningAppInfo> list) throws Exception {
                        isLoading = false;
                        if (list != null) {
                            runningAppInfoList.addAll(list);
                        }
                        resultRunningAppList();
                    }
                });
    }

    /**
     * Delivers the stored temperature, which is 0 until the first reading arrives.
     */
    private void resultBattery() {
        if (mListener != null) {
            mListener.receive(mTemperature);
        }
    }

    private void resultRunningAppList() {
        if (mListener != null) {
            mListener.result(runningAppInfoList);
        }
    }
}
