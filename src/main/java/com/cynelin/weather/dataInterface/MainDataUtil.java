package com.cynelin.weather.dataInterface;

import com.cynelin.weather.city.bean.CityBean;

/**
 * Hands calls on to the DataInterface registered last (the home screen, while resumed); with
 * none registered the calls do nothing.
 */
public class MainDataUtil {
    private static DataInterface sDataInterface;

    public static void setDataInterface(DataInterface dataInterface) {
        sDataInterface = dataInterface;
    }

    public static void setCid(CityBean cityBean) {
        if (sDataInterface != null) {
            sDataInterface.setCid(cityBean);
        }
    }

    public static void deleteId(String cid) {
        if (sDataInterface != null) {
            sDataInterface.deleteID(cid);
        }
    }

    public static void changeBack(String phraseImg, String phrase, String cityId) {
        if (sDataInterface != null) {
            sDataInterface.changeBack(phraseImg, phrase, cityId);
        }
    }

    public static void defaultClosed() {
        if (sDataInterface != null) {
            sDataInterface.defaultClosed();
        }
    }
}
