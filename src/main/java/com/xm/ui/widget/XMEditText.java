/*
 * A labelled text input built from an inflated layout: an EditText, a clear button, and title
 * labels above the field. XML attributes are read into fields in init, and onFinishInflate (or the
 * context-only constructor) then finds the child views, applies those fields and wires the
 * listeners. The internal text watcher forwards every event to one optional outside watcher, stops
 * hint flashing on the first edit, and shows the clear button only while the field has text. A
 * touch, or switching the field to read-only, can slide and fade the title label into view once,
 * if hint animation is enabled.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

/**
 * 自定义文本输入框
 *
 */
public class XMEditText extends LinearLayout {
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
     * 输入框背景Id
     */
    private int editBgSrcId;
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
     * 正常的清除按钮资源
     */
    private int rightSrcNorId;
    /**
     * 选中的清除按钮资源
     */
    private int rightSrcSelId;
    /**
     * 是否出现上方动画标题
     */
    private boolean isHintAnimation;
    /**
     * 右侧按钮框中是否展示按钮
     */
    private boolean isShowRightBtn;
    /**
     * 输入框的最大长度，默认256
     */
    private int inputMaxLength;
    /**
     * 输入框是否显示输入提示语
     */
    private boolean isShowTopHint;
    /**
     * 是否为可编辑输入框
     */
    private boolean isEditable = true;
    /**
     * 输入框中的Hint是否闪烁
     */
    private boolean isHintFlashing;
    /**
     * 输入框的gravity，默认居左且垂直居中
     */
    private int gravity;
    /**
     * 初始是否显示右侧按钮
     */
    private boolean isInitShowBtn = true;



    private EditText etInput;
    private ButtonCheck btnRight;
    private TextView tvHint, tvHintAnimation, tvHintFixed;
    private RelativeLayout rlEditBg;
    /**
     * The single outside watcher that the internal watcher forwards to; addTextChangedListener
     * replaces it rather than adding a second one.
     */
    private TextWatcher textWatcher;

    /**
     * Only XML inflation leads to onFinishInflate, so a view built in code runs the same three
     * setup steps here after the delegated constructors have inflated the layout.
     */
    public XMEditText(Context context) {
        this(context, null);
        initView();
        initData();
        initListener();
    }

