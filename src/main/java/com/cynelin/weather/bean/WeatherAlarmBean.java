/*
 * Holds one alarm from the server's weather answer as three strings with plain getters and
 * setters; it reaches the app inside the alarm list of WeatherTodayBean.
 */
package com.cynelin.weather.bean;

import java.io.Serializable;

/**
 * One weather alarm: its level is a colour name (see AlarmUtils), its type the hazard.
 */
public class WeatherAlarmBean implements Serializable {
    /**
     * fastjson maps properties through the getter and setter names, so renaming alarm_level and
     * its siblings changes the JSON keys read from the server and from the cache.
     */
    private String alarm_level;
    private String alarm_type;
    private String alarm_content;

    public String getAlarm_level() {
        return alarm_level;
    }

    public void setAlarm_level(String alarm_level) {
        this.alarm_level = alarm_level;
    }

    public String getAlarm_type() {
        return alarm_type;
    }

    public void setAlarm_type(String alarm_type) {
        this.alarm_type = alarm_type;
    }

    public String getAlarm_content() {
        return alarm_content;
    }

    public void setAlarm_content(String alarm_content) {
        this.alarm_content = alarm_content;
    }
}
