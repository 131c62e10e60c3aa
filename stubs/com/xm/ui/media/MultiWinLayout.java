// Stand-in for the XM UI library (not served by any registry): the video area split into n windows (a grid
// of n = k*k frames); taps, double taps, flings and long presses on a window go to the listener.
package com.xm.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MultiWinLayout extends LinearLayout {

    public interface OnMultiWndListener {
        boolean onTouchEvent(int wndId, MotionEvent event);

        boolean onSingleWnd(int wndId, MotionEvent event, boolean hasVideo);

        void onFling(View view, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        void onLongPress(View view, MotionEvent event);

        boolean onSingleTapConfirmed(int wndId, MotionEvent event, boolean hasVideo);

        boolean onDoubleTap(View view, MotionEvent event);

        boolean isDisableToChangeWndSize(int wndId);

        boolean onSelectedWnd(int wndId, MotionEvent event, boolean hasVideo);

        boolean onSingleTapUp(int wndId, MotionEvent event, boolean hasVideo);
    }

    private OnMultiWndListener listener;
    private ViewGroup[] windows = new ViewGroup[0];

    public MultiWinLayout(Context context) {
        this(context, null);
    }

    public MultiWinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Lays out count windows (count a square number) and returns them. */
    public ViewGroup[] setViewCount(int count) {
        removeAllViews();
        int side = Math.max(1, (int) Math.round(Math.sqrt(count)));
        windows = new ViewGroup[count];
        for (int r = 0; r < side; r++) {
            LinearLayout row = new LinearLayout(getContext());
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int c = 0; c < side && r * side + c < count; c++) {
                final int id = r * side + c;
                final FrameLayout wnd = new FrameLayout(getContext());
                windows[id] = wnd;
                final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return listener != null && listener.onSingleTapUp(id, e, false);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (listener == null) {
                            return false;
                        }
                        listener.onSelectedWnd(id, e, false);
                        return listener.onSingleTapConfirmed(id, e, false);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (listener == null) {
                            return false;
                        }
                        if (!listener.isDisableToChangeWndSize(id)) {
                            listener.onSingleWnd(id, e, false);
                        }
                        return listener.onDoubleTap(wnd, e);
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        if (listener != null) {
                            listener.onFling(wnd, e1, e2, vx, vy);
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        if (listener != null) {
                            listener.onLongPress(wnd, e);
                        }
                    }
                });
                wnd.setOnTouchListener((v, e) -> {
                    if (listener != null) {
                        listener.onTouchEvent(id, e);
                    }
                    return detector.onTouchEvent(e);
                });
                row.addView(wnd, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        return windows;
    }

    public void setOnMultiWndListener(OnMultiWndListener l) {
        listener = l;
    }
}
