// Stand-in for the QWeather Android SDK, which no registry serves: the minute-by-minute rain forecast.
package com.qweather.sdk.bean;

import com.qweather.sdk.bean.base.Code;

import java.util.List;

/**
 * Rain forecast of a location for the next hours: a one-line summary and one entry per step.
 * Plain bean: it is stored as JSON by the app.
 */
public class MinutelyBean {
    private Code code;
    private String summary;
    private List<Minutely> minutelyList;

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<Minutely> getMinutelyList() {
        return minutelyList;
    }

    public void setMinutelyList(List<Minutely> minutelyList) {
        this.minutelyList = minutelyList;
    }

    /**
     * One step: its time in ISO-8601 and the precipitation in mm as a number in text.
     */
    public static class Minutely {
        private String fxTime;
        private String precip;

        public String getFxTime() {
            return fxTime;
        }

        public void setFxTime(String fxTime) {
            this.fxTime = fxTime;
        }

        public String getPrecip() {
            return precip;
        }

        public void setPrecip(String precip) {
            this.precip = precip;
        }
    }
}
