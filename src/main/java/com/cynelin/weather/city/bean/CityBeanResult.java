/*
 * Wraps the saved city list; getCityBeans returns a new empty list when none is set, and that list
 * is not kept unless it is passed to setCityBeans.
 */
package com.cynelin.weather.city.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBeanResult {
    private List<CityBean> cityBeans;

    public List<CityBean> getCityBeans() {
        if (cityBeans == null) {
            return new ArrayList<>();
        }
        return cityBeans;
    }

    public void setCityBeans(List<CityBean> cityBeans) {
        this.cityBeans = cityBeans;
    }
}
