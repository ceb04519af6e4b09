/*
 * Defines integer codes for the ad platforms, each a distinct single bit (1, 2, 4), and a Platform
 * wrapper that stores one such code unchanged so it can be compared later.
 */
package com.cynelin.weather.adhelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告的一些属性
 */
public class ADClubEnum {


    /**
     * 平台
     */
    public static class Platform {

        /**
         * 平台类型
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface PlatformDefault {
        }

        private final int mValue;

        /**
         * 腾讯
         */
        public static final int TENCENT = 0x00000001;

        /**
         * 今日头条
         */
        public static final int TODAYNEWS = 0x00000002;

        /**
         * 快手
         */
        public static final int KUAIS = 0x00000004;

        /**
         * The value is stored exactly as given; the annotation is kept only in source, so nothing
         * checks the value at runtime.
         */
        public Platform(@PlatformDefault int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
