// Stand-in for the QWeather Android SDK, which no registry serves: the status of an answer.
package com.qweather.sdk.bean.base;

/**
 * Status of an answer. The stand-in hands beans on only when the data was found, so OK is the
 * only status a listener's onSuccess sees; anything else reaches onError.
 */
public enum Code {
    OK("200");

    private final String code;

    Code(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
