// Stand-in for the NCalendar calendar view library (com.necer), which no registry serves: the Chinese lunar
// fields of one date, filled by CalendarUtil.
package com.necer.entity;

public class Lunar {
    /** Stem-branch of the lunar year, e.g. "庚子". */
    public String chineseEra;
    /** Zodiac animal of the lunar year, e.g. "鼠". */
    public String animals;
    /** Lunar month, e.g. "四月", "闰四月", "腊月". */
    public String lunarMonthStr;
    /** Lunar day, "初一" to "三十". */
    public String lunarDayStr;
}
