// Stand-in for the XM UI library (not served by any registry): the pull-to-refresh logo; it fills with the
// pull progress and turns while loading.
package com.xm.ui.widget.icseelogoview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ICSeeLogoView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float step;
    private ObjectAnimator spin;

    public ICSeeLogoView(Context context) {
        this(context, null);
    }

    public ICSeeLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    /** progress 0..1 of the pull. */
    public void setBackgroundStep(float progress) {
        step = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void startAnimation() {
        if (spin == null) {
            spin = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
            spin.setDuration(1000);
            spin.setRepeatCount(ValueAnimator.INFINITE);
        }
        step = 1;
        spin.start();
    }

    public void stopAnimation() {
        if (spin != null) {
            spin.cancel();
        }
        setRotation(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 4;
        canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r,
                -90, 360 * step, false, paint);
    }
}
