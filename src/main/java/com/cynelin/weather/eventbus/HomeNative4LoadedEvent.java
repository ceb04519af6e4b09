/*
 * Marker event with no payload; subscribers match on the class alone.
 */
package com.cynelin.weather.eventbus;

/**
 * ad4广告位 加载成功的状态
 *
 */

public class HomeNative4LoadedEvent {
    public HomeNative4LoadedEvent() {
    }

}
