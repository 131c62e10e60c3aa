// Stand-in for the XM UI library (not served by any registry): the list of (key, value) choices under a
// list item (no caller fills it here); a tap on a row selects it.
package com.xm.ui.widget.listselectitem.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.ui.widget.listselectitem.extra.adapter.ExtraSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExtraSpinner<M> extends LinearLayout {
    private final List<String> keys = new ArrayList<>();
    private final List<M> values = new ArrayList<>();
    private int selected = -1;
    private ExtraSpinnerAdapter.OnExtraSpinnerItemListener listener;

    public ExtraSpinner(Context context) {
        this(context, null);
    }

    public ExtraSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.OnExtraSpinnerItemListener l) {
        listener = l;
    }

    public M getSelectedValue() {
        return selected < 0 ? null : values.get(selected);
    }
}
