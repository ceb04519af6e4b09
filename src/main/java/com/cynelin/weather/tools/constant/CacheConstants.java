/*
 * Time spans counted in seconds: a minute is 60, a day 86400.
 */
package com.cynelin.weather.tools.constant;

public interface CacheConstants {

    int SEC = 1;
    int MIN = 60;
    int HOUR = 3600;
    int DAY = 86400;

}
