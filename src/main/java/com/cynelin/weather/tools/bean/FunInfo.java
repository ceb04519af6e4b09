/*
 * Describes one shortcut entry: a function id plus either resource ids for its icon, name and
 * description or an icon URL and a text name. The getInstance overloads build an entry from one of
 * these combinations. Fields an overload does not set keep their defaults, 0 for ids and null for
 * strings. The FunIdEnum constants are the function ids that other screens pass around, for
 * example to preference checks and to the result page.
 */
package com.cynelin.weather.tools.bean;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 快捷功能入口信息
 */
public class FunInfo {

    /**
     * Groups the function ids as plain int constants from 0 to 16 rather than as enum objects; the
     * ids themselves need no instance of this class.
     */
    public static class FunIdEnum {
        public static final int MEMORY = 0;                        // 内存
        public static final int BATTERY = 1;                    // 电池
        public static final int CPU = 2;                        // CPU
        public static final int GARBAGE = 3;                    // 垃圾清理
        public static final int CLIPBOARD = 4;                    // 剪切板清理
        public static final int BROWSER = 5;                    // 手机浏览器
        public static final int WX = 6;                            // 微信专清
        public static final int QQ = 7;                            //QQ专清
        public static final int APP_MANAGER = 8;                // 应用管理

        public static final int LARGER_FILE = 9;                // 大文件扫描
        public static final int SIMILAR_IMG = 10;                // 相似图片
        public static final int NOTIFY_MANAGER = 11;        // 通知管理

        public static final int GAME_SPEED = 12;                // 游戏加速
        public static final int VIRUS = 13;                    // 病毒查杀
        public static final int RED_PAPER = 14;                // 微信红包
        public static final int AD = 15;                        // 广告
        public static final int NET = 16;                        // 网络信号

        /**
         * Wraps a single int that getValue returns; the constructor does not check it against the
         * constants.
         */
        public FunIdEnum(int mValue) {
            this.mValue = mValue;
        }

        private final int mValue;

        public int getValue() {
            return mValue;
        }

        /**
         * Source-retention IntDef: lint flags an int argument marked with it that is not one of
         * these 17 constants, and nothing of it remains at runtime.
         */
        @IntDef(value = {
                FunIdEnum.MEMORY,
                FunIdEnum.BATTERY,
                FunIdEnum.CPU,
                FunIdEnum.GARBAGE,
                FunIdEnum.CLIPBOARD,
                FunIdEnum.BROWSER,
                FunIdEnum.WX,
                FunIdEnum.QQ,
                FunIdEnum.APP_MANAGER,
                FunIdEnum.LARGER_FILE,
                FunIdEnum.SIMILAR_IMG,
                FunIdEnum.NOTIFY_MANAGER,
                FunIdEnum.GAME_SPEED,
                FunIdEnum.VIRUS,
                FunIdEnum.RED_PAPER,
                FunIdEnum.AD,
                FunIdEnum.NET
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface FunIdEnumDefault {
        }
    }

    private static int id;
    private int funId;
    private int iconId;
    private String iconUrl;
    private String name;
    private int nameId;
    private int descId;

    public FunInfo() {
    }

    /**
     * Builds a resource-based entry; the icon URL, name and description id stay unset.
     */
    public static FunInfo getInstance(@FunIdEnum.FunIdEnumDefault int funId,
                                      int iconId, int nameId) {
        FunInfo funInfo = new FunInfo();
        funInfo.setFunId(funId);
        funInfo.setIconId(iconId);
        funInfo.setNameId(nameId);
        return funInfo;
    }

    /**
     * Builds an entry from a URL and plain text; iconId, nameId and descId stay 0.
     */
    public static FunInfo getInstance(@FunIdEnum.FunIdEnumDefault int funId,
                                      String iconUrl, String name) {
        FunInfo funInfo = new FunInfo();
        funInfo.setFunId(funId);
        funInfo.setIconUrl(iconUrl);
        funInfo.setName(name);
        return funInfo;
    }

    /**
     * Like the three-int overload, but it also sets the description resource id.
     */
    public static FunInfo getInstance(@FunIdEnum.FunIdEnumDefault int funId, int iconId, int nameId, int descId) {
        FunInfo funInfo = new FunInfo();
        funInfo.setFunId(funId);
        funInfo.setIconId(iconId);
        funInfo.setNameId(nameId);
        funInfo.setDescId(descId);
        return funInfo;
    }


    public int getFunId() {
        return funId;
    }

    public void setFunId(int funId) {
        this.funId = funId;
    }


    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getDescId() {
        return descId;
    }

    public void setDescId(int descId) {
        this.descId = descId;
    }
}
