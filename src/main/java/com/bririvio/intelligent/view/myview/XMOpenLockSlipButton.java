/*
 * Draws a slide-to-toggle control: a track bitmap with a knob bitmap on top, toggled by dragging
 * the knob past the track's end. onTouch stores the finger position and a sliding flag, decides
 * the new state on release or cancel, and calls invalidate so onDraw places the knob from that
 * state. onDraw also reads a static playing flag of the monitor activity on every pass, so touches
 * still change the state and notify the listener even while the knob is drawn at the start.
 * setCheck sets the state without notifying, and every offset uses a quarter of the knob width in
 * integer division.
 */
package com.bririvio.intelligent.view.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.activity.xm.XMDevMonitorActivity;

public class XMOpenLockSlipButton extends View implements View.OnTouchListener {
    String TAG = "XMOpenLockSlipButton";
    private boolean NowChoose = false;
    private boolean OnSlip = false;
    private float DownX, NowX;
    private Rect Btn_On, Btn_Off;
    private boolean isChgLsnOn = false;
    private XMOpenLockSlipButton.OnChangedListener ChgLsn;
    private Bitmap bg_on, bg_off, slip_btn;
    private boolean isChecked;

    public XMOpenLockSlipButton(Context context) {
        super(context);
        init();
    }

    public XMOpenLockSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XMOpenLockSlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both track fields load the same image. The view listens to its own touches so every gesture
     * reaches onTouch.
     */
    private void init() {
        bg_on = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_open_lock_slideway);
        bg_off = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_open_lock_slideway);
        slip_btn = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_open_lock_unable);
        setOnTouchListener(this);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;

        // During a drag the knob follows NowX minus a quarter knob width and snaps to the end past
        // the release threshold. Example with a 400 px track and an 80 px knob: the quarter is 20,
        // a finger at 300 gives x 280, and a finger at 420 or more gives 380.
        if (OnSlip) {
            if (NowX >= bg_off.getWidth() + slip_btn.getWidth() / 4)
                x = bg_on.getWidth() - slip_btn.getWidth() / 4;
            else
                x = NowX < 0 ? 0 : (NowX - slip_btn.getWidth() / 4);
        } else {
            if (NowChoose)
                x = bg_off.getWidth() - slip_btn.getWidth() / 4;
            else
                x = 0;
        }

        // the knob stays at the start while the monitor is not playing
        if (!XMDevMonitorActivity.isPlaying){
            x = 0;
        }

        // Runs after the playing check, bounding x to 0 through track width minus a quarter knob
        // (380 in the example).
        if (x < 0) {
            x = 0;
        } else if (x > bg_off.getWidth() - slip_btn.getWidth() / 4) {
            x = bg_off.getWidth() - slip_btn.getWidth() / 4;
        }
        // The track is inset by a quarter knob width on both axes, while the knob keeps a fixed 7
        // px top offset.
        canvas.drawBitmap(bg_off, slip_btn.getWidth() / 4, slip_btn.getWidth() / 4, paint);
        canvas.drawBitmap(slip_btn, x, 7, paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Presses right of the track end plus a quarter knob, or lower than the knob's
                // height, are not consumed.
                if (motionEvent.getX() > bg_off.getWidth() + slip_btn.getWidth() / 4
                        || motionEvent.getY() > slip_btn.getHeight())
                    return false;
                OnSlip = true;
                NowX = DownX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                NowX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                OnSlip = false;
                boolean LastChoose = NowChoose;
                // On release the switch is on only at or beyond track width plus a quarter knob
                // (420 in the example), and any earlier lift turns it off. The listener fires only
                // if this differs from the state before the gesture.
                if (motionEvent.getX() >= bg_off.getWidth() + slip_btn.getWidth() / 4) {
                    NowX = bg_off.getWidth() - slip_btn.getWidth() / 4;
                    NowChoose = true;
                } else {
                    NowX -= slip_btn.getWidth() / 4;
                    NowChoose = false;
                }
                Log.d(TAG, "myResponse: onTouch: isChgLsnOn = " + isChgLsnOn);
                Log.d(TAG, "myResponse: onTouch: LastChoose = " + LastChoose);
                Log.d(TAG, "myResponse: onTouch: NowChoose = " + NowChoose);
                if (isChgLsnOn) {
                    if (LastChoose != NowChoose)
                        ChgLsn.OnChanged(NowChoose);
                }
                break;
            // Cancel reuses the last move position rather than the event's, with the same
            // threshold and listener rule.
            case MotionEvent.ACTION_CANCEL:
                OnSlip = false;
                LastChoose = NowChoose;
                if (NowX >= bg_off.getWidth() + slip_btn.getWidth() / 4) {
                    NowX = bg_off.getWidth() - slip_btn.getWidth() / 4;
                    NowChoose = true;
                } else {
                    NowX -= slip_btn.getWidth() / 4;
                    NowChoose = false;
                }
                if (isChgLsnOn) {
                    if (LastChoose != NowChoose)
                        ChgLsn.OnChanged(NowChoose);
                }
                break;
            default:
                break;
        }
        // Each handled event triggers a redraw, and returning true keeps later events of the
        // gesture on this view.
        invalidate();
        return true;
    }

    /**
     * Without a registered listener, gesture changes are only logged.
     */
    public void SetOnChangedListener(XMOpenLockSlipButton.OnChangedListener listener) {
        isChgLsnOn = true;
        ChgLsn = listener;
    }

    /**
     * Updates the drawn state without calling the listener.
     */
    public void setCheck(boolean check) {
        this.isChecked = check;
        NowChoose = check;
        invalidate();
    }

    /**
     * Swaps the track images but does not redraw; invalidateNew or setCheck makes them visible.
     */
    public void setBgImg(int resId){
        bg_on = BitmapFactory.decodeResource(getResources(), resId);
        bg_off = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setSlipImg(int resId){
        slip_btn = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void invalidateNew(){
        invalidate();
    }


    /**
     * Receives the new state after a gesture flips the switch.
     */
    public interface OnChangedListener {
        void OnChanged(boolean checkState);
    }
}
