// Stand-in for the QWeather Android SDK, which no registry serves: the area a city lookup searches.
package com.qweather.sdk.bean.base;

/**
 * Area a city lookup searches: the whole city table, or the cities of one country.
 */
public enum Range {
    WORLD(null),
    CN("中国");

    private final String country;

    Range(String country) {
        this.country = country;
    }

    /**
     * The country the lookup is limited to, as the city table names it; null for no limit.
     */
    public String getCountry() {
        return country;
    }
}
