/*
 * Event naming one city by id, name and location; all three are set once in the constructor and
 * only read afterwards.
 */
package com.cynelin.weather.eventbus;

public class RefreshWeatherDataEvent {
    private String cityId;
    private String cityName;
    private String location;

    public RefreshWeatherDataEvent(String cityId, String cityName, String location) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.location = location;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLocation() {
        return location;
    }
}
