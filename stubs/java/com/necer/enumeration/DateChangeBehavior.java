// Stand-in for the NCalendar calendar view library (com.necer), which no registry serves: what caused a date change.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE, CLICK, PAGE, CLICK_PAGE, API
}
