/*
 * A password input built from an inflated layout: a masked field, a show/hide toggle button, and
 * title labels above the field. Attributes are read in init; onFinishInflate, or the context-only
 * constructor, then finds the child views, applies the values and wires the toggle and touch
 * listeners. The toggle switches the field between masked and plain text and can pass the same
 * state to one linked instance. A touch on the field can slide and fade the title label in once,
 * if hint animation is enabled.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

/**
 * 自定义密码输入框
 *
 */
public class XMPwdEditText  extends LinearLayout {
    /**
     * 输入框Hint
     */
    private String editHint = "";
    /**
     * 输入框真实文本
     */
    private String editText = "";
    /**
     * 动画结束后的提示文本
     */
    private String editAfterAnimationHint = "";
    /**
     * 输入框高度
     */
    private float editHeight;
    /**
     * 输入框Hint颜色
     */
    private int editHintColorId;
    /**
     * 输入框文本颜色
     */
    private int editTextColorId;
    /**
     * 输入框文本大小
     */
    private float editTextSize;
    /**
     * 按钮正常状态id
     */
    private int editShowPwdSrcNorId;
    /**
     * 按钮选中状态id
     */
    private int editShowPwdSrcSelId;
    /**
     * 是否出现上方动画标题
     */
    private boolean isHintAnimation;
    /**
     * 输入框的最大长度，默认256
     */
    private int inputMaxLength;

    /**
     * The field is cast to UserPassEditText, so the layout's et_pwd view must be of that type.
     */
    private UserPassEditText etPwd;
    private ButtonCheck btnShowPwd;
    private TextView tvHint, tvHintAnimation, tvHintFixed;

    //关联其他的密码框
    private XMPwdEditText linkPwdEditText;

    /**
     * Only XML inflation reaches onFinishInflate, so a view built in code runs setup here after
     * the layout has been inflated.
     */
    public XMPwdEditText(Context context) {
        this(context, null);
        initView();
        initData();
        initListener();
    }

