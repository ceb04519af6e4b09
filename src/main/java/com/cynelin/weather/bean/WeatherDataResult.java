package com.cynelin.weather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A city's weather from the app's server: today, the daily forecast (index 0 is today), the
 * hourly forecast and the update time "yyyy-MM-dd HH:mm:ss".
 */
public class WeatherDataResult implements Serializable {
    private WeatherTodayBean day;
    private List<WeatherMonthBean> month;
    private List<WeatherHoursBean> hours;
    private String updateTimeFormat;

    public WeatherTodayBean getDay() {
        return day;
    }

    public void setDay(WeatherTodayBean day) {
        this.day = day;
    }

    public List<WeatherMonthBean> getMonth() {
        return month;
    }

    public void setMonth(List<WeatherMonthBean> month) {
        this.month = month;
    }

    public List<WeatherHoursBean> getHours() {
        return hours;
    }

    public void setHours(List<WeatherHoursBean> hours) {
        this.hours = hours;
    }

    public String getUpdateTimeFormat() {
        return updateTimeFormat;
    }

    public void setUpdateTimeFormat(String updateTimeFormat) {
        this.updateTimeFormat = updateTimeFormat;
    }
}
