/*
 * Shows the bitmap named by android:src and turns it about the view's centre, with a one-thread
 * scheduled executor changing the shared degrees field and requesting redraws. start() begins a
 * counter-clockwise swing of 10 degrees every 100 ms; once onDraw sees the angle reach 100
 * degrees, it replaces the executor with a clockwise spin of 10 degrees every 20 ms that wraps at
 * 360. The view stops the executor when it is detached or made GONE, and restarts it when made
 * VISIBLE.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import demo.xm.com.libxmfunsdk.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RotateView extends View {

    private int srcId;

    /**
     * Written by RotateRunable on the executor thread and read by onDraw on the UI thread. start()
     * does not reset it, so a restart swings back from the last angle.
     */
    private float degrees;

    private float accumulation;

    private long runTimes;

    /**
     * CCW marks the swing phase, where degrees only decreases; CW marks the spin phase, where
     * degrees increases and wraps.
     */
    private Path.Direction direction;

    private Bitmap bitmap;

    private Paint paint;

    private ScheduledExecutorService service;

    public RotateView(Context context) {
        super(context);

        init(null, 0);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RotateView, defStyle, 0);

        srcId = a.getResourceId(R.styleable.RotateView_android_src, 0);

        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        if (srcId != 0) {
            // Bitmap and paint exist only after inflation from XML. A view built in code leaves
            // them null, so onDraw draws nothing and measuring gives 0 by 0.
            bitmap = BitmapFactory.decodeResource(getResources(), srcId);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            if (direction == Path.Direction.CCW) {
                // The pivot is the view's centre, but the bitmap is drawn at the origin, so it
                // turns about its own centre only when its size matches the view's.
                canvas.rotate(degrees, getWidth() * 1.0f / 2.0f, getHeight() * 1.0f / 2.0f);
                // After swinging back far enough, switch to a faster clockwise spin
                if (Math.abs(degrees) >= 100.0f) {
                    // Trace from a fresh view: degrees falls by 10 every 100 ms and reaches -100
                    // after ten ticks. The next draw then swaps in a 20 ms task, which spins the
                    // bitmap clockwise at 500 degrees per second.
                    runTimes = 20;
                    accumulation = 10.0f;
                    direction = Path.Direction.CW;
                    stop();
                    service = Executors.newScheduledThreadPool(1);
                    service.scheduleAtFixedRate(new RotateRunable(), 10, runTimes, TimeUnit.MILLISECONDS);
                }
            } else {
                canvas.rotate(degrees, getWidth() * 1.0f / 2.0f, getHeight() * 1.0f / 2.0f);
            }
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    public void start() {
        stop();
        runTimes = 100;
        accumulation = 10.0f;
        direction = Path.Direction.CCW;
        service = Executors.newScheduledThreadPool(1);
        service.scheduleAtFixedRate(new RotateRunable(), 10, runTimes, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (service != null) {
            // Under the default policy, shutdown cancels the periodic task. The field still refers
            // to the executor afterwards, and shutting it down again has no further effect.
            service.shutdown();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        if (bitmap != null) {
            int specMode = MeasureSpec.getMode(widthMeasureSpec);
            int specSize = MeasureSpec.getSize(widthMeasureSpec);

            // Example: a bitmap 48 px wide with 8 px padding on each side wants 64 px; AT_MOST 50
            // gives 50 and UNSPECIFIED gives 64. measureHeight follows the same rule, using the
            // bitmap height and the vertical padding.
            if (specMode == MeasureSpec.EXACTLY) {
                // We were told how big to be
                result = specSize;
            } else {
                // Measure the bitmap
                result = bitmap.getWidth() + getPaddingLeft()
                        + getPaddingRight();
                if (specMode == MeasureSpec.AT_MOST) {
                    // Respect AT_MOST value if that was what is called for by
                    // measureSpec
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        if (bitmap != null) {
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            int specSize = MeasureSpec.getSize(heightMeasureSpec);

            if (specMode == MeasureSpec.EXACTLY) {
                // We were told how big to be
                result = specSize;
            } else {
                // Measure the bitmap
                result = bitmap.getHeight() + getPaddingTop()
                        + getPaddingBottom();
                if (specMode == MeasureSpec.AT_MOST) {
                    // Respect AT_MOST value if that was what is called for by
                    // measureSpec
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE matches neither branch, so a running animation keeps ticking. VISIBLE always
        // restarts in the swing phase.
        if (visibility == View.GONE) {
            stop();
        } else if (visibility == View.VISIBLE) {
            start();
        }
    }

    class RotateRunable implements Runnable {

        @Override
        public void run() {
            if (direction == Path.Direction.CCW) {
                degrees -= accumulation;
            } else {
                degrees += accumulation;
                // Float % keeps the sign of the dividend, so after the switch at -100 the angle
                // climbs through -90 to 0 and then cycles from 0 to 350.
                degrees %= 360;
            }

            // postInvalidate, unlike invalidate, may be called off the UI thread, and it schedules
            // onDraw on the UI thread.
            postInvalidate();
        }
    }
}
