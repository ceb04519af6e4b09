// Stand-in for the NCalendar calendar view library (com.necer), which no registry serves: a vertical layout whose
// first child is the month grid of the selected day (Sunday first), followed by the layout's own children. One day is
// selected at all times, today at start. Tapping a day selects it, a sideways swipe over the grid pages to the next
// or previous month (same day of month, or that month's last day), toToday() goes back to today. The listener is
// called once for the selected day when it is set, then on every change.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;

import org.joda.time.LocalDate;

public class Miui10Calendar extends LinearLayout {
    private static final String WEEK_NAMES = "日一二三四五六";
    private final MonthGrid monthGrid;
    private LocalDate selectedDate = new LocalDate();
    private OnCalendarChangedListener onCalendarChangedListener;

    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthGrid = new MonthGrid(context);
        addView(monthGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthGrid.show();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        this.onCalendarChangedListener = onCalendarChangedListener;
        select(selectedDate, DateChangeBehavior.INITIALIZE);
    }

    public void toToday() {
        select(new LocalDate(), DateChangeBehavior.API);
    }

    private void select(LocalDate date, DateChangeBehavior behavior) {
        selectedDate = date;
        monthGrid.show();
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onCalendarChange(monthGrid, date.getYear(), date.getMonthOfYear(), date, behavior);
        }
    }

    /** A row of week names and six rows of seven day cells; a cell's tag is its date, null outside the month. */
    private class MonthGrid extends BaseCalendar {
        private final TextView[] cells = new TextView[42];
        private float downX;

        MonthGrid(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int height = (int) (40 * getResources().getDisplayMetrics().density);
            for (int row = 0; row < 7; row++) {
                LinearLayout line = new LinearLayout(context);
                for (int col = 0; col < 7; col++) {
                    TextView cell = new TextView(context);
                    cell.setGravity(Gravity.CENTER);
                    if (row == 0) {
                        cell.setText(String.valueOf(WEEK_NAMES.charAt(col)));
                        cell.setTextColor(Color.GRAY);
                    } else {
                        cells[(row - 1) * 7 + col] = cell;
                        cell.setOnClickListener(v -> {
                            if (v.getTag() != null) {
                                select((LocalDate) v.getTag(), DateChangeBehavior.CLICK);
                            }
                        });
                    }
                    line.addView(cell, new LinearLayout.LayoutParams(0, height, 1));
                }
                addView(line);
            }
        }

        void show() {
            LocalDate first = selectedDate.withDayOfMonth(1);
            int offset = first.getDayOfWeek() % 7;
            int days = first.dayOfMonth().getMaximumValue();
            LocalDate today = new LocalDate();
            for (int i = 0; i < cells.length; i++) {
                int day = i - offset + 1;
                LocalDate date = day >= 1 && day <= days ? first.withDayOfMonth(day) : null;
                TextView cell = cells[i];
                cell.setTag(date);
                cell.setText(date == null ? "" : String.valueOf(day));
                boolean selected = selectedDate.equals(date);
                cell.setBackgroundColor(selected ? 0xFF32A6FF : Color.TRANSPARENT);
                cell.setTextColor(selected ? Color.WHITE : today.equals(date) ? 0xFF32A6FF : 0xFF333333);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > getWidth() / 4f) {
                // A swipe: the touched cell is not clicked, the page turns.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                select(selectedDate.plusMonths(event.getX() < downX ? 1 : -1), DateChangeBehavior.PAGE);
                return true;
            }
            super.dispatchTouchEvent(event);
            return true;
        }
    }
}
