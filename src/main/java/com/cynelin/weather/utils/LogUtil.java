/*
 * Thin wrappers over android.util.Log that drop every message unless DebugUtils.isDebug() returns
 * true. Each one-argument overload logs under the fixed tag DEFAULT_TAG by delegating to its
 * two-argument form, so the debug check always happens there.
 */
package com.cynelin.weather.utils;

import android.util.Log;

public class LogUtil {
    private static final String DEFAULT_TAG = "VOICE_TAG";

    public static void v(String tag, String content) {
        if (DebugUtils.isDebug()) {
            Log.v(tag, content);
        }
    }

    public static void v(String content) {
        v(DEFAULT_TAG, content);
    }

    public static void d(String tag, String content) {
        if (DebugUtils.isDebug()) {
            Log.d(tag, content);
        }
    }

    public static void d(String content) {
        d(DEFAULT_TAG, content);
    }

    public static void i(String tag, String content) {
        if (DebugUtils.isDebug()) {
            Log.i(tag, content);
        }
    }

    public static void i(String content) {
        if (DebugUtils.isDebug()) {
            i(DEFAULT_TAG, content);
        }
    }

    public static void w(String tag, String content) {
        if (DebugUtils.isDebug()) {
            Log.w(tag, content);
        }
    }

    public static void w(String content) {
        w(DEFAULT_TAG, content);
    }

    /**
     * Passes ex through to Log.w so that its stack trace is logged with the message.
     */
    public static void w(String tag, String content, Throwable ex) {
        if (DebugUtils.isDebug()) {
            Log.w(tag, content, ex);
        }
    }

    public static void e(String tag, String content) {
        if (DebugUtils.isDebug()) {
            Log.e(tag, content);
        }
    }

    public static void e(String content) {
        e(DEFAULT_TAG, content);
    }

}
