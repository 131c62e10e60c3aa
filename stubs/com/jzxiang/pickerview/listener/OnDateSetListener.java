/*
 * Stand-in for com.jzxiang.pickerview.listener.OnDateSetListener of the TimePickerDialog library
 * (not served here).
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    /**
     * The time picked, in milliseconds (seconds are zero).
     */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
