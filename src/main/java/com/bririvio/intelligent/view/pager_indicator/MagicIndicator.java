/*
 * Holds at most one CommonNavigator as its only child and passes each ViewPager callback to it
 * unchanged. setNavigator replaces the child and triggers the navigator's build. Callbacks that
 * arrive before a navigator is set are dropped.
 */
package com.bririvio.intelligent.view.pager_indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The tab bar above a ViewPager; it hosts a CommonNavigator and passes the pager's moves to it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so its titles are not rebuilt.
        if (mNavigator == navigator) {
            return;
        }
        mNavigator = navigator;
        // The old navigator is removed even when the new one is null, which leaves the bar empty.
        removeAllViews();
        if (mNavigator != null) {
            addView(mNavigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Called after addView, so the navigator builds its titles once it is in place here; a
            // navigator set before this has no title row.
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
