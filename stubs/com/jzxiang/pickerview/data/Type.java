/*
 * Stand-in for com.jzxiang.pickerview.data.Type of the TimePickerDialog library (not served here):
 * the wheels a TimePickerDialog shows. Only the types the app uses.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    // year, month, day, hour, minute
    ALL,
    // year, month, day, hour
    YEAR_MONTH_DAY_HOUR,
    // month, day, hour, minute
    MONTH_DAY_HOUR_MIN,
    // hour, minute
    HOURS_MINS
}
