/*
 * Positions one child view (the marker) horizontally inside a full-width frame so that the
 * marker's midpoint sits at a chosen x offset. Subclasses build and add the marker in
 * createMarker, which the constructor calls. The frame is as tall as the marker. onLayout and
 * setFloatOffset place the marker by the same rule.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class Floater<T extends View> extends FrameLayout {
    /**
     * Null until createMarker runs; onMeasure, onLayout and setFloatOffset assume it is set.
     */
    protected T mMarker;
    private int   mOffset;



    public Floater(Context context, AttributeSet attrs, int defStyleAttr, String defStyleRes) {
        super(context);
        createMarker(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the parent's spec size and height from the marker's measured height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                mMarker.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 居中
        int vLeft = (mMarker.getMeasuredWidth() - mMarker.getPaddingLeft()) / 2;
        // Example: measured width 60, left padding 0, offset 100 gives vLeft 30 and left edge 70.
        int guiderLeft =  mOffset - vLeft;
        mMarker.layout(guiderLeft, 0, guiderLeft + mMarker.getMeasuredWidth(),
                mMarker.getMeasuredHeight());
    }

    public void setFloatOffset(int offset) {
        mOffset = offset;
        int vLeft = (mMarker.getMeasuredWidth() - mMarker.getPaddingLeft()) / 2;
        int guiderLeft =  mOffset - vLeft;
        // Shifts the marker by the difference from its current left edge without a new layout
        // pass.
        mMarker.offsetLeftAndRight(guiderLeft - mMarker.getLeft());
    }

    public int getSubViewWidth() {
        return mMarker == null ? 0 : mMarker.getWidth();
    }

    public int getSubViewHeight() {
        return mMarker == null ? 0 : mMarker.getHeight();
    }


    public T getMarker() {
        return mMarker;
    }


    protected abstract void createMarker(Context context);
}
