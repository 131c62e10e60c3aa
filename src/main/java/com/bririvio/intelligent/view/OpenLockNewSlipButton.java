/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to
 * OpenLockSlipButton, so the control draws and reacts exactly as its parent class does.
 */
package com.bririvio.intelligent.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bririvio.intelligent.view.myview.OpenLockSlipButton;

/**
 * The test screen's slide-to-open control: OpenLockSlipButton under the name its layout gives.
 */
public class OpenLockNewSlipButton extends OpenLockSlipButton {

    public OpenLockNewSlipButton(Context context) {
        super(context);
    }

    public OpenLockNewSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenLockNewSlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
