/*
 * Callback that gets FileInfo lists keyed by string, and per-file delete outcomes answered with a
 * boolean.
 */
package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.FileInfo;

import java.util.List;
import java.util.Map;

public interface LargerFileListener {
	void result(Map<String, List<FileInfo>> map);

	boolean delResult(boolean success, String file);

}
