/*
 * Serializable holder that pairs an ad slot id string with an integer platform code, read and
 * written only through plain getters and setters.
 */
package com.cynelin.weather.adhelper.adconfig;

import java.io.Serializable;

/**
 * 广告位ID和广告平台
 */
public class AdBean implements Serializable {
    private String adId;
    private int adPlatform;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }
}
