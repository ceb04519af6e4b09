/*
 * Integer codes for the kind of network connection, grouped by tens: 0 is unknown, 10 is Wi-Fi,
 * the 50s and 60s are mobile radio technologies, and 70 is LTE.
 */
package com.cynelin.weather.utils;

public class MoboNetworkType {
    public static final int MOBO_NETWORK_TYPE_UNKNOWN = 0;
    public static final int MOBO_NETWORK_TYPE_WIFI = 10;

    /**
     * Codes 51 to 55 name older 2G-era technologies.
     */
    public static final int MOBO_NETWORK_TYPE_GPRS = 51;
    public static final int MOBO_NETWORK_TYPE_EDGE = 52;
    public static final int MOBO_NETWORK_TYPE_CDMA = 53;

    public static final int MOBO_NETWORK_TYPE_1xRTT = 54;
    public static final int MOBO_NETWORK_TYPE_IDEN = 55;
    /**
     * Codes 61 to 69 name 3G-era technologies such as HSPA, EV-DO and UMTS.
     */
    public static final int MOBO_NETWORK_TYPE_HSDPA = 61;
    public static final int MOBO_NETWORK_TYPE_HSUPA = 62;
    public static final int MOBO_NETWORK_TYPE_HSPA = 63;
    public static final int MOBO_NETWORK_TYPE_HSPAP = 64;


    public static final int MOBO_NETWORK_TYPE_EVDO_0 = 65;
    public static final int MOBO_NETWORK_TYPE_EVDO_A = 66;
    public static final int MOBO_NETWORK_TYPE_EVDO_B = 67;
    public static final int MOBO_NETWORK_TYPE_UMTS = 68;
    public static final int MOBO_NETWORK_TYPE_EHRPD = 69;

    public static final int MOBO_NETWORK_TYPE_LTE = 70;
}
