package com.bririvio.intelligent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The volume screen's bar area; a plain view, the screen lays the levels out around it.
 */
public class VolumeView extends View {

    /**
     * Draws nothing of its own. Only the constructors are defined, so it behaves as a plain View.
     */
    public VolumeView(Context context) {
        super(context);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
