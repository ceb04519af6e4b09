/*
 * Holds one day of the server's daily forecast. ForecastAdapter parses date with LocalDate for the
 * weekday and shows the night part's temperature as the low and the day part's as the high.
 * HourlyAdapter reads sunrise and sunset of the list's first entry to decide which hours get night
 * icons.
 */
package com.cynelin.weather.bean;

import java.io.Serializable;

/**
 * One forecast day: date "yyyy-MM-dd", sun and moon times "HH:mm", and its day and night parts.
 */
public class WeatherMonthBean implements Serializable {
    private String date;
    /**
     * HourlyAdapter parses sunrise and sunset as H:mm or HH:mm; when empty or unparsable they fall
     * back to 06:00 and 19:00.
     */
    private String sunrise;
    private String sunset;
    private String moonrise;
    private String moonset;
    /**
     * Either part may be null; ForecastAdapter then skips the icon and text, or the temperature
     * range, of that row.
     */
    private DayOrNightBean day;
    private DayOrNightBean night;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public DayOrNightBean getDay() {
        return day;
    }

    public void setDay(DayOrNightBean day) {
        this.day = day;
    }

    public DayOrNightBean getNight() {
        return night;
    }

    public void setNight(DayOrNightBean night) {
        this.night = night;
    }
}
