// Stand-in for the NCalendar calendar view library (com.necer), which no registry serves: the Gregorian to Chinese
// lunar conversion, handed on to the served cn.6tail:lunar package.
package com.necer.utils;

import com.necer.entity.CalendarDate;
import com.necer.entity.Lunar;
import com.nlf.calendar.Solar;

import org.joda.time.LocalDate;

public class CalendarUtil {

    public static CalendarDate getCalendarDate(LocalDate localDate) {
        com.nlf.calendar.Lunar source = Solar.fromYmd(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth()).getLunar();
        Lunar lunar = new Lunar();
        lunar.chineseEra = source.getYearInGanZhi();
        lunar.animals = source.getYearShengXiao();
        // getMonthInChinese gives "闰四" for a leap fourth month.
        lunar.lunarMonthStr = source.getMonthInChinese() + "月";
        lunar.lunarDayStr = source.getDayInChinese();
        CalendarDate calendarDate = new CalendarDate();
        calendarDate.lunar = lunar;
        return calendarDate;
    }
}
