/*
 * Holds one day or night forecast period as string fields with plain getters and setters, so
 * callers set raw values and read them back. Two getters reshape their value on each read instead
 * of storing a cleaned copy. The phrase drops a fixed set of qualifier substrings. The wind
 * direction gains a trailing 风 unless it already contains one.
 */
package com.cynelin.weather.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class DayOrNightBean implements Serializable {
    private String phrase;
    private String phrase_img;
    private String narrative;
    private String precipPct;
    private String precipType;
    private String temperature;
    private String uvIndex;
    private String uvDescription;
    private String icon;
    private String cloudPct;
    private String windDirCompass;
    private String windDirDegrees;
    private String windSpeed;
    private String humidity;
    public DayOrNightBean() {
    }


    /**
     * Returns "" for a null or empty phrase, else the phrase with every occurrence of each listed
     * substring removed. The order of the replace calls matters: 大部分地区 and 大部地区 are stripped
     * before their shared prefix 大部, because removing 大部 first would turn 大部分地区 into a leftover
     * 分地区.
     */
    public String getPhrase() {
        String result = "";
        if (!TextUtils.isEmpty(phrase)) {
            result = phrase.replace("大部分地区", "")
                    .replace("局部", "")
                    .replace("大部地区", "")
                    .replace("大部", "")
                    .replace("上午有", "")
                    .replace("下午有", "")
                    .replace("无云", "");

        }
        return result;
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

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public String getPrecipPct() {
        return precipPct;
    }

    public void setPrecipPct(String precipPct) {
        this.precipPct = precipPct;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getUvDescription() {
        return uvDescription;
    }

    public void setUvDescription(String uvDescription) {
        this.uvDescription = uvDescription;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCloudPct() {
        return cloudPct;
    }

    public void setCloudPct(String cloudPct) {
        this.cloudPct = cloudPct;
    }

    /**
     * Builds the label on each read: null gives "", a value that already contains 风 passes
     * through, and anything else gets 风 appended, so 东北 becomes 东北风 while 东北风 stays unchanged. An
     * empty string is not null, so it comes back as 风 alone.
     */
    public String getWindDirCompass() {
        String result = "";
        if (windDirCompass == null) {
            result = "";
        } else if (windDirCompass.contains("风")) {
            result = windDirCompass;
        } else {
            result = windDirCompass + "风";
        }
        return result;
    }

    public void setWindDirCompass(String windDirCompass) {
        this.windDirCompass = windDirCompass;
    }

    public String getWindDirDegrees() {
        return windDirDegrees;
    }

    public void setWindDirDegrees(String windDirDegrees) {
        this.windDirDegrees = windDirDegrees;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
}
