package com.cynelin.weather.tools.utils;

import android.os.Environment;

public class PathUtils {

    /**
     * The external storage folder, without a trailing "/".
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
