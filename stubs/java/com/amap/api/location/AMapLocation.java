// Stand-in for the AMap location SDK, which no registry serves: one location result.
package com.amap.api.location;

/**
 * One location result: error code 0 with the coordinates and, where the platform geocoder knows
 * them, the district and place name ("" otherwise); or a non-zero error code.
 */
public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    /** Neither fine nor coarse location permission is granted. */
    public static final int ERROR_NO_PERMISSION = 1;
    /** No enabled provider gave a fix in time. */
    public static final int ERROR_NO_FIX = 2;

    private int errorCode;
    private double longitude;
    private double latitude;
    private String district = "";
    private String poiName = "";

    public AMapLocation() {
    }

    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    AMapLocation(double longitude, double latitude, String district, String poiName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.district = district;
        this.poiName = poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }
}
