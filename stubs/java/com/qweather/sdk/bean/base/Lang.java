// Stand-in for the QWeather Android SDK, which no registry serves: the answer language.
package com.qweather.sdk.bean.base;

/**
 * Language of the answer's texts. The stand-in's data is written in simplified Chinese only.
 */
public enum Lang {
    ZH_HANS
}
