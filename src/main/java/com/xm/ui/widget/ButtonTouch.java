/*
 * A bottom-navigation button built on LinearLayout, showing an icon, a label, a background and two
 * tip images. Each look comes in two versions held in two-slot arrays: slot 0 for normal and slot
 * 1 for selected. The constructor reads XML attributes into fields, and onFinishInflate finds the
 * child views, applies the slot chosen by mBtnValue and installs a touch listener. Pressing shows
 * slot 1; a release or cancel puts the icon and text color back to the mBtnValue slot. A release
 * within one second of the press reports mPosition to the listener set through setOnClick.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.UIUtils;
import com.xm.uilibrary.R;

/**
 * Description :底部导航控件.
 */
public class ButtonTouch extends LinearLayout {
    private static final float TITLE_TEXT_DEFAULT_SIZE = 12;
    private static final long CLICK_TIMES= 1000;
    private OnTabClickListener mOnTabClickListener;
    private ViewGroup mContentLayout;
    private LinearLayout mLayout;
    private ImageView mImage = null;
    private TextView mText = null;
    private ImageView mRedTip = null;
    private ImageView mRedSecondTip = null;
    /**
     * Slot 0 is normal and slot 1 is selected, and mBtnValue indexes these arrays directly. Any
     * value other than 0 or 1 throws ArrayIndexOutOfBoundsException once the views are updated.
     */
    private int[] mImageId = new int[2];
    private int[] mTextId = new int[2];
    private int[] mBgId = new int[2];
    private int[] mPadding = new int[4];
    private float mTextSize;
    private String mTextStr;
    private int mPosition;
    private int mBtnValue = 0;
    /**
     * Stamped on ACTION_DOWN and subtracted on ACTION_UP to measure how long the press lasted.
     */
    private long mCurClickDownTime;
    private int maxLines;
    private int orientation;
    private float bottomTextTopPadding;

