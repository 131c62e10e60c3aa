// Stand-in for the XM UI library (not served by any registry): the bar that holds the spots of a SpotsDialog.
package com.xm.ui.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProgressLayout extends FrameLayout {
    private static final int SPOTS_COUNT = 5;

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSpotsCount() {
        return SPOTS_COUNT;
    }
}
