/*
 * Shared timing constant: 30 * 60 * 1000L equals 1,800,000 milliseconds.
 */
package com.cynelin.weather.tools.utils;

public class ConstantUtil {

    /** 清理时间间隔：30分钟 */
    public static final long CLEAN_TIME = 30 * 60 * 1000L;
}
