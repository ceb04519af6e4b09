// Stand-in for the AMap location SDK, which no registry serves: how a client locates.
package com.amap.api.location;

/**
 * How an AMapLocationClient locates: once or every interval ms, giving up on a fix after the
 * timeout (ms).
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** Every enabled provider (satellite and network) may give the fix. */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocation;
    private long httpTimeOut = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public void setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    AMapLocationMode getLocationMode() {
        return locationMode;
    }

    long getInterval() {
        return interval;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getHttpTimeOut() {
        return httpTimeOut;
    }
}
