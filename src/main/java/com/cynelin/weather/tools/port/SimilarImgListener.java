/*
 * Callback that gets FileInfo lists grouped under string keys, plus per-path delete outcomes
 * answered with a boolean.
 */
package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.FileInfo;

import java.util.List;
import java.util.Map;

public interface SimilarImgListener {
	void similarImgMap(Map<String, List<FileInfo>> mapList);

	boolean delResult(boolean success, String path);
}
