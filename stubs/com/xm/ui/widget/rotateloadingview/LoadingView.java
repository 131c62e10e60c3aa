// Stand-in for the XM UI library (not served by any registry): the loading figure that changes its shape
// through five steps while it turns.
package com.xm.ui.widget.rotateloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {

    public enum Shape {
        SHAPE_ONE, SHAPE_TWO, SHAPE_THREE, SHAPE_FOUR, SHAPE_FIVE
    }

    private Shape shape = Shape.SHAPE_ONE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
    }

    public Shape getShape() {
        return shape;
    }

    public void changeShape() {
        shape = Shape.values()[(shape.ordinal() + 1) % Shape.values().length];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        int sides = shape.ordinal() + 3;
        android.graphics.Path p = new android.graphics.Path();
        for (int i = 0; i < sides; i++) {
            double a = 2 * Math.PI * i / sides - Math.PI / 2;
            float x = (float) (getWidth() / 2f + r * Math.cos(a));
            float y = (float) (getHeight() / 2f + r * Math.sin(a));
            if (i == 0) {
                p.moveTo(x, y);
            } else {
                p.lineTo(x, y);
            }
        }
        p.close();
        canvas.drawPath(p, paint);
    }
}
