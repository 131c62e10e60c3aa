/*
 * Compound button that shows a normal background and, while pressed, a selected background with
 * three ripple images that grow and fade in a loop. Touches are taken on the inner background
 * image. onTouch updates the look, then forwards the event to the listener given through
 * setOnTouchListener, whose result decides whether the event is consumed. With the up gesture
 * disabled, release leaves the pressed look on until clearState or an action method resets it.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.UIUtils;
import com.xm.uilibrary.R;

/**
 * Desc:实现波纹动画和颜色改变功能的按钮
 */

public class RippleButton extends RelativeLayout implements View.OnTouchListener{
    private static final int OFFSET = 600;//波纹偏移量
    private static final float TEXT_DEFAULT_SIZE = 12;
    private static final int MSG_WAVE2_ANIMATION = 2;
    private static final int MSG_WAVE3_ANIMATION = 3;
    private ImageView mNormal;
    private ImageView mBack;
    private ImageView mWave1;
    private ImageView mWave2;
    private ImageView mWave3;
    private ViewGroup mLayoutContent;
    private AnimationSet mAnimationSet1;
    private AnimationSet mAnimationSet2;
    private AnimationSet mAnimationSet3;
    private int[] mImageId = new int[3];//0正常背景 1选中背景 2波纹资源
    private int[] mTextId = new int[2];//0正常字体颜色 1选中字体颜色
    private int mBtnValue = 0;
    private TextView mTextView;
    private float mTextSize;
    private String mText;
    /**
     * Listener stored by the overridden setOnTouchListener and called after each touch on the
     * background image is handled.
     */
    private OnTouchListener mOnTouchLs;
    private boolean mUpGestureEnable = true;

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RippleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this view now, but its children are looked up in
        // onFinishInflate, which runs only when this view is inflated from XML.
        inflater.inflate(R.layout.xm_ui_ripple_tab_btn, this, true);

        TypedArray typeArray = context.obtainStyledAttributes(attrs, com.xm.uilibrary.R.styleable.ButtonCheck);
        mImageId[0] = typeArray.getResourceId(R.styleable.ButtonCheck_NormalBkg, 0);
        mImageId[1] = typeArray.getResourceId(R.styleable.ButtonCheck_SelectedBkg, 0);
        mImageId[2] = typeArray.getResourceId(R.styleable.ButtonCheck_RippleRes, 0);

        mTextId[0] = typeArray.getColor(R.styleable.ButtonCheck_TextNormalColor, Color.BLACK);
        mTextId[1] = typeArray.getColor(R.styleable.ButtonCheck_TextSelectedColor, Color.BLACK);

        // Defaults: black text in both states and a 12 sp size; a missing image attribute gives
        // resource id 0.
        mTextSize = typeArray.getDimension(R.styleable.ButtonCheck_TextSize, UIUtils.sp2px(context, TEXT_DEFAULT_SIZE));
        mText = typeArray.getString(R.styleable.ButtonCheck_Text);

        typeArray.recycle();

        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mNormal = findViewById(R.id.iv_ripple_bg);
        mWave1 = findViewById(R.id.iv_ripple_action_1);
        mWave2 = findViewById(R.id.iv_ripple_action_2);
        mWave3 = findViewById(R.id.iv_ripple_action_3);
        mTextView = findViewById(R.id.tab_tv);
        mLayoutContent = findViewById(R.id.fl_content);
        // Without a text attribute the label is hidden; mBtnValue is still 0 here, so the normal
        // text color is used.
        if(mText != null) {
            mTextView.setText(mText);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mTextView.setTextColor(mTextId[mBtnValue]);
        } else {
            mTextView.setVisibility(GONE);
        }

