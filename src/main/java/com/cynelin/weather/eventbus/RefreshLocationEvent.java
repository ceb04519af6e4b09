/*
 * Field-less marker event; subscribers react only to its class type.
 */
package com.cynelin.weather.eventbus;

/**
 * 重新定位
 *
 */

public class RefreshLocationEvent {
    public RefreshLocationEvent() {
    }

}
