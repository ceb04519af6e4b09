/*
 * Field-less marker event whose class type alone is the whole message.
 */
package com.cynelin.weather.eventbus;

/**
 * 关闭快手广告
 *
 */

public class CloseKsAdEvent {
    public CloseKsAdEvent() {
    }

}
