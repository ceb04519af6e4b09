package com.cynelin.weather.tools.soft.bean;

import com.cynelin.weather.tools.bean.AppInfo;

import java.util.List;

/**
 * One group of the game-speed screen: its name, its icon (a mipmap id) and its apps.
 */
public class SoftSpeedBean {

    private String name;
    private int icon;
    private List<AppInfo> appInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public List<AppInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<AppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
