package com.cynelin.weather.tools.bean;

/**
 * A file found by a scan. fileType: 0 apk, 1 log, 2 temp, -1 other. A found file starts checked,
 * as every screen shows it; unchecking it keeps it from being deleted.
 */
public class FileInfo {

    private String name;
    private String path;
    private long size;
    private int fileType;
    private boolean selected = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
