// Stand-in for the XM UI library (not served by any registry): a switch of switchCount states (0 off,
// 1.. on); a click moves to the next state, drawn in the open or close colour.
package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MoreSelectSwitch extends View {

    public interface OnMoreSelSwitchClickListener {
        /** Returns whether the new state is kept. */
        boolean onMoreSelSwitchClick(MoreSelectSwitch view, int state);
    }

    private int switchCount = 2;
    private int switchState;
    private int openColor = 0xFF1E88E5;
    private int closeColor = 0xFFBDBDBD;
    private OnMoreSelSwitchClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MoreSelectSwitch(Context context) {
        this(context, null);
    }

    public MoreSelectSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            int next = (switchState + 1) % switchCount;
            if (listener == null || listener.onMoreSelSwitchClick(this, next)) {
                setSwitchState(next);
            }
        });
    }

    public void setSwitchCount(int count) {
        switchCount = Math.max(2, count);
    }

    public void setOpenColorId(int color) {
        openColor = color;
        invalidate();
    }

    public void setCloseColorId(int color) {
        closeColor = color;
        invalidate();
    }

    public void setSwitchState(int state) {
        switchState = state;
        invalidate();
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setOnMoreSelSwitchClickListener(OnMoreSelSwitchClickListener l) {
        listener = l;
    }

    @Override
    protected void onMeasure(int w, int h) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * d), w), resolveSize((int) (28 * d), h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        paint.setColor(switchState == 0 ? closeColor : openColor);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        paint.setColor(0xFFFFFFFF);
        float x = r + (getWidth() - 2 * r) * switchState / (switchCount - 1);
        canvas.drawCircle(x, r, r * 0.8f, paint);
    }
}
