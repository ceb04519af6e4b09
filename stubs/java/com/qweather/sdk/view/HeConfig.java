// Stand-in for the QWeather Android SDK, which no registry serves: the SDK's account settings.
package com.qweather.sdk.view;

/**
 * Holds the account the app signs in with and whether it talks to the development or the
 * business service. The stand-in's data comes from the app's own server setting either way
 * (see QWeather), so these are only kept for the app to set.
 */
public class HeConfig {
    private static String sPublicId;
    private static String sKey;
    private static boolean sDevService;

    public static void init(String publicId, String key) {
        sPublicId = publicId;
        sKey = key;
    }

    public static void switchToDevService() {
        sDevService = true;
    }

    public static void switchToBizService() {
        sDevService = false;
    }
}
