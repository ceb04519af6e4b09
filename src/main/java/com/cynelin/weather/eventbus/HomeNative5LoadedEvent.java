/*
 * Field-less marker event; the type is the entire content posted.
 */
package com.cynelin.weather.eventbus;

/**
 * ad5广告位 加载成功的状态
 *
 */

public class HomeNative5LoadedEvent {
    public HomeNative5LoadedEvent() {
    }

}
