/*
 * Holds no fields; it has only an empty no-argument constructor.
 */
package com.cynelin.weather.tools.bean;

public class ClipboardInfo {
    public ClipboardInfo() {
    }
}
