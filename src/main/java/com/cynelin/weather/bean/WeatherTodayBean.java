/*
 * Adds air, altimeter, visibility and a list of alarms to the fields inherited from
 * DayOrNightBean, all kept as strings or a list with plain accessors, and used as the day member
 * of WeatherDataResult.
 */
package com.cynelin.weather.bean;

import java.util.List;

/**
 * Today's current conditions. The day part's fields come from DayOrNightBean; air is the AQI
 * number as text.
 */
public class WeatherTodayBean extends DayOrNightBean {
    private String air;
    private String altimeter;
    private String visibility;
    /**
     * A list of WeatherAlarmBean; nothing in this class replaces a missing list with an empty one,
     * so readers must allow for null.
     */
    private List<WeatherAlarmBean> alarm;

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }

    public String getAltimeter() {
        return altimeter;
    }

    public void setAltimeter(String altimeter) {
        this.altimeter = altimeter;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public List<WeatherAlarmBean> getAlarm() {
        return alarm;
    }

    public void setAlarm(List<WeatherAlarmBean> alarm) {
        this.alarm = alarm;
    }
}
