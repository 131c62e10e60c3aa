// Stand-in for the XM UI library (not served by any registry): the A-Z column beside a list; touching a
// letter selects it.
package com.xm.ui.widget.searchbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterView extends View {

    public interface OnLetterSelectListener {
        void onSelected(String letter);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterSelectListener listener;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(0xFF757575);
    }

    public void setColorId(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setOnLetterSelectListener(OnLetterSelectListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getHeight() > 0 && listener != null) {
            int i = (int) (event.getY() / getHeight() * LETTERS.length());
            i = Math.max(0, Math.min(LETTERS.length() - 1, i));
            listener.onSelected(String.valueOf(LETTERS.charAt(i)));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, h * (i + 0.8f), paint);
        }
    }
}
