// Stand-in for the XM UI library (not served by any registry): a two-state image button (normal / selected image); a click toggles it and asks the listener.
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ButtonCheck extends ImageView {

    public interface OnButtonClickListener {
        /** Returns whether the new state is kept. */
        boolean onButtonClick(ButtonCheck button, boolean isChecked);
    }

    private int normalBg;
    private int selectedBg;
    private int btnValue;
    private OnButtonClickListener listener;

    public ButtonCheck(Context context) {
        this(context, null);
    }

    public ButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            int next = btnValue == 0 ? 1 : 0;
            if (listener == null || listener.onButtonClick(this, next == 1)) {
                setBtnValue(next);
            }
        });
    }

    public void setNormalBg(int resId) {
        normalBg = resId;
        show();
    }

    public void setSelectedBg(int resId) {
        selectedBg = resId;
        show();
    }

    public void setBtnValue(int value) {
        btnValue = value;
        show();
    }

    private void show() {
        int res = btnValue == 1 ? selectedBg : normalBg;
        if (res != 0) {
            setImageResource(res);
        }
    }

    public void setOnButtonClick(OnButtonClickListener l) {
        listener = l;
    }
}
