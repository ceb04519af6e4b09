package com.cynelin.weather.eventbus;

/**
 * 刷新快手广告
 *
 */

public class RefleshKsAdEvent {
    /**
     * Has no fields; subscribers react only to this event's type.
     */
    public RefleshKsAdEvent() {
    }

}
