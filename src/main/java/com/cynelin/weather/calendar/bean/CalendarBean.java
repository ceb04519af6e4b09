/*
 * Holds one response envelope from a calendar lookup: an API name, a numeric error code with its
 * reason text, and a result given as a flat map of string keys to string values. Plain getters and
 * setters expose each field, and the class is Serializable so it can be passed between components.
 */
package com.cynelin.weather.calendar.bean;

import java.io.Serializable;
import java.util.Map;

public class CalendarBean implements Serializable {
    private String ApiName;
    private int ErrorCode;
    private String ErrorReason;
    /**
     * The result stays a map of strings here. The typed fields live in CalendarResult, and nothing
     * in this class converts one into the other.
     */
    private Map<String,String> Result;

    public String getApiName() {
        return ApiName;
    }

    public void setApiName(String apiName) {
        ApiName = apiName;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorReason() {
        return ErrorReason;
    }

    public void setErrorReason(String errorReason) {
        ErrorReason = errorReason;
    }

    public Map<String, String> getResult() {
        return Result;
    }

    public void setResult(Map<String, String> result) {
        Result = result;
    }
}
