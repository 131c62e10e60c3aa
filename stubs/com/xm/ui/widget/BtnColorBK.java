// Stand-in for the XM UI library (not served by any registry): a key of the preset keypad, a button whose background darkens while pressed.
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BtnColorBK extends Button {
    public BtnColorBK(Context context) {
        super(context);
    }

    public BtnColorBK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
