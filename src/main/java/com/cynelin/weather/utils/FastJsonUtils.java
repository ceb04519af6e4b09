/*
 * Wraps fastjson's JSON class with one static helper per conversion: JSON text to a bean, a bean
 * to text, text to a typed list, or text to a list of string-keyed maps. Each helper forwards
 * straight to JSON, so parse rules and exceptions pass through unchanged.
 */
package com.cynelin.weather.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * 描述：FastJson解析
 *
 */

public class FastJsonUtils {

    /**
     * 将json 转为对象
     */
    public static <T> T getJsonToBean(String pJson, Class<T> pClass) {
        return JSON.parseObject(pJson, pClass);
    }


    /**
     * 将对象转为json
     *
     * @param pBean 实体
     */
    public static String getBeanToJson(Object pBean) {
        return JSON.toJSONString(pBean);
    }


    /**
     * 将json转为list
     */
    public static <T> List<T> getJsonToList(String pJson, Class<T> pClass) {
        return JSON.parseArray(pJson, pClass);
    }


    /**
     * json解析成List<Map<String,Object>>
     */
    public static List<Map<String, Object>> getJsonToListMap(String pJson) {
        // The anonymous TypeReference subclass keeps the full generic type at runtime, which a
        // plain Class argument cannot express.
        return JSON.parseObject(pJson, new TypeReference<List<Map<String, Object>>>() {
        });
    }
}