    public XMPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.funsdk_layout_xm_pwd_edittext, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XMPwdEditText);
        // Pixel values from getDimension; the height defaults to 49 dp and the text size to 12 sp,
        // both converted to pixels.
        editHeight = ta.getDimension(R.styleable.XMPwdEditText_editHeight, XUtils.dp2px(context, 49));
        editHint = ta.getString(R.styleable.XMPwdEditText_android_hint);
        editHintColorId = ta.getColor(R.styleable.XMPwdEditText_android_textColorHint, context.getResources().getColor(R.color.hint_color));
        editShowPwdSrcNorId = ta.getResourceId(R.styleable.XMPwdEditText_rightSrcNor, R.drawable.icon_pwd_hide_nor);
        editShowPwdSrcSelId = ta.getResourceId(R.styleable.XMPwdEditText_rightSrcSel, R.drawable.icon_pwd_hide_sel);
        editText = ta.getString(R.styleable.XMPwdEditText_android_text);
        editTextColorId = ta.getColor(R.styleable.XMPwdEditText_android_textColor, context.getResources().getColor(R.color.default_normal_text_color));
        editTextSize = ta.getDimension(R.styleable.XMPwdEditText_android_textSize, XUtils.sp2px(context, 12));
        isHintAnimation = ta.getBoolean(R.styleable.XMPwdEditText_hintAnimation, false);
        editAfterAnimationHint = ta.getString(R.styleable.XMPwdEditText_afterAnimationHint);
        // Becomes the LengthFilter in initData, so input stops at 256 characters unless the
        // attribute sets a limit.
        inputMaxLength = ta.getInteger(R.styleable.XMPwdEditText_android_maxLength, 256);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup needs the children that init inflated, so it waits until inflation has finished.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        etPwd = (UserPassEditText) findViewById(R.id.et_pwd);
        btnShowPwd = (ButtonCheck) findViewById(R.id.btn_show_pwd);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvHintAnimation = (TextView) findViewById(R.id.tv_hint_animation);
        tvHintFixed = (TextView) findViewById(R.id.tv_hint_fixed);
    }

    private void initData() {
        etPwd.setText(editText);
        etPwd.setTextColor(editTextColorId);
        // The size is already in pixels from getDimension, so it is applied as COMPLEX_UNIT_PX to
        // avoid scaling it again.
        etPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        etPwd.setHint(FunSDK.TS(editHint));
        etPwd.setHintTextColor(editHintColorId);
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
        // The title label gets the hint text up front, although it is shown only after changeHint
        // makes it visible.
        tvHint.setText(FunSDK.TS(editHint));
        tvHintAnimation.setText(FunSDK.TS(editHint));
        ViewGroup.LayoutParams params = etPwd.getLayoutParams();
        if (null != params) params.height = (int) editHeight;
        btnShowPwd.setNormalBg(editShowPwdSrcNorId);
        btnShowPwd.setSelectedBg(editShowPwdSrcSelId);
    }

    private void initListener() {
        btnShowPwd.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                // The opposite of the reported state is applied, and the linked box gets the same
                // value through showPwd.
                changeEditText(!isChecked);
                // The link is followed only from this click handler, not from showPwd, so two
                // boxes linked to each other do not call back and forth.
                if (null != linkPwdEditText) linkPwdEditText.showPwd(!isChecked);
                return true;
            }
        });
        etPwd.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs on every touch event, but changeHint returns early once tvHint is
                // VISIBLE, so the animation plays only once.
                changeHint();
                return false;
            }
        });
    }

    /**
     * The offsets are taken from tvHint's laid-out position: the vertical one starts at the bottom
     * edge of tvHintAnimation and ends at 0. The fade goes from alpha 0 to 1 over one second.
     */
    private void changeHint() {
        if (!isHintAnimation) return;
        if (View.VISIBLE != tvHint.getVisibility()) {
            tvHint.setVisibility(View.VISIBLE);
            final AnimationSet animationSet = new AnimationSet(true);
            float startX = tvHintAnimation.getLeft();
            float targetX = tvHint.getLeft();
            float startY = tvHintAnimation.getTop() + tvHintAnimation.getHeight();
            float targetY = 0;
            //上移动画
            TranslateAnimation translateAnimation = new TranslateAnimation(startX, targetX, startY, targetY);
            //渐变动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.setDuration(1000);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // TextUtils.isEmpty also covers the null that getString returns when
                    // afterAnimationHint is unset; in that case the hints stay as they are.
                    if (!TextUtils.isEmpty(editAfterAnimationHint)) {
                        etPwd.setHint(FunSDK.TS(editAfterAnimationHint));
                        String afterAnimationHintStr = String.format("%s(%s)", FunSDK.TS(editHint), FunSDK.TS(editAfterAnimationHint));
                        tvHint.setText(afterAnimationHintStr);
                        tvHintFixed.setText(afterAnimationHintStr);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation drops the fill-after transform, so the label rests at
                    // its laid-out position.
                    animationSet.cancel();
                    tvHint.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animationSet.setFillAfter(true);
            tvHint.startAnimation(animationSet);
        }
    }


    /**
     * The hint is shown as given, without the FunSDK.TS pass that initData applies.
     */
    public void setEditHint(String editHint) {
        this.editHint = editHint;
        etPwd.setHint(editHint);
    }

    public void setEditHintColor(int editHintColorId) {
        this.editHintColorId = editHintColorId;
        etPwd.setHintTextColor(editHintColorId);
    }

    public void setEditText(String editText) {
        this.editText = editText;
        etPwd.setText(editText);
    }

    public String getEditText() {
        return etPwd.getText().toString().trim();
    }

    /**
     * TextView.setTextSize(float) reads this value as sp, while initData applies the attribute
     * size as pixels.
     */
    public void setEditTextSize(int editTextSize) {
        this.editTextSize = editTextSize;
        etPwd.setTextSize(editTextSize);
    }

    public void setEditTextColor(int editTextColorId) {
        this.editTextColorId = editTextColorId;
        etPwd.setTextColor(editTextColorId);
    }

    public void setEditShowPwdSrcNorId(int editShowPwdSrcNorId) {
        this.editShowPwdSrcNorId = editShowPwdSrcNorId;
        btnShowPwd.setNormalBg(editShowPwdSrcNorId);
    }

    public void setEditShowPwdSrcSelId(int editShowPwdSrcSelId) {
        this.editShowPwdSrcSelId = editShowPwdSrcSelId;
        btnShowPwd.setSelectedBg(editShowPwdSrcSelId);
    }

    /**
     * Sets the button state to match (1 to show, 0 to hide) and then updates the field. This lets
     * a linked box follow without a click of its own.
     */
    public void showPwd(boolean showPwd) {
        if (showPwd) btnShowPwd.setBtnValue(1);
        else btnShowPwd.setBtnValue(0);
        changeEditText(showPwd);
    }

    /**
     * Masking is added only when no transformation method is set, that is, when the text is shown,
     * so repeated hide calls do nothing. Showing always clears the method. Each change puts the
     * cursor back at the end of the text.
     */
    private void changeEditText(boolean showPwd) {
        if (null == etPwd) return;
        if (null == etPwd.getTransformationMethod() && !showPwd) {
            etPwd.setTransformationMethod(new PasswordTransformationMethod());
            etPwd.setSelection(etPwd.getText().toString().length());
        } else if (showPwd) {
            etPwd.setTransformationMethod(null);
            etPwd.setSelection(etPwd.getText().toString().length());
        }
    }

    /**
     * Watchers are added straight to the field, so several can be registered; a null watcher is
     * ignored.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        if (null != etPwd && null != watcher)
            etPwd.addTextChangedListener(watcher);
    }

    /**
     * 两个密码输入框联动
     *
     * @param pwdEditText 要联动的另一个密码输入框
     */
    public void linkOtherPwdEditText(XMPwdEditText pwdEditText) {
        // The link is one-way: for each box to update the other, call this on both.
        this.linkPwdEditText = pwdEditText;
    }
}
