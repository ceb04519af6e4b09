package com.cynelin.weather.eventbus;

/**
 * 刷新头部广告 ad
 *
 */

public class RefleshTitleAdEvent {
    /**
     * Has no fields; subscribers react only to this event's type.
     */
    public RefleshTitleAdEvent() {
    }

}
