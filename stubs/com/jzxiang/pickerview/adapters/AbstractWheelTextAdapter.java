/*
 * Stand-in for com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter of the TimePickerDialog
 * library (not served here): the items of a wheel as texts. Base of the app's WeeKAdapter.
 */
package com.jzxiang.pickerview.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();
}
