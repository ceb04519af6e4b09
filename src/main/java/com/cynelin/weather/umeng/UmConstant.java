/*
 * Holds static configuration strings: app keys and secrets for the analytics SDK and for several
 * push channels, plus event ID strings of the kind UmengEvent.onEvent accepts. Only some fields
 * are final. The others can be reassigned at runtime, and every reader sees the last value
 * written.
 */
package com.cynelin.weather.umeng;

public class UmConstant {

    public static final String UMENG_KEY = "YOUR_UMENG_APP_KEY";
    public static String UMENG_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    /**
     * Each event ID here is a distinct four-digit string; keep new ones distinct, since UmengEvent
     * logs only this text to identify an event.
     */
    public static String OPEN_MAIN = "1001";
    public static String OPEN_SPLASH = "1000";
    public static String OPEN_CALENDAR = "1009";
    public static String ADD_CITY = "1007";
    public static String DELETE_CITY = "1008";
    public static String OPEN_EVERY_DAYS = "1006";

    public static String OPEN_WARNING = "1005";

    public static String OPEN_AIR = "1003";
    public static String OPEN_MINUTELY = "1004";

    public static  String WEATHER_LIST = "1002";

    public static String OPEN_NET_SPEED = "1021";
    public static String OPEN_VIRUS = "1020";
    public static String OPEN_SOFT_SPEED = "1019";
    public static String OPEN_LARGEFILE = "1018";
    public static String OPEN_APP_MANAGER = "1017";
    public static String OPEN_QQ = "1016";
    public static String OPEN_WEIXIN = "1015";
    public static String OPEN_GARBAGE = "1014";
    public static String OPEN_MEMORY = "1013";
    public static String OPEN_BATTERY = "1012";
    public static String OPEN_CPU = "1011";
    public static String OPEN_CLEAN = "1010";
    public static String MEMORY_CLEAN = "1022";
    public static String GARBAGE_CLEAN = "1023";
    public static String WEIXIN_CLEAN = "1024";
    public static String QQ_CLEAN = "1025";
    public static String LARGEFILE_CLEAN = "1026";


    // oppo push api
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    /**
     * These push-channel values are final constants, so the compiler inlines them into callers,
     * unlike the non-final event IDs above.
     */
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";

    /**
     * 小米AppId
     */
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";

    /**
     * 魅族AppId
     */
    public static final String MEI_ZU_ID = "填写您在魅族后台APP对应的app id";
    public static final String MEI_ZU_KEY = "填写您在魅族后台APP对应的app key";

    public static final String CHANNEL_DEFAULT_KEY = "UMENG_CHANNEL";
}
