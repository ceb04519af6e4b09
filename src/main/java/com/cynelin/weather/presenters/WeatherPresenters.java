/*
 * Request contract whose results are delivered asynchronously through a WeatherInterface.
 */
package com.cynelin.weather.presenters;

public interface WeatherPresenters {

    //分钟降水
    void getMinuteLy(String location);

    //生活指数数据
    void getIndices1D(String location);

    //空气质量
    void getAirNow(String id);

}
