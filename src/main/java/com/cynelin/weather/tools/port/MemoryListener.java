/*
 * Callback whose single method hands over one MemoryInfo result object.
 */
package com.cynelin.weather.tools.port;

import com.cynelin.weather.tools.bean.MemoryInfo;

public interface MemoryListener {
	void   memoryResult(MemoryInfo memoryInfo);
}
