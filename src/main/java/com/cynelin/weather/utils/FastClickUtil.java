/*
 * Throttles clicks with a main-thread Handler. The first isFastClick call returns false and posts
 * a message; the handler then sets lastClick true and schedules a second message one second later,
 * which sets it false again. Calls made inside that window return true.
 */
package com.cynelin.weather.utils;

import android.os.Handler;
import android.os.Message;

import com.cynelin.weather.WeatherApp;

/**
 * 描述：快速点击
 */
public class FastClickUtil {

    private static boolean lastClick = false;
    private static Handler handler = new Handler(WeatherApp.getInstance().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            lastClick = !lastClick;
            //移除消息队列
            handler.removeMessages(1);
            //给当前的消息队列获得1个消息，间隔是1秒
            if (lastClick) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public static synchronized boolean isFastClick() {
        if (!lastClick) {
            //第一次点击 之后 1秒内不能重复点击
            handler.sendEmptyMessage(1);
        }
        return lastClick;
    }
}
