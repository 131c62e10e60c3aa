package com.bririvio.intelligent.view.pager_indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected title of CommonNavigator (it must be a View).
 */
public interface IPagerIndicator {
    /**
     * These values come straight from the pager through MagicIndicator and CommonNavigator.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The bounds of each title, in the navigator's coordinates.
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
