/*
 * Holds one app's cache facts (size, label, package name, icon and cache folder path) as
 * AppCacheHelper fills them in. Each value is written through its setter, and none of them is
 * checked or derived here.
 */
package com.cynelin.weather.tools.bean;

import android.graphics.drawable.Drawable;

/**
 * An app's cache size as AppCacheHelper collects it.
 */
public class AppCacheInfo {

    private long size;
    private String name;
    private String packageName;
    private Drawable icon;
    private String path;

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
