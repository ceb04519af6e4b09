/*
 * One row of the garbage list: a label and icon, the files behind the row, their total size and
 * whether the row is ticked. The row starts unticked, unlike each FileInfo, which starts checked.
 */
package com.cynelin.weather.tools.bean;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * One garbage entry: an app's cache files, or the files of one kind (apk, log, temp).
 */
public class GarbageCacheInfo {

    private String packageName;
    private String name;
    private Drawable icon;
    /**
     * Set by the caller; nothing here adds up the sizes in fileInfos, so the caller keeps the two
     * in step.
     */
    private long totalSize;
    private List<FileInfo> fileInfos = new ArrayList<>();
    private boolean selected;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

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

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Never null: an unset list reads as empty.
     */
    public List<FileInfo> getFileInfos() {
        // When the list was set to null, a new empty list comes back on each call. Anything added
        // to that list is not kept.
        return fileInfos == null ? new ArrayList<FileInfo>() : fileInfos;
    }

    public void setFileInfos(List<FileInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
