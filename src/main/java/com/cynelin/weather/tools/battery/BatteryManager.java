/*
 * Takes one battery-level reading and one scan of running apps, and reports both to a
 * BatteryListener. start either launches a fresh round or, when not forced and idle, replays the
 * level and app list it already holds. A fresh round registers a receiver for the sticky battery
 * broadcast and drops it after the first reading. Meanwhile ProcessHelper's scan runs on a new
 * thread and delivers on the main thread. The level and the app list are separate callbacks that
 * can arrive in either order.
 */
package com.cynelin.weather.tools.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cynelin.weather.tools.bean.RunningAppInfo;
import com.cynelin.weather.tools.helper.ProcessHelper;
import com.cynelin.weather.tools.port.BatteryListener;
import com.cynelin.weather.tools.receiver.BatteryReceiver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 电池检测
 */
public class BatteryManager {

    /**
     * True from a fresh start until the app scan succeeds or fails; while true, further start
     * calls return without starting a second round.
     */
    private boolean isLoading = false;
    private int mLevel = 0;
    private ProcessHelper processHelper;
    private BatteryReceiver batteryReceiver;
    private BatteryListener mListener;

    /**
     * Filled by the scan and passed to the listener as this same list object.
     */
    private List<RunningAppInfo> runningAppInfoList;

    public BatteryManager() {
        this.processHelper = new ProcessHelper();
        this.batteryReceiver = new BatteryReceiver();

        this.runningAppInfoList = new ArrayList<>();
    }

    public void start(Context context, boolean isForce, BatteryListener listener) {
        // Stored before the loading check, so a call made mid-scan redirects the pending results
        // to its own listener.
        this.mListener = listener;
        if (isForce || isLoading) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            // Emptied so a rescan does not append to the previous round's apps.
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
                mLevel = level;
                resultBattery();
                // Unregistering inside the callback makes the reading one-shot, so later battery
                // changes are not reported.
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
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed scan ends loading like an empty one.
                        isLoading = false;
                        resultRunningAppList();
                    }
                });
    }

    /**
     * Delivers the stored level, which stays 0 until the first reading arrives.
     */
    private void resultBattery() {
        if (mListener != null) {
            mListener.receive(mLevel);
        }
    }

    private void resultRunningAppList() {
        if (mListener != null) {
            mListener.result(runningAppInfoList);
        }
    }
}
