/*
 * A horizontal view that spreads the section labels evenly along a line, fills the dots up to the
 * current index, and draws a thumb. While a finger is down, the thumb follows the touch, clamped
 * to the line. On release, the nearest section becomes progress and the listener gets its index.
 * setProgress moves the thumb without calling the listener. Drawing and hit-testing both take
 * positions from sectionX, so they agree.
 */
package com.bririvio.intelligent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A seek bar of a few labelled sections (for example mute, low, middle, high). The thumb snaps to
 * the nearest section when released, and the listener is told that section's index.
 */
public class CustomSeekbar extends View {
    private final ArrayList<String> sections = new ArrayList<>();
    /**
     * Index of the selected section; the dots up to and including it are drawn filled.
     */
    private int progress;
    /**
     * The touch x while dragging; -1 means no drag, so the thumb sits on progress.
     */
    private float touchX = -1;
    private ResponseOnTouch responseOnTouch;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSeekbar(Context context) {
        this(context, null);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(3 * density);
        pointPaint.setColor(Color.parseColor("#1E88E5"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void initData(ArrayList<String> sections) {
        // The list is copied, so later changes to the caller's list do not show until initData is
        // called again.
        this.sections.clear();
        if (sections != null) {
            this.sections.addAll(sections);
        }
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Clearing the drag position makes the thumb jump to the new section at the next draw.
        touchX = -1;
        invalidate();
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 60dp unless the parent's spec forces a different value; the width takes
        // what the parent offers.
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float margin() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    private float sectionX(int index) {
        int count = sections.size();
        if (count <= 1) {
            return margin();
        }
        // Sections are spread evenly between the margins: with a width of 1000px, density 1 and
        // four sections, index 2 sits at 24 + 952 × 2 / 3 ≈ 658.7. A single section sits at the
        // left margin.
        return margin() + (getWidth() - 2 * margin()) * index / (count - 1);
    }

    private int nearestSection(float x) {
        int nearest = 0;
        for (int i = 1; i < sections.size(); i++) {
            // The strict less-than keeps the lower index on a tie, so a touch exactly midway picks
            // the left section.
            if (Math.abs(sectionX(i) - x) < Math.abs(sectionX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sections.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The line sits a third of the way down, with the labels 24dp below it.
        float lineY = getHeight() / 3f;
        canvas.drawLine(sectionX(0), lineY, sectionX(sections.size() - 1), lineY, linePaint);
        for (int i = 0; i < sections.size(); i++) {
            canvas.drawCircle(sectionX(i), lineY, 4 * density, i <= progress ? pointPaint : linePaint);
            canvas.drawText(sections.get(i), sectionX(i), lineY + 24 * density, textPaint);
        }
        // During a drag the thumb is clamped between the first and last sections; otherwise
        // progress is capped at the last index.
        float thumbX = touchX >= 0 ? Math.max(sectionX(0), Math.min(touchX, sectionX(sections.size() - 1)))
                : sectionX(Math.min(progress, sections.size() - 1));
        canvas.drawCircle(thumbX, lineY, 10 * density, pointPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sections.isEmpty()) {
            // With no sections, the view does not consume touches.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The release point, not the last move, decides the section.
                progress = nearestSection(event.getX());
                touchX = -1;
                invalidate();
                if (responseOnTouch != null) {
                    responseOnTouch.onTouchResponse(progress);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchX = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }
}
