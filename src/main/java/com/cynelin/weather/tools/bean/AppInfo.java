/*
 * One installed app: its label, icon, package name, install time and size. compareTo orders a list
 * of them by label.
 */
package com.cynelin.weather.tools.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app. Lists of them sort by name.
 */
public class AppInfo implements Comparable<AppInfo> {

    private String name;
    private Drawable icon;
    private String packageName;
    private long installTime;
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int compareTo(AppInfo other) {
        // A null label counts as "", so unnamed apps sort first. String.compareTo compares by
        // character code and is case-sensitive, so "Zoo" sorts before "apple". The other app must
        // not be null.
        String mine = name == null ? "" : name;
        String theirs = other.name == null ? "" : other.name;
        return mine.compareTo(theirs);
    }
}
