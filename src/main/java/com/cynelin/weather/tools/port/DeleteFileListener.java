/*
 * Callback that gets a delete outcome for a path and returns a boolean.
 */
package com.cynelin.weather.tools.port;

public interface DeleteFileListener {

    boolean delResult(boolean success, String path);
}
