// Stand-in for the XM UI library (not served by any registry): a spot that runs across the progress bar: xFactor 0..1 places it between 0 and target.
package com.xm.ui.widget.dialog;

import android.content.Context;
import android.view.View;

public class AnimatedView extends View {
    private int target;

    public AnimatedView(Context context) {
        super(context);
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setXFactor(float factor) {
        setX(target * factor);
    }
}
