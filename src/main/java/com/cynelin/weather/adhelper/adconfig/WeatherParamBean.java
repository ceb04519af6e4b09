package com.cynelin.weather.adhelper.adconfig;

import java.io.Serializable;

/**
 * Server-side weather parameters sent with the ad config. The app only stores it.
 */
public class WeatherParamBean implements Serializable {
}
