/*
 * Event carrying only whether a data load succeeded, read through isSuccess.
 */
package com.cynelin.weather.eventbus;

public class DataLoadedEvent {
    private boolean success;

    public DataLoadedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
