/*
 * Field-less marker event; subscribers match it purely by its class type.
 */
package com.cynelin.weather.eventbus;

/**
 * 关闭城市页面
 *
 */

public class FinishCityEvent {
    public FinishCityEvent() {
    }

}
