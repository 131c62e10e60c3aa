/*
 * Builds its view tree in init: a horizontal scroll view holding a frame with the row of titles
 * and, layered over that row, a container for the indicator. Both the titles and the indicator
 * come from the adapter. init runs only once the navigator is attached to a MagicIndicator, or
 * again on setAdapter after that. onLayout measures every title, passes the bounds to the
 * indicator, and, when the pager is idle, scrolls the row to the current title. The pager
 * callbacks then keep the titles, the indicator and the scroll position in step with
 * mCurrentIndex.
 */
package com.bririvio.intelligent.view.pager_indicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The titles in a row (scrolling sideways when they are wider than the screen) with the indicator
 * over them. The adapter gives the titles and the indicator; MagicIndicator passes the pager's
 * moves in.
 */
public class CommonNavigator extends FrameLayout {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * One rectangle per title child, in order, refilled on each layout; index i matches title
     * child i.
     */
    private final List<Rect> mTitleBounds = new ArrayList<>();
    /**
     * The selected page; it survives a rebuild and is reset to 0 when the new adapter has fewer
     * titles.
     */
    private int mCurrentIndex;
    /**
     * The latest pager scroll state; 0 is idle, and only then does layout scroll the row.
     */
    private int mScrollState;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        // Before the navigator is attached there is no title row yet, so the adapter is only
        // stored and is used later by onAttachToMagicIndicator.
        if (mTitleContainer != null) {
            init();
        }
    }

    /**
     * The row of titles; there is one only after MagicIndicator.setNavigator.
     */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    void onAttachToMagicIndicator() {
        init();
    }

    private void init() {
        // Every call throws away the previous tree and builds a new one, so the titles and the
        // indicator are always fresh views from the adapter.
        removeAllViews();
        Context context = getContext();
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);

        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(context);
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator container fills the same frame as the title row, so title bounds measured
        // in that frame also serve as the indicator's coordinates.
        content.addView(mIndicatorContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The old indicator is dropped before the adapter check, so without an adapter no events
        // go to a stale indicator.
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            // A title that is not a View is skipped, so the number of children can be lower than
            // getCount.
            if (titleView instanceof View) {
                mTitleContainer.addView((View) titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // For example, index 4 with a new adapter of 3 titles falls back to 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }
        // Applies the selected and normal look at once, before any pager event arrives.
        selectTitles(mCurrentIndex);
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        // Title positions come from the children's left and right within the row, which sits at
        // the frame's origin.
        mTitleBounds.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            mTitleBounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleBounds);
        }
        // While the user drags or the pager settles, the row is not moved by layout.
        if (mScrollState == 0) {
            scrollToTitle(mCurrentIndex);
        }
    }

    private int titleCount() {
        // Zero before init, so the selection and scroll handlers loop over nothing.
        return mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
    }

    private IPagerTitleView titleAt(int index) {
        View v = mTitleContainer.getChildAt(index);
        // Null for a child that is not a title view; callers skip it.
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    private void selectTitles(int index) {
        int count = titleCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == index) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    private void scrollToTitle(int index) {
        // Does nothing before the first layout, when no bounds are known yet, and for an index
        // outside them.
        if (mScrollView == null || index < 0 || index >= mTitleBounds.size()) {
            return;
        }
        Rect bounds = mTitleBounds.get(index);
        // Centres the title in the visible width; a title centred at x = 500 in a 400 px view
        // gives 300. A title near the start gives a negative target, which is clamped to 0.
        int target = bounds.centerX() - mScrollView.getWidth() / 2;
        mScrollView.smoothScrollTo(Math.max(0, target), 0);
    }

    /**
     * Position and offset come straight from ViewPager: position is the left page of the pair
     * being shown, and offset runs from 0 to 1 toward the next page.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleContainer == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleCount();
        IPagerTitleView leaving = position >= 0 && position < count ? titleAt(position) : null;
        // At position 2 with offset 0.3, title 2 is told it is 30% left and title 3 that it is 30%
        // entered. On the last page there is no entering title.
        IPagerTitleView entering = position + 1 < count ? titleAt(position + 1) : null;
        if (leaving != null) {
            leaving.onLeave(position, count, positionOffset, true);
        }
        if (entering != null) {
            entering.onEnter(position + 1, count, positionOffset, true);
        }
    }

    public void onPageSelected(int position) {
        if (mTitleContainer == null) {
            return;
        }
        // The new index is kept so that a later layout or rebuild restores this selection.
        mCurrentIndex = position;
        selectTitles(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        scrollToTitle(position);
    }

    public void onPageScrollStateChanged(int state) {
        // Stored before it is forwarded, so the next layout knows whether it may scroll.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
