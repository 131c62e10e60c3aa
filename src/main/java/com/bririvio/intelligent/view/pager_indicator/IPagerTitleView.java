package com.bririvio.intelligent.view.pager_indicator;

/**
 * A tab title of CommonNavigator (it must be a View).
 */
public interface IPagerTitleView {
    /**
     * totalCount is the number of titles in the row, which can be less than the adapter's count.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * The page of this title is being left; leavePercent goes from 0 to 1.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * The page of this title is being entered; enterPercent goes from 0 to 1.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
