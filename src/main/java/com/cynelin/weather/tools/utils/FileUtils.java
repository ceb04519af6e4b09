package com.cynelin.weather.tools.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the tools screens (com.cynelin.weather.utils.FileUtils is another class).
 */
public class FileUtils {

    /**
     * The files in a folder, and with isRecursive those in its subfolders too. Null if dirPath is
     * not a folder.
     */
    public static List<File> listFilesInDir(String dirPath, boolean isRecursive) {
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return null;
        }
        List<File> list = new ArrayList<>();
        addFiles(dir, isRecursive, list);
        return list;
    }

    private static void addFiles(File dir, boolean isRecursive, List<File> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                list.add(file);
            } else if (isRecursive && file.isDirectory()) {
                addFiles(file, true, list);
            }
        }
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    /**
     * Deletes everything in the folder and keeps the folder; true if all of it went.
     */
    public static boolean deleteAllInDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean result = true;
        for (File file : files) {
            if (file.isDirectory() && !deleteAllInDir(file)) {
                result = false;
            }
            if (!file.delete()) {
                result = false;
            }
        }
        return result;
    }
}
