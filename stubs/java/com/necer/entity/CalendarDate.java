// Stand-in for the NCalendar calendar view library (com.necer), which no registry serves: what is known of one date.
package com.necer.entity;

public class CalendarDate {
    public Lunar lunar;
}
