/*
 * Keeps a copy of the title bounds that CommonNavigator passes in. Each scroll step turns that
 * copy into one rectangle, blended between the current and the next title, along the bottom of
 * this view. The colour is blended the same way from a list indexed by page. onDraw only paints
 * the last computed rectangle, so all of the positioning happens in onPageScrolled.
 */
package com.bririvio.intelligent.view.pager_indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line along the bottom of the selected title, sliding with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private float mLineHeight;
    /**
     * Colours by page: page i uses entry i modulo the list size. With no colours the paint keeps
     * its current colour.
     */
    private final List<Integer> mColors = new ArrayList<>();
    private final List<Rect> mTitleBounds = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    /**
     * Set by onPageSelected and used to place the line when new bounds arrive.
     */
    private int mSelectedIndex;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // The default thickness is 3 dp, rounded to pixels.
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A height of 0 or less hides the line; before any bounds arrive the rectangle is still
        // empty.
        if (mLineHeight > 0) {
            canvas.drawRect(mLineRect, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without bounds there is nothing to place, so the rectangle stays as it was.
        if (mTitleBounds.isEmpty()) {
            return;
        }
        int last = mTitleBounds.size() - 1;
        // Both indices are clamped to the known titles; on the last page current and next are the
        // same title, so the line stays put.
        Rect current = mTitleBounds.get(Math.max(0, Math.min(position, last)));
        Rect next = mTitleBounds.get(Math.max(0, Math.min(position + 1, last)));
        if (!mColors.isEmpty()) {
            // With colours red and blue, page 3 moving toward page 4 blends from blue toward red.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) EVALUATOR.evaluate(positionOffset, currentColor, nextColor));
        }
        // Interpolated edges: current 0..100 and next 100..220 at offset 0.5 give a line from 50
        // to 160.
        mLineRect.left = current.left + (next.left - current.left) * positionOffset;
        mLineRect.right = current.right + (next.right - current.right) * positionOffset;
        // The line sits on the bottom edge of the view, mLineHeight tall.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mTitleBounds.clear();
        mTitleBounds.addAll(titleBounds);
        // Places the line under the selected title with no scroll offset as soon as new bounds
        // arrive.
        onPageScrolled(mSelectedIndex, 0, 0);
    }

    /**
     * Takes effect on the next scroll step, which recomputes the rectangle's top.
     */
    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        mColors.clear();
        // Replaces the list; the new colours are used from the next scroll step.
        mColors.addAll(Arrays.asList(colors));
    }
}