        mNormal.setOnTouchListener(this);
        mNormal.setImageResource(mImageId[0]);
        mWave1.setImageResource(mImageId[2]);
        mWave2.setImageResource(mImageId[2]);
        mWave3.setImageResource(mImageId[2]);
    }

    public void actionDown() {
        mBtnValue = 1;
        mNormal.setImageResource(mImageId[1]);

        mWave1.setVisibility(VISIBLE);
        mWave2.setVisibility(VISIBLE);
        mWave3.setVisibility(VISIBLE);
        showWaveAnimation();
    }

    public void actionUp() {
        mBtnValue = 0;
        mNormal.setImageResource(mImageId[0]);

        mWave1.setVisibility(INVISIBLE);
        mWave2.setVisibility(INVISIBLE);
        mWave3.setVisibility(INVISIBLE);
        clearWaveAnimation();
    }

    public void actionCancel() {
        mBtnValue = 0;
        mNormal.setImageResource(mImageId[0]);

        mWave1.setVisibility(INVISIBLE);
        mWave2.setVisibility(INVISIBLE);
        mWave3.setVisibility(INVISIBLE);
        clearWaveAnimation();
    }

    /**
     * 组合动画
     */
    private AnimationSet initAnimationSet() {
        // Each ripple gets its own set so the three can run at different offsets. Each ring grows
        // to 1.5 times its size about its center while fading from full to 0.1 opacity, repeating
        // every 1800 ms.
        AnimationSet animationGroup = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        AlphaAnimation alphaAnimationg = new AlphaAnimation(1, 0.1f);
        alphaAnimationg.setDuration(1800);
        alphaAnimationg.setRepeatCount(Animation.INFINITE);

        animationGroup.addAnimation(scaleAnimation);
        animationGroup.addAnimation(alphaAnimationg);

        return animationGroup;
    }

    /**
     * Wave 1 starts now, wave 2 after 600 ms and wave 3 after 1200 ms; with an 1800 ms cycle this
     * keeps the three rings evenly spaced.
     */
    public void showWaveAnimation() {
        mWave1.startAnimation(mAnimationSet1);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2*OFFSET);
    }

    public void clearWaveAnimation() {
        mWave1.clearAnimation();
        mWave2.clearAnimation();
        mWave3.clearAnimation();

        // Pending starts are removed so that a release within 1200 ms of the press does not start
        // a wave after clearing.
        mHandler.removeMessages(MSG_WAVE2_ANIMATION);
        mHandler.removeMessages(MSG_WAVE3_ANIMATION);
    }

    /**
     * Bound to the looper of the constructing thread, normally the UI thread for a view, so
     * delayed wave starts run where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAVE2_ANIMATION:
                    mWave2.startAnimation(mAnimationSet2);
                    break;

                case MSG_WAVE3_ANIMATION:
                    mWave3.startAnimation(mAnimationSet3);
                    break;

            }
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The raw action is compared, so secondary-pointer actions fall to default and change
        // nothing.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // With the up gesture disabled, the pressed look and ripples stay after the finger
                // lifts.
                if(mUpGestureEnable) {
                    actionCancel();
                }
                break;

            default:
                break;
        }
        // The stored listener receives the inner background image as its view; without a listener
        // the event is consumed so the release still arrives here.
        return mOnTouchLs != null ? mOnTouchLs.onTouch(view, motionEvent) : true;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchLs = l;
    }

    public void setUpGestureEnable(boolean isEnable) {
        mUpGestureEnable = isEnable;
    }

    public void setTabText(String text) {
        if(mTextView != null) {
            mTextView.setText(text);
        }
    }

    public boolean isUpGestureEnable() {
        return mUpGestureEnable;
    }

    /**
     * Re-enables the up gesture and returns to the normal look, stopping any ripples.
     */
    public void clearState() {
        mUpGestureEnable = true;
        actionCancel();
    }

    public void setMaxHeight(int height) {
        // The text height is read at call time, so it is 0 before layout. With height 200 and a 40
        // px label the content gets 160; a non-positive height sets wrap content.
        int textHeight = mTextView.getHeight();
        ViewGroup.LayoutParams vpl = mLayoutContent.getLayoutParams();

        if(vpl != null) {
            if (height > 0) {
                vpl.height = height - textHeight;
            } else {
                vpl.height = LayoutParams.WRAP_CONTENT;
            }
        }
        mLayoutContent.requestLayout();
    }
}
