// Stand-in for the QWeather Android SDK, which no registry serves: the kinds of life index.
package com.qweather.sdk.bean.base;

/**
 * Kinds of life index, each with the type code the per-location records carry (the codes the
 * app's LiveUtils maps to its icons).
 */
public enum IndicesType {
    SPT("1"),
    CW("2"),
    DRSG("3"),
    FIS("4"),
    UV("5"),
    TRAV("6"),
    AG("7"),
    FLU("9"),
    PTFC("15");

    private final String code;

    IndicesType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
