/*
 * Callback interface receiving a WeekPickerDialog and an int value.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.WeekPickerDialog;

public interface OnWeekSetListener {
    void onDateSet(WeekPickerDialog picker, int millseconds);
}
