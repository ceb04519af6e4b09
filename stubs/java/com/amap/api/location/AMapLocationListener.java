// Stand-in for the AMap location SDK, which no registry serves: the receiver of location results.
package com.amap.api.location;

/**
 * Receives each result of an AMapLocationClient on the main thread, a fix or an error.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
