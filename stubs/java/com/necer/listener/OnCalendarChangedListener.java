// Stand-in for the NCalendar calendar view library (com.necer), which no registry serves: the date change callback.
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {

    /**
     * year and month (1 to 12) are those of the shown page; localDate is the selected day.
     */
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior);
}
