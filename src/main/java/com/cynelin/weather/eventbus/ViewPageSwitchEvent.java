/*
 * Event carrying a public animation flag and a long delay, both set by its constructor.
 */
package com.cynelin.weather.eventbus;

/**
 * 切换page
 *
 */

public class ViewPageSwitchEvent {
    public boolean isAnim;
    public long delayTime;

    public ViewPageSwitchEvent(boolean isAnim, long delayTime) {
        this.isAnim = isAnim;
        this.delayTime = delayTime;
    }


}
