/*
 * Event carrying one public boolean, isStop, set once by its constructor.
 */
package com.cynelin.weather.eventbus;

/**
 * 滚动状态
 *
 */

public class ScrollStatusEvent {
    public boolean isStop;

    public ScrollStatusEvent(boolean isStop) {
        this.isStop = isStop;
    }
}
