/*
 * Holds one hourly entry of the server answer, all as strings. HourlyAdapter shows the end of time
 * as the column's clock, passes phrase_img and phrase to IconUtils to pick the icon, and shows
 * temperature with a degree sign.
 */
package com.cynelin.weather.bean;

import java.io.Serializable;

/**
 * One hour of the forecast: time "yyyy-MM-dd HH:mm", temperature and condition.
 */
public class WeatherHoursBean implements Serializable {
    private String time;
    /**
     * Kept as text and shown as is, so no number parsing or rounding happens anywhere in this
     * path.
     */
    private String temperature;
    private String phrase;
    private String phrase_img;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getPhrase_img() {
        return phrase_img;
    }

    public void setPhrase_img(String phrase_img) {
        this.phrase_img = phrase_img;
    }
}
