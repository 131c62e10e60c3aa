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

/**
 * The BLE lock screens' slide-to-open control (a copy of OpenLockSlipButton): dragging the knob past
 * the end of the track selects it, and releasing anywhere short of that snaps it back to the start.
 */
public class OpenBleLockSlipButton extends View implements View.OnTouchListener {
    String TAG = "OpenBleLockSlipButton";
    private boolean NowChoose = false;
    private boolean OnSlip = false;
    private float DownX, NowX;
    private Rect Btn_On, Btn_Off;
    private boolean isChgLsnOn = false;
    private OnChangedListener ChgLsn;
    private Bitmap bg_on, bg_off, slip_btn;
    private boolean isChecked;

    public OpenBleLockSlipButton(Context context) {
        super(context);
        init();
    }

    public OpenBleLockSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenBleLockSlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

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

        if (OnSlip) {
            // Inside a drag, once the finger passes the track width plus a quarter knob, the knob
            // pins at its end stop (track width minus a quarter knob). With a 200px track and 40px
            // knob, that is NowX >= 210 drawing at x = 190.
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
        // The knob's left edge is clamped to 0 .. track width minus a quarter knob, so a drag
        // never draws the knob off either end.
        if (x < 0) {
            x = 0;
        } else if (x > bg_off.getWidth() - slip_btn.getWidth() / 4) {
            x = bg_off.getWidth() - slip_btn.getWidth() / 4;
        }
        // Both the track's left and top offsets are a quarter of the knob's width, while the
        // knob's top is fixed at 7px. Swapping either bitmap moves this layout.
        canvas.drawBitmap(bg_off, slip_btn.getWidth() / 4, slip_btn.getWidth() / 4, paint);
        canvas.drawBitmap(slip_btn, x, 7, paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts to the right of the track or below the knob's height is
                // declined. Returning false means no later events of that gesture arrive here.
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
                // Only a release past the threshold selects. Any other release deselects, even if
                // the control was selected before the drag.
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
                    // The listener fires only when the selection actually changed, so releasing at
                    // the same state stays silent.
                    if (LastChoose != NowChoose)
                        ChgLsn.OnChanged(NowChoose);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                OnSlip = false;
                LastChoose = NowChoose;
                // A cancelled gesture gets no final coordinate, so the last tracked NowX decides
                // the outcome instead.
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
        invalidate();
        return true;
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        isChgLsnOn = true;
        ChgLsn = listener;
    }

    /**
     * This sets the state without calling the listener.
     */
    public void setCheck(boolean check) {
        this.isChecked = check;
        NowChoose = check;
        invalidate();
    }

    /**
     * One image serves as both the track drawn on and the track measured by the hit and snap
     * tests. No redraw is requested here.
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


    public interface OnChangedListener {
        void OnChanged(boolean checkState);
    }
}
