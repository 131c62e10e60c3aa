package com.bririvio.intelligent.view.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The doorbell call screen's slide-to-open control: OpenLockSlipButton under the name its binding gives.
 */
public class BrivaroOpenLockSlipButton extends OpenLockSlipButton {

    /**
     * Adds no behaviour. Inflation uses the two-argument constructor, and all three pass straight
     * through.
     */
    public BrivaroOpenLockSlipButton(Context context) {
        super(context);
    }

    public BrivaroOpenLockSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrivaroOpenLockSlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
