// Stand-in for the XM UI library (not served by any registry): turns a loading image round and round.
package com.xm.ui.widget.icseelogoview.animcontroller;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class ICSeeLogoAnimController {
    public ObjectAnimator createAnim(View view) {
        ObjectAnimator spin = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        spin.setDuration(1000);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.start();
        return spin;
    }
}
