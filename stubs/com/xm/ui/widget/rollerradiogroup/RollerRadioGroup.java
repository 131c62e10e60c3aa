// Stand-in for the XM UI library (not served by any registry): a row of choices (no caller fills it here).
package com.xm.ui.widget.rollerradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RollerRadioGroup extends LinearLayout {

    public interface OnRollerListener {
        void onItemSelected(RollerRadioGroup group, int position, int previous);
    }

    private final List<Object> data = new ArrayList<>();
    private int selected;
    private OnRollerListener listener;

    public RollerRadioGroup(Context context) {
        this(context, null);
    }

    public RollerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public List getData() {
        return data;
    }

    public void setOnRollerListener(OnRollerListener l) {
        listener = l;
    }
}
