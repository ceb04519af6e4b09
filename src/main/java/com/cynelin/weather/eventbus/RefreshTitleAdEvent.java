/*
 * Marker event with no fields; the type alone is the message.
 */
package com.cynelin.weather.eventbus;

/**
 * 刷新头部广告 ad
 *
 */

public class RefreshTitleAdEvent {
    public RefreshTitleAdEvent() {
    }

}
