/*
 * Field-less marker event; nothing is carried besides its class type.
 */
package com.cynelin.weather.eventbus;

/**
 * ad3广告位 加载成功的状态
 *
 */

public class HomeNative3LoadedEvent {
    public HomeNative3LoadedEvent() {
    }

}
