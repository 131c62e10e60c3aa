/*
 * Recomputes the frame from the view's current size on every draw, so it follows any resize
 * without keeping state. One paint is reused for all of the drawing: first the dim bands around
 * the frame, then eight corner bars, then a line across the middle of the frame. drawViewfinder
 * only asks for a redraw.
 */
package com.bririvio.intelligent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan screen's overlay: the frame to hold the code in, the area around it dimmed, corner
 * marks and a scan line across the middle of the frame.
 */
public class ViewfinderView extends View {
    /**
     * One paint serves every stage; each stage sets its colour before it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The frame: a centred square of 5/8 of the smaller side, a little above the middle.
     */
    private Rect getFrame() {
        // For a 1080 x 1920 view: side = 1080 * 5 / 8 = 675, left = (1080 - 675) / 2 = 202, top =
        // (1920 - 675) / 3 = 415, so the frame spans 202..877 across and 415..1090 down.
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 3;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * Redraws the frame (called when the camera preview starts).
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the size is zero, so nothing is drawn.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect frame = getFrame();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(Color.parseColor("#60000000"));
        // Four bands (above, left of, right of and below the frame) cover the whole view except
        // the frame, which stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        // Corner bars are 16 dp long and 3 dp thick; at density 3 that is 48 px by 9 px. Each
        // corner gets one horizontal bar and one vertical bar.
        int cornerLength = (int) (16 * density);
        int cornerWidth = (int) (3 * density);
        paint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // The scan line is 2 dp thick, starts at the frame's vertical centre, and is inset by the
        // corner thickness on both sides. It is drawn at the same place on every pass.
        int scanLineTop = frame.centerY();
        canvas.drawRect(frame.left + cornerWidth, scanLineTop, frame.right - cornerWidth,
                scanLineTop + (int) (2 * density), paint);
    }
}
