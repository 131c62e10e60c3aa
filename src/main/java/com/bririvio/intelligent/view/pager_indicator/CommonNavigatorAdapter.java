package com.bririvio.intelligent.view.pager_indicator;

import android.content.Context;

/**
 * Gives CommonNavigator its titles and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * May return null, and the navigator then shows no indicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
