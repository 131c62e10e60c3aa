/*
 * A month calendar view. init builds a header and a fixed 6×7 grid of TextViews once. showCalendar
 * then refills every cell for the month shown: its number, color, background, and the date string
 * in cellDates that the cell's click listener reports. The public methods change state (day limit,
 * marks, month) and redraw through showCalendar. Only lastMonth and nextMonth also notify the
 * date-changed listener.
 */
package com.bririvio.intelligent.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The month calendar of the date pop-ups (albums, alarm records): a row of weekday names (Sunday
 * first) and six weeks of days, the days of the months before and after included. Days can be
 * marked with a background; with showCalendarLimitDays only the last days up to today are drawn
 * as pickable. Clicking a day gives its row, column and "yyyy-MM-dd".
 */
public class KCalendar extends LinearLayout {
    /**
     * Header starts on Sunday to match the grid's first column.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;
    private static final int COLS = 7;
    private static final int COLOR_DAY = Color.parseColor("#333333");
    private static final int COLOR_OTHER = Color.parseColor("#BBBBBB");
    private static final int COLOR_TODAY = Color.parseColor("#1E88E5");

    private int calendarYear;
    private int calendarMonth;
    /**
     * A negative value means no limit. With 0, the first pickable day is tomorrow, so no day is
     * drawn as pickable.
     */
    private int limitDays = -1;
    private final TextView[][] cells = new TextView[ROWS][COLS];
    /**
     * Same indices as cells; showCalendar refills every entry, and init calls it, so each entry
     * holds a date after construction.
     */
    private final String[][] cellDates = new String[ROWS][COLS];
    /**
     * Marks keyed by "yyyy-MM-dd", mapped to drawable resources. They are kept across month
     * changes and applied to whichever cell shows that date.
     */
    private final Map<String, Integer> dayBgs = new HashMap<>();
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    public KCalendar(Context context) {
        super(context);
        init();
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // 40 dp converted to pixels for every header and day cell.
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(getContext());
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(name);
            tv.setTextColor(COLOR_OTHER);
            header.addView(tv, new LayoutParams(0, cellHeight, 1));
        }
        addView(header);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout week = new LinearLayout(getContext());
            for (int col = 0; col < COLS; col++) {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                final int r = row;
                final int c = col;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are reported for every cell, including grey ones outside the
                        // month or the day limit; pickability affects only color.
                        if (onCalendarClickListener != null && cellDates[r][c] != null) {
                            onCalendarClickListener.onCalendarClick(r, c, cellDates[r][c]);
                        }
                    }
                });
                cells[row][col] = tv;
                week.addView(tv, new LayoutParams(0, cellHeight, 1));
            }
            addView(week);
        }
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so +1 gives the 1..12 month that showCalendar expects.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private static String format(Calendar day) {
        // The Locale.US, zero-padded format makes keys such as "yyyy-03-05" match the strings used
        // for marks and today.
        return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar startOfDay(Calendar day) {
        // Cloned so the caller's Calendar is left unchanged.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Shows the month (1..12) of the year.
     */
    private void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so each cell's day is at midnight and compares by date
        // with startOfDay(today).
        day.clear();
        day.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st. DAY_OF_WEEK minus SUNDAY runs from 0 to
        // 6, so a month starting on Wednesday steps back 3 days. The 42 cells always cover the
        // month, since at most 6 + 31 = 37 are needed.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));

        Calendar today = startOfDay(Calendar.getInstance());
        Calendar firstPickable = (Calendar) today.clone();
        // The window ends today and starts limitDays - 1 days earlier, so 7 covers today and the
        // six days before it.
        firstPickable.add(Calendar.DAY_OF_MONTH, -(limitDays - 1));
        String todayText = format(today);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                TextView tv = cells[row][col];
                String date = format(day);
                cellDates[row][col] = date;
                tv.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                boolean inMonth = day.get(Calendar.MONTH) == month - 1;
                // The limit applies to all 42 cells, including days of the neighbouring months.
                boolean pickable = limitDays < 0
                        || (!day.before(firstPickable) && !day.after(today));
                if (!inMonth || !pickable) {
                    tv.setTextColor(COLOR_OTHER);
                } else {
                    // The today color is used only when today is in the shown month and pickable.
                    tv.setTextColor(date.equals(todayText) ? COLOR_TODAY : COLOR_DAY);
                }
                Integer bg = dayBgs.get(date);
                if (bg != null) {
                    tv.setBackgroundResource(bg);
                } else {
                    // Cells are reused between months, so a mark must be cleared here or it would
                    // stay on a different date.
                    tv.setBackground(null);
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    /**
     * @return the month shown, 1..12
     */
    public int getCalendarMonth() {
        return calendarMonth;
    }

    /**
     * Shows the month and draws only the last {@code days} days up to today as pickable.
     */
    public void showCalendarLimitDays(int year, int month, int days) {
        // The limit stays for later redraws, including lastMonth and nextMonth, until a negative
        // value is passed.
        limitDays = days;
        showCalendar(year, month);
    }

    /**
     * Marks the day ("yyyy-MM-dd") with a background drawable.
     */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        dayBgs.put(date, drawableRes);
        // Redraws the current month without notifying the date-changed listener.
        showCalendar(calendarYear, calendarMonth);
    }

    public void removeAllBgColor() {
        dayBgs.clear();
        showCalendar(calendarYear, calendarMonth);
    }

    public void lastMonth() {
        // January wraps to December of the previous year.
        if (calendarMonth == 1) {
            showCalendar(calendarYear - 1, 12);
        } else {
            showCalendar(calendarYear, calendarMonth - 1);
        }
        dateChanged();
    }

    public void nextMonth() {
        if (calendarMonth == 12) {
            showCalendar(calendarYear + 1, 1);
        } else {
            showCalendar(calendarYear, calendarMonth + 1);
        }
        dateChanged();
    }

    /**
     * Called after the redraw, so the listener receives the new year and month.
     */
    private void dateChanged() {
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        onCalendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        onCalendarDateChangedListener = listener;
    }
}