    public XMEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout, which initView later looks up with findViewById.
        LayoutInflater.from(context).inflate(R.layout.funsdk_layout_xm_edittext, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XMEditText);
        editHeight = ta.getDimension(R.styleable.XMEditText_editHeight, XUtils.dp2px(context, 49));
        editHint = ta.getString(R.styleable.XMEditText_android_hint);
        editHintColorId = ta.getColor(R.styleable.XMEditText_android_textColorHint, context.getResources().getColor(R.color.hint_color));
        rightSrcNorId = ta.getResourceId(R.styleable.XMEditText_rightSrcNor, R.drawable.ic_close_nor);
        rightSrcSelId = ta.getResourceId(R.styleable.XMEditText_rightSrcSel, R.drawable.ic_close_sel);
        editText = ta.getString(R.styleable.XMEditText_android_text);
        editTextColorId = ta.getColor(R.styleable.XMEditText_android_textColor, context.getResources().getColor(R.color.default_normal_text_color));
        editTextSize = ta.getDimension(R.styleable.XMEditText_android_textSize, XUtils.sp2px(context, 12));
        isHintAnimation = ta.getBoolean(R.styleable.XMEditText_hintAnimation, false);
        // When afterAnimationHint is not set, getString returns null; the TextUtils.isEmpty check
        // in showTitleHint treats that the same as an empty string.
        editAfterAnimationHint = ta.getString(R.styleable.XMEditText_afterAnimationHint);
        // The length read here becomes the LengthFilter in initData, so typed or pasted text is
        // cut to 256 characters unless the attribute says otherwise.
        inputMaxLength = ta.getInteger(R.styleable.XMEditText_android_maxLength, 256);
        isShowTopHint = ta.getBoolean(R.styleable.XMEditText_showTopHint, true);
        editBgSrcId = ta.getResourceId(R.styleable.XMEditText_android_background, R.drawable.bg_edittext);
        gravity = ta.getInteger(R.styleable.XMEditText_android_gravity, Gravity.START | Gravity.CENTER_VERTICAL);
        isShowRightBtn = ta.getBoolean(R.styleable.XMEditText_showRightBtn, true);
        isInitShowBtn = ta.getBoolean(R.styleable.XMEditText_showBtnInit, true);
        ta.recycle();
    }

    /**
     * Setup runs here because findViewById in initView needs the children that init has already
     * inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
        initData();
        initListener();
    }

    private void initView() {
        etInput = (EditText) findViewById(R.id.et_input);
        btnRight = (ButtonCheck) findViewById(R.id.btn_clear);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvHintAnimation = (TextView) findViewById(R.id.tv_hint_animation);
        tvHintFixed = (TextView) findViewById(R.id.tv_hint_fixed);
        rlEditBg = (RelativeLayout) findViewById(R.id.rl_edit_bg);
    }

    /**
     * Applies every field read in init to the child views, so it needs initView to have run first.
     */
    private void initData() {
        etInput.setText(editText);
        etInput.setTextColor(editTextColorId);
        // The size came from getDimension, which is already in pixels, so it is applied as
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        etInput.setHint(FunSDK.TS(editHint));
        etInput.setHintTextColor(editHintColorId);
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
        tvHintAnimation.setText(FunSDK.TS(editHint));
        ViewGroup.LayoutParams params = etInput.getLayoutParams();
        // The height is written into the existing params object; with no params the layout's own
        // height is kept.
        if (null != params) params.height = (int) editHeight;
        btnRight.setNormalBg(rightSrcNorId);
        btnRight.setSelectedBg(rightSrcSelId);

        // INVISIBLE keeps the title row's space so the label can appear later without moving the
        // field; GONE takes the row out of the layout.
        if (isShowTopHint) {
            tvHint.setVisibility(INVISIBLE);
            tvHintFixed.setVisibility(INVISIBLE);
            tvHint.setText(FunSDK.TS(editHint));
        } else {
            tvHint.setVisibility(GONE);
            tvHintFixed.setVisibility(GONE);
        }

        // Zero is not a resource id, so the background from the layout is left in place.
        if (0 != editBgSrcId) rlEditBg.setBackgroundResource(editBgSrcId);

        // The clear button needs both flags at start; afterwards afterTextChanged controls it from
        // the text alone.
        if (isShowRightBtn && isInitShowBtn) {
            btnRight.setVisibility(VISIBLE);
        } else btnRight.setVisibility(GONE);
        etInput.setGravity(gravity);
    }

    private void initListener() {
        btnRight.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
                etInput.setText("");
                return false;
            }
        });

        etInput.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN triggers the title, so it runs once per gesture; returning
                // false lets the EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) showTitleHint();
                return false;
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (null != textWatcher) textWatcher.beforeTextChanged(s, start, count, after);
                // The first edit after setHintAndFlashing(…, true) replaces the red flashing label
                // with the combined hint "A(B)", built from the translated hint and after-hint,
                // shown in the normal text colour.
                if (isHintFlashing) {
                    String afterAnimationHintStr = String.format("%s(%s)", FunSDK.TS(editHint), FunSDK.TS(editAfterAnimationHint));
                    tvHint.setText(afterAnimationHintStr);
                    tvHint.setTextColor(getResources().getColor(R.color.default_normal_text_color));
                    tvHint.clearAnimation();
                    isHintFlashing = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != textWatcher) textWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != textWatcher) textWatcher.afterTextChanged(s);
                // While read-only, the button keeps the visibility that setEditable gave it and
                // ignores text changes.
                if (!isEditable) return;
                // For example, with showRightBtn true, typing "a" shows the button, and deleting
                // back to "" hides it.
                if (isShowRightBtn && !TextUtils.isEmpty(s.toString())) {
                    btnRight.setVisibility(VISIBLE);
                } else btnRight.setVisibility(GONE);
            }
        });
    }

    /**
     * Nothing happens unless hintAnimation is enabled; once tvHint is VISIBLE, later calls return
     * early, so the animation plays at most once.
     */
    private void showTitleHint() {
        if (!isHintAnimation) return;
        if (View.VISIBLE != tvHint.getVisibility()) {
            tvHint.setVisibility(View.VISIBLE);
            final AnimationSet animationSet = new AnimationSet(true);
            // TranslateAnimation takes offsets from tvHint's laid-out position. The vertical
            // offset starts at the bottom edge of tvHintAnimation (its top plus its height, for
            // example 20 + 18 = 38 px) and ends at 0.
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
            // The slide and the fade from alpha 0 to 1 share this one-second duration and the
            // accelerate-decelerate curve.
            animationSet.setDuration(1000);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The after-hint moves into the field's placeholder, and both title labels get
                    // the combined "hint(after-hint)" text as the label begins to move.
                    if (!TextUtils.isEmpty(editAfterAnimationHint)) {
                        etInput.setHint(FunSDK.TS(editAfterAnimationHint));
                        String afterAnimationHintStr = String.format("%s(%s)", FunSDK.TS(editHint), FunSDK.TS(editAfterAnimationHint));
                        tvHint.setText(afterAnimationHintStr);
                        tvHintFixed.setText(afterAnimationHintStr);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation drops the fill-after transform, so the label then
                    // rests at its laid-out position.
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
     * The hint is shown exactly as given, without the FunSDK.TS pass that initData applies, and
     * the title labels keep their old text.
     */
    public void setEditHint(String editHint) {
        this.editHint = editHint;
        etInput.setHint(editHint);
    }

    public void setEditHintColor(int editHintColorId) {
        this.editHintColorId = editHintColorId;
        etInput.setHintTextColor(editHintColorId);
    }

    /**
     * A null value is ignored. Setting text fires the watchers, so the clear button updates, and
     * the cursor is then moved to the end.
     */
    public void setEditText(String editText) {
        if (null != editText && null != etInput) {
            this.editText = editText;
            etInput.setText(editText);
            etInput.setSelection(etInput.getText().length());
        }
    };

    /**
     * The result is trimmed, so "  ab " comes back as "ab".
     */
    public String getEditText() {
        return etInput.getText().toString().trim();
    }

    public EditText getEditView() {
        return etInput;
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, whereas initData applies the attribute
     * size as pixels.
     */
    public void setEditTextSize(int editTextSize) {
        this.editTextSize = editTextSize;
        etInput.setTextSize(editTextSize);
    }

    public void setEditTextColor(int editTextColorId) {
        this.editTextColorId = editTextColorId;
        etInput.setTextColor(editTextColorId);
    }

    public void setRightSrcNorId(int rightSrcNorId) {
        this.rightSrcNorId = rightSrcNorId;
        btnRight.setNormalBg(rightSrcNorId);
    }

    public void setRightSrcSelId(int rightSrcSelId) {
        this.rightSrcSelId = rightSrcSelId;
        btnRight.setSelectedBg(rightSrcSelId);
    }

    /**
     * This also replaces the field's placeholder at once with the translated after-hint, without
     * waiting for the title animation.
     */
    public void setEditAfterAnimationHint(String editAfterAnimationHint) {
        this.editAfterAnimationHint = editAfterAnimationHint;
        etInput.setHint(FunSDK.TS(editAfterAnimationHint));
        String afterAnimationHintStr = String.format("%s(%s)", FunSDK.TS(editHint), FunSDK.TS(this.editAfterAnimationHint));
        tvHint.setText(afterAnimationHintStr);
        tvHintFixed.setText(afterAnimationHintStr);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setInputType(int type) {
        etInput.setInputType(type);
    }

    /**
     * Disabling also shows the title label (when hint animation is on), because a disabled field
     * gets no touch to trigger it.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        etInput.setEnabled(editable);
        etInput.setFocusable(editable);
        etInput.setFocusableInTouchMode(editable);
        btnRight.setVisibility(editable && isShowRightBtn ? VISIBLE : GONE);
        if (!editable) showTitleHint();
    }

    /**
     * When flashing is false, only the label text changes. When it is true, the label turns red
     * and flashes until the next edit, when beforeTextChanged resets it.
     */
    public void setHintAndFlashing(String hint, boolean flashing) {
        tvHint.setText(hint);
        if (flashing) {
            isHintFlashing = flashing;
            tvHint.setTextColor(getResources().getColor(R.color.invalid_red));
            tvHint.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.hint_alpha_animation));
        }
    }
}
