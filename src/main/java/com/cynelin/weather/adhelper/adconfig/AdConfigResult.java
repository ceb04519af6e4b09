/*
 * Serializable result that carries an ad channel string, the ad configuration as raw text, and a
 * weather parameter bean, each through a getter and setter.
 */
package com.cynelin.weather.adhelper.adconfig;

import java.io.Serializable;

public class AdConfigResult implements Serializable {

    private String adChannel;
    /**
     * Configuration is kept as a plain String, not as an AdConfigBean. Nothing in this class
     * converts between the two.
     */
    private String adConfig;
    /**
     * The misspelled name is also used by the accessors, so any name-based mapping sees the
     * property as "weahterParam".
     */
    private WeatherParamBean weahterParam;

    public WeatherParamBean getWeahterParam() {
        return weahterParam;
    }

    public void setWeahterParam(WeatherParamBean weahterParam) {
        this.weahterParam = weahterParam;
    }

    public String getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(String adConfig) {
        this.adConfig = adConfig;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }
}
