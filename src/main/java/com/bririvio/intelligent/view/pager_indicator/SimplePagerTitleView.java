package com.bririvio.intelligent.view.pager_indicator;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text title that takes the selected or the normal colour (and, when set, background) as its
 * page is selected or left.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    protected int mSelectedBgRes;
    protected int mNormalBgRes;
    /** Whether the colour is blended while the pager scrolls (ColorTransitionPagerTitleView). */
    protected boolean mEval = true;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        // A long title stays on one line with an ellipsis rather than wrapping.
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Colours default to 0, which is transparent, until they are set.
        setTextColor(mSelectedColor);
        // A resource id of 0 means none, so the current background is left as it is.
        if (mSelectedBgRes != 0) {
            setBackgroundResource(mSelectedBgRes);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (mNormalBgRes != 0) {
            setBackgroundResource(mNormalBgRes);
        }
    }

    /**
     * Nothing changes while scrolling here. ColorTransitionPagerTitleView overrides this and
     * onEnter.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    /**
     * @param drawableRes background of the selected title
     */
    public void setSelectedBgColor(int drawableRes) {
        // Takes a resource id for setBackgroundResource, not a colour value.
        mSelectedBgRes = drawableRes;
    }

    /**
     * @param drawableRes background of the other titles
     */
    public void setNormalBgColor(int drawableRes) {
        mNormalBgRes = drawableRes;
    }

    public void setEval(boolean eval) {
        mEval = eval;
    }
}
