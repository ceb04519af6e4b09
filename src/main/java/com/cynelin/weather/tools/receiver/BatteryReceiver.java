package com.cynelin.weather.tools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at run time for ACTION_BATTERY_CHANGED; tells its observer the level in percent and
 * the temperature in degrees Celsius.
 */
public class BatteryReceiver extends BroadcastReceiver {

    private BatteryObserver observer;

    public void setObserver(BatteryObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
        // The temperature extra is in tenths of a degree.
        double temperature = intent.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
        if (observer != null) {
            observer.receive(scale > 0 ? level * 100 / scale : level, temperature);
        }
    }

    public interface BatteryObserver {
        void receive(int level, double temperature);
    }
}
