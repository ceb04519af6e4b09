// Stand-in for the NCalendar calendar view library (com.necer), which no registry serves: the type of the
// calendar page that reports a date change (here the month grid of Miui10Calendar).
package com.necer.calendar;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseCalendar extends LinearLayout {

    BaseCalendar(Context context) {
        super(context);
    }
}
