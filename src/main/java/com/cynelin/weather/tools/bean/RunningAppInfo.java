/*
 * Holds a running app's label, icon, package and process names, pid, size, whether it is a system
 * process and whether the user ticked it. Each value starts at its Java default, so checked and
 * systemProcesses are false until they are set.
 */
package com.cynelin.weather.tools.bean;

import android.graphics.drawable.Drawable;

/**
 * A running (or stand-in running) app as the battery and CPU screens list it.
 */
public class RunningAppInfo {

    private String name;
    private Drawable icon;
    private boolean systemProcesses;
    private long size;
    private String packageName;
    private String processName;
    private int pid;
    /**
     * Starts false, so a new row shows unticked.
     */
    private boolean checked;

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

    public boolean isSystemProcesses() {
        return systemProcesses;
    }

    public void setSystemProcesses(boolean systemProcesses) {
        this.systemProcesses = systemProcesses;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
