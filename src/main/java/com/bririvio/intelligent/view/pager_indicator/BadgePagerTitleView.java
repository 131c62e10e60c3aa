/*
 * Holds at most one inner title as its only child and forwards each of the four pager events to it
 * unchanged. Swapping the inner title replaces the child. An inner title that is not a View still
 * gets the events but is not shown.
 */
package com.bririvio.intelligent.view.pager_indicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame around a title (where a badge can sit); the pager's events go to the inner title.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    /**
     * Null until setInnerPagerTitleView is called; until then every event is ignored.
     */
    private IPagerTitleView mInnerPagerTitleView;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // Setting the same title again returns early and keeps the current child in place.
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        mInnerPagerTitleView = innerPagerTitleView;
        // Any earlier child is removed before the new one is added, including when the new title
        // is null.
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) {
            // The inner title fills the whole frame.
            addView((View) mInnerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Each callback checks for null, so events that arrive before an inner title is set are
        // dropped.
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
