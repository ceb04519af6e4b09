/*
 * Marker event without fields; its class type alone carries meaning.
 */
package com.cynelin.weather.eventbus;

/**
 * 刷新快手广告
 *
 */

public class RefreshKsAdEvent {
    public RefreshKsAdEvent() {
    }

}
