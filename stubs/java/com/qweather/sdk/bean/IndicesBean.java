// Stand-in for the QWeather Android SDK, which no registry serves: today's life indices.
package com.qweather.sdk.bean;

import com.qweather.sdk.bean.base.Code;

import java.util.List;

/**
 * Today's life indices of a location, one entry per kind asked for. Plain bean: it is stored as
 * JSON by the app.
 */
public class IndicesBean {
    private Code code;
    private List<DailyBean> dailyList;

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public List<DailyBean> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<DailyBean> dailyList) {
        this.dailyList = dailyList;
    }

    /**
     * One index: its kind (an IndicesType code), name, level (a small number in text) and the
     * category text for that level.
     */
    public static class DailyBean {
        private String type;
        private String name;
        private String level;
        private String category;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
