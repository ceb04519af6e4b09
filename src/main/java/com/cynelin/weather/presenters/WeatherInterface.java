/*
 * Callback base for the three weather results; every method is a no-op, so subclasses override
 * only what they use, and null arrives when a request fails.
 */
package com.cynelin.weather.presenters;

import com.qweather.sdk.bean.IndicesBean;
import com.qweather.sdk.bean.MinutelyBean;
import com.qweather.sdk.bean.air.AirNowBean;

public abstract class WeatherInterface {

    public void getMinuteLy(final MinutelyBean minutelyBean) {

    }

    public void getIndices1D(final IndicesBean indicesBean) {

    }

    public void getAirNow(final AirNowBean airNowBean){

    }

}
