/*
 * Measures and deletes files and directory trees on local storage. getSize sums file lengths
 * recursively. delete sends a directory to delFolder, which empties it through delAllFile and then
 * removes the folder itself; a plain file goes to delFile. Results come from File.delete, and the
 * delete helpers catch exceptions and return false.
 */
package com.cynelin.weather.utils;

import java.io.File;

public class FileUtils {

    /**
     * 获取文件夹大小
     */
    public final static long getSize(File f) {
        // Only file lengths are summed, not directory entries themselves: a folder with files of
        // 10 and 20 bytes and a subfolder holding 5 bytes gives 35. A null listFiles result adds
        // nothing.
        long size = 0;
        if (f == null) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        File flist[] = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 删除文件
     *
     * @param path
     */
    public static boolean delete(String path) {
        // A missing path counts as success, so deleting the same path twice returns true both
        // times.
        final File f = new File(path);
        if (!f.exists()) {
            return true;
        }
        boolean result = false;
        if (f.isDirectory()) {
            result = delFolder(path);
        } else {
            //如果是文件直接删除
            result = delFile(path);
        }
        return result;
    }


    /**
     * 删除文件夹
     *
     * @param folderPath
     */
    private static boolean delFolder(String folderPath) {
        // The result reflects only the final removal of the folder itself, which fails while any
        // child remains, so a partly emptied tree yields false.
        boolean result = false;
        try {
            //删除完里面所有内容
            delAllFile(folderPath);
            File myFilePath = new File(folderPath);
            //删除空文件夹
            result = myFilePath.delete();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    /**
     * 删除指定文件夹下所有文件
     *
     * @param path
     */
    private static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);

        if (!file.exists()) {
            return false;
        }

        if (!file.isDirectory()) {
            return false;
        }

        // list() returns null on an I/O error, which is reported as false.
        String[] tempList = file.list();

        if (tempList == null) {
            return false;
        }

        File temp = null;
        // The child path avoids a doubled separator when path already ends with one.
        for (int i = 0; i < tempList.length; i++) {
            //判断文件是否是/结尾
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }

            // Results of file deletes are ignored; flag turns true only when a subdirectory is
            // found, so a folder holding only files returns false even if every file was removed.
            if (temp.isFile()) {
                //删除文件
                temp.delete();
            }

            // Recursion is depth-first: each subdirectory is emptied before delFolder removes it.
            if (temp.isDirectory()) {
                //先删除文件夹里面的文件
                delAllFile(path + "/" + tempList[i]);
                //再删除空文件夹
                delFolder(path + "/" + tempList[i]);
                flag = true;
            }

        }

        return flag;
    }

    /**
     * 删除文件
     *
     * @param filePathAndName
     */
    public static boolean delFile(String filePathAndName) {
        boolean flag = false;
        try {
            File myDelFile = new File(filePathAndName);
            //删除文件
            flag = myDelFile.delete();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

}
