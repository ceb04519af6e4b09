/*
 * Field-less marker event; the class itself is what subscribers react to.
 */
package com.cynelin.weather.eventbus;

/**
 * ad1广告位 加载成功的状态
 *
 */

public class HomeNative1LoadedEvent {
    public HomeNative1LoadedEvent() {
    }

}
