/*
 * Smooth scroller that stops with its target row aligned to the top of the list rather than just
 * scrolling it into view.
 */
package com.xm.ui.widget.searchbar.presenter;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopLinearSmoothScroller extends LinearSmoothScroller {

    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

}
