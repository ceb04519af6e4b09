/*
 * Holds one top-level category of the cleaning list: its display name, an isCache flag and its
 * GarbageCacheInfo entries. It sums sizes across those entries and reads or sets selection on both
 * the entries and their files.
 */
package com.cynelin.weather.tools.garbage;

import com.cynelin.weather.tools.bean.FileInfo;
import com.cynelin.weather.tools.bean.GarbageCacheInfo;

import java.util.ArrayList;
import java.util.List;

public class GarbageBean {

    private List<GarbageCacheInfo> garbageCacheInfoList;
    private String name;
    private boolean isCache;

    public List<GarbageCacheInfo> getGarbageCacheInfoList() {
        // Never returns null. When unset, a new empty list is returned that is not stored, so
        // adding to it does not change the bean.
        return garbageCacheInfoList == null ? new ArrayList<GarbageCacheInfo>() : garbageCacheInfoList;
    }

    public void setGarbageCacheInfoList(List<GarbageCacheInfo> garbageCacheInfoList) {
        this.garbageCacheInfoList = garbageCacheInfoList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 当前一级title的总大小
     */
    public long getAllSize() {
        long allSize = 0;
        if (garbageCacheInfoList != null && garbageCacheInfoList.size() > 0) {
            for (int i = 0; i < garbageCacheInfoList.size(); i++) {
                allSize += garbageCacheInfoList.get(i).getTotalSize();
            }
        }
        return allSize;
    }

    /**
     * 是否全勾选状态
     */
    public boolean isAllChecked() {
        // True only when every file of every entry is selected. An empty category gives false, and
        // entries with no files do not block true.
        if (garbageCacheInfoList != null && garbageCacheInfoList.size() > 0) {
            for (int i = 0; i < garbageCacheInfoList.size(); i++) {
                List<FileInfo> fileInfoList = garbageCacheInfoList.get(i).getFileInfos();
                for (int j = 0; j < fileInfoList.size(); j++) {
                    if (!fileInfoList.get(j).isSelected()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 全选为true,全不选为false
     */
    public void selectAll(boolean isSelected) {
        // Sets the entry flags and the file flags together, so getCheckedList and the per-file
        // size count agree afterwards.
        if (garbageCacheInfoList != null && garbageCacheInfoList.size() > 0) {
            for (int i = 0; i < garbageCacheInfoList.size(); i++) {
                GarbageCacheInfo garbageCacheInfo = garbageCacheInfoList.get(i);
                garbageCacheInfo.setSelected(isSelected);
                List<FileInfo> fileInfoList = garbageCacheInfo.getFileInfos();
                if (fileInfoList != null && fileInfoList.size() > 0) {
                    for (int j = 0; j < fileInfoList.size(); j++) {
                        fileInfoList.get(j).setSelected(isSelected);
                    }
                }
            }
        }
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
}
