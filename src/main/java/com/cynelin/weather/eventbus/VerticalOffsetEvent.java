/*
 * Event carrying two public ints, a total scroll range and a vertical offset, both set by its
 * constructor.
 */
package com.cynelin.weather.eventbus;

/**
 * 滚动高度变化
 *
 */

public class VerticalOffsetEvent {
    public int totalScrollRange;
    public int verticalOffset;

    public VerticalOffsetEvent(int totalScrollRange, int verticalOffset) {
        this.totalScrollRange = totalScrollRange;
        this.verticalOffset = verticalOffset;
    }
}
