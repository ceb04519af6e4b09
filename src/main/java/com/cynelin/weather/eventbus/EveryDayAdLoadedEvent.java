/*
 * Field-less event posted by EveryDayAdManager after ads load; EverydayFragment subscribes to it.
 */
package com.cynelin.weather.eventbus;

/**
 * 按天查看 广告加载状态
 *
 */

public class EveryDayAdLoadedEvent {
    public EveryDayAdLoadedEvent() {
    }

}
