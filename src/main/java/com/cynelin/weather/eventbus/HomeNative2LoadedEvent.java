/*
 * Marker event without fields, distinguished from its siblings only by type.
 */
package com.cynelin.weather.eventbus;

/**
 * ad2广告位 加载成功的状态
 *
 */

public class HomeNative2LoadedEvent {
    public HomeNative2LoadedEvent() {
    }

}
