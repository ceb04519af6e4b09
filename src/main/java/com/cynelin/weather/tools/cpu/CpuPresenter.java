/*
 * Connects CpuManager to the CPU screen: start forces a fresh round and forwards the temperature
 * and running-app list to the CpuUiInterface.
 */
package com.cynelin.weather.tools.cpu;

import android.content.Context;

import com.cynelin.weather.tools.base.BasePresenter;
import com.cynelin.weather.tools.bean.RunningAppInfo;
import com.cynelin.weather.tools.port.CpuListener;

import java.util.List;

public class CpuPresenter extends BasePresenter {

    private CpuManager cpuManager;

    public CpuPresenter() {
        this.cpuManager = new CpuManager();
    }

    private CpuUiInterface getUiInterface() {
        return (CpuUiInterface) getBaseUiInterface();
    }

    public void start(Context context) {
        // Read once at start; the callbacks use this captured view and drop their result if it was
        // null.
        final CpuUiInterface cpuUiInterface = getUiInterface();
        // isForce is true, so each call rescans unless a round is still running.
        cpuManager.start(context, true, new CpuListener() {
            @Override
            public void receive(double temperature) {
                if (cpuUiInterface != null) {
                    cpuUiInterface.requestTemperature(temperature);
                }
            }

            @Override
            public void result(List<RunningAppInfo> runningAppInfoList) {
                if (cpuUiInterface != null) {
                    cpuUiInterface.requestRunningApps(runningAppInfoList);
                }
            }
        });
    }
}
