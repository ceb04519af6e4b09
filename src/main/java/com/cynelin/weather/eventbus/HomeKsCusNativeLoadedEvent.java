/*
 * Marker event with no fields; its type is the only signal.
 */
package com.cynelin.weather.eventbus;

/**
 * 快手定制广告 加载成功的状态
 *
 */

public class HomeKsCusNativeLoadedEvent {
    public HomeKsCusNativeLoadedEvent() {
    }

}
