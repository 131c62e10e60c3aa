/*
 * Builds a labelled row around a Spinner taken from an inflated layout, with a title, an optional
 * tip and an optional right-hand text that replaces the spinner. The constructor reads the
 * attributes and finds the child views. onFinishInflate then applies padding and texts and records
 * the starting text colours, which setEnabled restores after greying the row. A touch on the
 * spinner marks the next selection as user-made, and the wrapped selection callback passes that
 * flag to this class's own listener.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

public class SpinnerSelectItem extends FrameLayout implements View.OnTouchListener {
    private LinearLayout llContent;
    private Spinner spinner;
    private TextView tvTitle;
    private TextView tvTip;
    private TextView tvRight;
    private String title;
    private String tip;
    private String right;
    private float leftPadding;
    private float rightPadding;
    /**
     * Restored by setEnabled(true); they are captured in onFinishInflate and again each time the
     * row is disabled.
     */
    private int originTitleColor;
    private int originTipColor;
    private int originRightColor;
    /**
     * Set on ACTION_DOWN on the spinner and cleared after the next reported selection. A selection
     * with no touch before it, such as one from setSelection, reports false.
     */
    private boolean SpinnerIsTouched;
    private OnItemSelectedListener mOnItemSelectedListener;

    public SpinnerSelectItem(Context context) {
        this(context, null);
    }

    public SpinnerSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerSelectItem);
        int tipViewStyle = typedArray.getInt(R.styleable.SpinnerSelectItem_tip_style, 0);
        title = typedArray.getString(R.styleable.SpinnerSelectItem_title);
        tip = typedArray.getString(R.styleable.SpinnerSelectItem_tip);
        right = typedArray.getString(R.styleable.SpinnerSelectItem_right_text);
        // Defaults to 15 dp on each side; dp2px truncates, so at density 1.5 this gives 22 px.
        leftPadding = typedArray.getDimension(R.styleable.SpinnerSelectItem_left_padding, dp2px(15));
        rightPadding = typedArray.getDimension(R.styleable.SpinnerSelectItem_right_padding, dp2px(15));
        typedArray.recycle();

        // With attachToRoot true, the layout's views are added under this FrameLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.funsdk_larhone_spinner_list_select_item, this, true);

        tvTitle = findViewById(R.id.tv_ssi_title);
        spinner = findViewById(R.id.spinner_ssi);

        // tip_style 0, which is also the default, uses tv_ssi_tip_2; any other value uses
        // tv_ssi_tip_1.
        if (tipViewStyle == 0) {
            tvTip = findViewById(R.id.tv_ssi_tip_2);
        } else {
            tvTip = findViewById(R.id.tv_ssi_tip_1);
        }

        tvRight = findViewById(R.id.tv_ssi_right);
        llContent = findViewById(R.id.ll_content);
        spinner.setOnTouchListener(this);
    }

    @Override
    protected void onFinishInflate() {
        // onFinishInflate runs only when this view is inflated from XML, so an instance built in
        // code gets neither the padding and texts nor the recorded colours.
        super.onFinishInflate();
        if (llContent != null) {
            llContent.setPadding((int) leftPadding, llContent.getPaddingTop(), (int) rightPadding, llContent.getPaddingBottom());
        }

        if (title != null) {
            tvTitle.setText(title);
        }

        if (tip != null) {
            tvTip.setVisibility(VISIBLE);
            tvTip.setText(tip);
        }

        if (right != null) {
            // A right text hides the spinner entirely and shows tvRight in its place.
            spinner.setVisibility(GONE);
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(right);
        }
        originTitleColor = tvTitle.getCurrentTextColor();
        originTipColor = tvTip.getCurrentTextColor();
        originRightColor = tvRight.getCurrentTextColor();
    }

    public TextView getTitle() {
        return tvTitle;
    }

    public TextView getTip() {
        return tvTip;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            // The colours are read before greying so that re-enabling can put them back.
            originTitleColor = tvTitle.getCurrentTextColor();
            originTipColor = tvTip.getCurrentTextColor();
            originRightColor = tvRight.getCurrentTextColor();
        }
        tvTitle.setEnabled(enabled);
        tvTip.setEnabled(enabled);
        tvRight.setEnabled(enabled);
        spinner.setEnabled(enabled);

        if (enabled) {
            tvTitle.setTextColor(originTitleColor);
            tvTip.setTextColor(originTipColor);
            tvRight.setTextColor(originRightColor);
        } else {
            tvTitle.setTextColor(getResources().getColor(R.color.line_color));
            tvTip.setTextColor(getResources().getColor(R.color.line_color));
            tvRight.setTextColor(getResources().getColor(R.color.line_color));
        }
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
        // Each call installs a new wrapper that reads mOnItemSelectedListener when the callback
        // fires, so passing null silences reports but leaves the wrapper in place.
        if (spinner != null) spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(SpinnerSelectItem.this, parent, view, position, id, SpinnerIsTouched);
                    // The flag is cleared only when a listener exists to receive it.
                    SpinnerIsTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setSelection(int position) {
        if (spinner != null) spinner.setSelection(position);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SpinnerIsTouched = true;
        }
        // Returning false leaves the event unconsumed, so the spinner still handles the touch
        // itself.
        return false;
    }

    public int getSelectedItemPosition() {
        if (spinner != null){
            return spinner.getSelectedItemPosition();
        }else {
            // -1 is AdapterView.INVALID_POSITION, the value used for no selection.
            return -1;
        }
    }

    public interface OnItemSelectedListener {

        /**
         * parent is this SpinnerSelectItem and parent1 is the Spinner; isUserOper carries the
         * SpinnerIsTouched flag.
         */
        void onItemSelected(ViewGroup parent, AdapterView<?> parent1, View view, int position, long id, boolean isUserOper);
    }
}
