package com.cynelin.weather.adhelper.adconfig;

import java.io.Serializable;
import java.util.List;

/**
 * One ad slot: whether it is open and its waterfall of ads, tried in order.
 */
public class AdInfoBean implements Serializable {
    private int isOpen;
    private List<AdBean> adList;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public List<AdBean> getAdList() {
        return adList;
    }

    public void setAdList(List<AdBean> adList) {
        this.adList = adList;
    }
}
