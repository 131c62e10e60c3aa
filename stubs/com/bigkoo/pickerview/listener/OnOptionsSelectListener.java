/*
 * Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (Android-PickerView, not
 * served here).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * The rows picked in the three wheels (a one-list picker gives 0 for the other two) and the
     * submit button.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
