package com.bririvio.intelligent.view.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The BLE lock screens' slide-to-open control: OpenLockSlipButton under the name their layouts give.
 */
public class OpenBleLockSlipButton extends OpenLockSlipButton {

    /**
     * Adds no behaviour. Inflation uses the two-argument constructor, and all three pass straight
     * through.
     */
    public OpenBleLockSlipButton(Context context) {
        super(context);
    }

    public OpenBleLockSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenBleLockSlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