    public ButtonTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xm_ui_bottom_touch_btn, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonTouch);

        mBtnValue = ta.getInteger(R.styleable.ButtonTouch_BtValue, 0);
        mImageId[0] = ta.getResourceId(R.styleable.ButtonTouch_BtImageNormalBg, 0);
        mImageId[1] = ta.getResourceId(R.styleable.ButtonTouch_BtImageSelectedBg, 0);
        mTextId[0] = ta.getColor(R.styleable.ButtonTouch_BtTextNormalColor, 0);
        mTextId[1] = ta.getColor(R.styleable.ButtonTouch_BtTextSelectedColor, 0);
        mBgId[0] = ta.getResourceId(R.styleable.ButtonTouch_BtBackgroundNor, 0);
        mBgId[1] = ta.getResourceId(R.styleable.ButtonTouch_BtBackgroundSel, 0);
        mPadding[0] = (int) ta.getDimension(R.styleable.ButtonTouch_BtPaddingStart, 0);
        mPadding[1] = (int) ta.getDimension(R.styleable.ButtonTouch_BtPaddingEnd, 0);
        mPadding[2] = (int) ta.getDimension(R.styleable.ButtonTouch_BtPaddingTop, 0);
        mPadding[3] = (int) ta.getDimension(R.styleable.ButtonTouch_BtPaddingBottom, 0);
        // The default of 12sp is converted to pixels here, so it is applied later with
        // COMPLEX_UNIT_PX to avoid scaling it twice.
        mTextSize = ta.getDimension(R.styleable.ButtonTouch_BtTextSize, UIUtils.sp2px(context, TITLE_TEXT_DEFAULT_SIZE));
        mTextStr = ta.getString(R.styleable.ButtonTouch_BtText);
        // Integer.MAX_VALUE as the default leaves the label with no practical line limit.
        maxLines = ta.getInt(R.styleable.ButtonTouch_BtMaxLines, Integer.MAX_VALUE);
        // Applied at the end of onFinishInflate to the inner ll_layout that holds the icon and
        // label.
        orientation = ta.getInt(R.styleable.ButtonTouch_android_orientation, HORIZONTAL);
        bottomTextTopPadding = ta.getDimension(R.styleable.ButtonTouch_BtBottomTextTopPadding, 0);
        // Recycling is done only after every attribute has been read, because the TypedArray
        // cannot be used afterwards.
        ta.recycle();
    }


    @Override
    protected void onFinishInflate() {
        // The child views are assigned here. Setters such as setText, setValue and
        // setNormalBackground dereference them, so they need this to have run first.
        super.onFinishInflate();

        mContentLayout = (ViewGroup) findViewById(R.id.rl_button_touch);

        mLayout = (LinearLayout) findViewById(R.id.ll_layout);

        mImage = (ImageView) findViewById(R.id.btn_iv);

        mText = (TextView) findViewById(R.id.btn_tv);
        mRedTip = (ImageView) findViewById(R.id.red_tip);
        mRedSecondTip = (ImageView) findViewById(R.id.red_second_tip);

        // A resource id of 0 means the attribute was absent, so the layout's own background is
        // kept.
        if (0 != mBgId[mBtnValue]) {
            mContentLayout.setBackgroundResource(mBgId[mBtnValue]);
        }

        // Size, color, line limit and ellipsizing are applied only when BtText was given.
        // Otherwise the label keeps the layout's defaults.
        if (null != mTextStr) {
            mText.setText(mTextStr);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mText.setTextColor(mTextId[mBtnValue]);
            mText.setMaxLines(maxLines);
            mText.setEllipsize(TextUtils.TruncateAt.END);
            // This sets only the top padding, and the left, right and bottom padding become 0.
            if (bottomTextTopPadding!=0)
                mText.setPadding(0,(int)bottomTextTopPadding,0,0);
        }


        // Unlike the background, the icon is set without a zero check.
        mImage.setImageResource(mImageId[mBtnValue]);


        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("event.getAction()--" + event.getAction());
                switch (event.getAction()) {
                    // Pressing shows the slot 1 resources whatever mBtnValue is.
                    case MotionEvent.ACTION_DOWN:
                        mCurClickDownTime=System.currentTimeMillis();
                        mImage.setImageResource(mImageId[1]);
                        mText.setTextColor(mTextId[1]);
                        if (0 != mBgId[1]) {
                            mContentLayout.setBackgroundResource(mBgId[1]);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mImage.setImageResource(mImageId[mBtnValue]);
                        mText.setTextColor(mTextId[mBtnValue]);
                        if (0 != mBgId[0]) {

                            mContentLayout.setBackgroundResource(mBgId[0]);

                        }
                        // Example: a press at 5000 ms released at 5800 gives 800, which is within
                        // 1000, so the callback fires. A release at 6200 gives 1200, so it does
                        // not. Only the elapsed time is checked, not where the finger was lifted.
                        long curTimes=System.currentTimeMillis()-mCurClickDownTime;
                        System.out.println("event.getAction()--" + curTimes);
                        if (null != mOnTabClickListener && curTimes<=CLICK_TIMES) {
                            mOnTabClickListener.onTabClick(v, mPosition);
                        }
                        break;
                    // A cancelled gesture resets the visuals but never reports a tab click.
                    case MotionEvent.ACTION_CANCEL:
                        mImage.setImageResource(mImageId[mBtnValue]);
                        mText.setTextColor(mTextId[mBtnValue]);
                        if (0 != mBgId[0]) {
                            mContentLayout.setBackgroundResource(mBgId[0]);
                        }
                        break;
                }
                // Returning true consumes every event, so MOVE and UP keep arriving after DOWN. It
                // also means the view's own onTouchEvent does not run, so ordinary click listeners
                // are not triggered.
                return true;
            }
        });

        mLayout.setOrientation(orientation);

        // mPadding holds start, end, top, bottom; setPadding takes left, top, right, bottom
        mContentLayout.setPadding(mPadding[0], mPadding[2], mPadding[1], mPadding[3]);

    }

    /**
     * Only the text color and icon follow the new state, and the background is left unchanged.
     * btValue must be 0 or 1.
     */
    public void setValue(int btValue) {
        this.mBtnValue = btValue;
        mText.setTextColor(mTextId[btValue]);
        mImage.setImageResource(mImageId[mBtnValue]);
    }


    public int getValue() {
        return mBtnValue;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }


    public void setShowRightTopRedTip(boolean isShow) {
        // The null check lets this be called before the views are found, or when the layout lacks
        // the tip view.
        if (null != mRedTip) {
            mRedTip.setVisibility(isShow ? VISIBLE : GONE);
        }
    }


    public void setShowRightRecondRedTip(boolean isShow) {
        if (null != mRedSecondTip) {
            mRedSecondTip.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 设置文字
     *
     * @param text
     */
    public void setText(CharSequence text) {
        mText.setText(text);
    }

    /**
     * 设置字体颜色
     *
     * @param colorId
     */
    public void setTextColor(int colorId) {
        mText.setTextColor(colorId);
    }

    /**
     * 设置图片普通状态
     *
     * @param id
     */
    public void setNormalResource(int id) {
        // The new id is only stored. It shows up on the next touch or setValue call.
        this.mImageId[0] = id;
    }

    /**
     * 设置图片点击状态
     *
     * @param id
     */
    public void setSelectResource(int id) {
        this.mImageId[1] = id;
    }

    public void setNormalBackground(int resId) {
        mBgId[0] = resId;
        // The background for the current state is reapplied at once, so a change to the slot that
        // is not active has no visible effect.
        mContentLayout.setBackgroundResource(mBgId[mBtnValue]);
    }

    public void setSelectBackground(int resId) {
        mBgId[1] = resId;
        mContentLayout.setBackgroundResource(mBgId[mBtnValue]);
    }

    public void setNormalTextColor(int colorId) {
        this.mTextId[0] = colorId;
    }

    public void setSelectTextColor(int colorId) {
        this.mTextId[1] = colorId;
    }


    /**
     * Both slots get the same icon, so pressing no longer changes the image.
     */
    public void setImageResource(int idNormal) {
        this.mImageId[0] = idNormal;
        this.mImageId[1] = idNormal;
        mImage.setImageResource(idNormal);
    }


    public void setOnClick(OnTabClickListener onClick) {
        this.mOnTabClickListener = onClick;
    }

    /**
     * position is whatever setPosition last stored, which is 0 if it was never called.
     */
    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }
}
