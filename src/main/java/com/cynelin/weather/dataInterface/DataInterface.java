package com.cynelin.weather.dataInterface;

import com.cynelin.weather.city.bean.CityBean;

/**
 * What the home screen offers the city screens and the city pages: select a city (null for the
 * located one), drop a deleted city, change the background, and close the app.
 */
public interface DataInterface {

    void setCid(CityBean cityBean);

    void deleteID(String cid);

    void changeBack(String phraseImg, String phrase, String cityId);

    void defaultClosed();
}
