/*
 * Connects BatteryManager to the battery screen: start forces a fresh round and forwards the level
 * and the app list to the BatteryUiInterface.
 */
package com.cynelin.weather.tools.battery;

import android.content.Context;

import com.cynelin.weather.tools.base.BasePresenter;
import com.cynelin.weather.tools.bean.RunningAppInfo;
import com.cynelin.weather.tools.port.BatteryListener;

import java.util.List;

public class BatteryPresenter extends BasePresenter {

    private BatteryManager batteryManager;

    public BatteryPresenter() {
        this.batteryManager = new BatteryManager();
    }

    private BatteryUiInterface getUiInterface() {
        return (BatteryUiInterface) getBaseUiInterface();
    }

    public void start(Context context) {
        // Read once at start; both callbacks use this captured view and drop their result if it
        // was null.
        final BatteryUiInterface batteryUiInterface = getUiInterface();
        // isForce is true, so each call rescans unless a round is still running.
        batteryManager.start(context, true, new BatteryListener() {
            @Override
            public void receive(int level) {
                if (batteryUiInterface != null) {
                    batteryUiInterface.requestLevel(level);
                }
            }

            @Override
            public void result(List<RunningAppInfo> runningAppInfoList) {
                if (batteryUiInterface != null) {
                    batteryUiInterface.requestRunningApps(runningAppInfoList);
                }
            }
        });
    }
}
