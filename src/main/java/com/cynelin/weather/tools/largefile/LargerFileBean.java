/*
 * Holds one size group of large files, its display name plus the files, and checks or sets their
 * selection together.
 */
package com.cynelin.weather.tools.largefile;

import com.cynelin.weather.tools.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:大文件列表项
 */

public class LargerFileBean {

    /**
     * 按文件大小划分的分组名称
     */
    private String name;
    private List<FileInfo> fileInfoList;

    /**
     * Never returns null. With no list set, a fresh empty list comes back, so isAllChecked is then
     * true and selectAll changes nothing.
     */
    public List<FileInfo> getFileInfoList() {
        return fileInfoList == null ? new ArrayList<FileInfo>() : fileInfoList;
    }

    public void setFileInfoList(List<FileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAllChecked() {
        for (int i = 0; i < getFileInfoList().size(); i++) {
            if (!getFileInfoList().get(i).isSelected())
                return false;
        }
        return true;
    }

    public void selectAll(boolean isSelected) {
        for (int i = 0; i < getFileInfoList().size(); i++) {
            getFileInfoList().get(i).setSelected(isSelected);
        }
    }
}
