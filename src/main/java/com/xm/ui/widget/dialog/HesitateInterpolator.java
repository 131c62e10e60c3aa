/*
 * Maps animation progress through square-root curves, rushing near both ends and slowing around
 * the midpoint.
 */
package com.xm.ui.widget.dialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {
    private static double POW = 0.5;

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5) {
            return 0.5f * (float) Math.pow((input * 2.0f), POW);
        } else {
            return (-0.5f * (float) Math.pow(((1.0f - input) * 2.0f), POW) + 1);
        }
    }

}
