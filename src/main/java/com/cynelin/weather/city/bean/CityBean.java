/*
 * Holds a city as plain fields with getters and setters; MainDataUtil.setCid hands one to the home
 * screen to select it.
 */
package com.cynelin.weather.city.bean;

import java.io.Serializable;

/**
 * A saved or located city. location is "lon,lat"; flag marks the located-city page.
 */
public class CityBean implements Serializable {
    /**
     * Text key that identifies the city; HourlyAdapter reads cached weather under "weatherData"
     * followed by a city id, so this value is part of such cache keys.
     */
    private String cityId;
    private String cityName;
    private String location;
    /**
     * The getter is isFlag, so fastjson reads and writes this property under the key flag; only
     * the located city's entry has it set.
     */
    private boolean flag;
    /**
     * parentCity, adminArea and cnty are stored exactly as given; this class does no parsing or
     * checking of any field.
     */
    private String parentCity;
    private String adminArea;
    private String cnty;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getParentCity() {
        return parentCity;
    }

    public void setParentCity(String parentCity) {
        this.parentCity = parentCity;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public String getCnty() {
        return cnty;
    }

    public void setCnty(String cnty) {
        this.cnty = cnty;
    }
}
