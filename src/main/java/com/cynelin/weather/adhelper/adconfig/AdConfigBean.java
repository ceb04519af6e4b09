/*
 * Serializable set of ad placements, one AdInfoBean per slot, each reached through its own getter
 * and setter pair. AirActivity passes the keys "airNative" and "airNative2" to AdBusinessUtils,
 * and these share their spelling with two fields here. Nothing is set by default, so a placement
 * that was never assigned reads back as null. Callers must check for that before using a slot.
 * Java serialization of a bean with non-null slots only succeeds if AdInfoBean is itself
 * Serializable.
 */
package com.cynelin.weather.adhelper.adconfig;

import java.io.Serializable;

public class AdConfigBean implements Serializable {

    /**
     * Each field holds the settings for one named slot. A slot that was never set stays null.
     */
    private AdInfoBean splash;
    private AdInfoBean airNative;
    /**
     * The "mintely" prefix is kept as it stands. The second slot with this prefix, mintelyNative2,
     * is a separate field that is set on its own.
     */
    private AdInfoBean mintelyNative;
    private AdInfoBean warinNative;
    private AdInfoBean webViewBanner;
    private AdInfoBean homeNative1;
    private AdInfoBean homeNative2;
    private AdInfoBean everyDayNative;
    private AdInfoBean resultNative;
    private AdInfoBean resultIns;
    private AdInfoBean titleNative;
    private AdInfoBean calendarNative;
    private AdInfoBean homeNative4;
    private AdInfoBean homeIns;
    private AdInfoBean addCityNative;
    /**
     * Second air-quality slot, spelled "airNative2". AirActivity loads it into its lower
     * container, separate from airNative.
     */
    private AdInfoBean airNative2;
    private AdInfoBean mintelyNative2;
    private AdInfoBean homeNative5;
    /**
     * Last placement in the set. Adding a new slot means adding a field here with its own getter
     * and setter, following the same pattern.
     */
    private AdInfoBean ksCusNative;

    /**
     * Every getter returns the stored reference as is, with no default. A missing slot comes back
     * as null.
     */
    public AdInfoBean getSplash() {
        return splash;
    }

    /**
     * Setters accept null, which clears the slot.
     */
    public void setSplash(AdInfoBean splash) {
        this.splash = splash;
    }

    public AdInfoBean getAirNative() {
        return airNative;
    }

    public void setAirNative(AdInfoBean airNative) {
        this.airNative = airNative;
    }

    public AdInfoBean getMintelyNative() {
        return mintelyNative;
    }

    public void setMintelyNative(AdInfoBean mintelyNative) {
        this.mintelyNative = mintelyNative;
    }

    public AdInfoBean getWarinNative() {
        return warinNative;
    }

    public void setWarinNative(AdInfoBean warinNative) {
        this.warinNative = warinNative;
    }

    public AdInfoBean getWebViewBanner() {
        return webViewBanner;
    }

    public void setWebViewBanner(AdInfoBean webViewBanner) {
        this.webViewBanner = webViewBanner;
    }

    public AdInfoBean getHomeNative1() {
        return homeNative1;
    }

    public void setHomeNative1(AdInfoBean homeNative1) {
        this.homeNative1 = homeNative1;
    }

    public AdInfoBean getHomeNative2() {
        return homeNative2;
    }

    public void setHomeNative2(AdInfoBean homeNative2) {
        this.homeNative2 = homeNative2;
    }

    public AdInfoBean getEveryDayNative() {
        return everyDayNative;
    }

    public void setEveryDayNative(AdInfoBean everyDayNative) {
        this.everyDayNative = everyDayNative;
    }

    public AdInfoBean getResultNative() {
        return resultNative;
    }

    public void setResultNative(AdInfoBean resultNative) {
        this.resultNative = resultNative;
    }

    public AdInfoBean getResultIns() {
        return resultIns;
    }

    public void setResultIns(AdInfoBean resultIns) {
        this.resultIns = resultIns;
    }

    public AdInfoBean getTitleNative() {
        return titleNative;
    }

    public void setTitleNative(AdInfoBean titleNative) {
        this.titleNative = titleNative;
    }

    public AdInfoBean getCalendarNative() {
        return calendarNative;
    }

    public void setCalendarNative(AdInfoBean calendarNative) {
        this.calendarNative = calendarNative;
    }

    public AdInfoBean getHomeNative4() {
        return homeNative4;
    }

    public void setHomeNative4(AdInfoBean homeNative4) {
        this.homeNative4 = homeNative4;
    }

    public AdInfoBean getHomeIns() {
        return homeIns;
    }

    public void setHomeIns(AdInfoBean homeIns) {
        this.homeIns = homeIns;
    }

    public AdInfoBean getAddCityNative() {
        return addCityNative;
    }

    public void setAddCityNative(AdInfoBean addCityNative) {
        this.addCityNative = addCityNative;
    }

    public AdInfoBean getAirNative2() {
        return airNative2;
    }

    public void setAirNative2(AdInfoBean airNative2) {
        this.airNative2 = airNative2;
    }

    public AdInfoBean getMintelyNative2() {
        return mintelyNative2;
    }

    public void setMintelyNative2(AdInfoBean mintelyNative2) {
        this.mintelyNative2 = mintelyNative2;
    }

    public AdInfoBean getHomeNative5() {
        return homeNative5;
    }

    public void setHomeNative5(AdInfoBean homeNative5) {
        this.homeNative5 = homeNative5;
    }

    public AdInfoBean getKsCusNative() {
        return ksCusNative;
    }

    public void setKsCusNative(AdInfoBean ksCusNative) {
        this.ksCusNative = ksCusNative;
    }
}
