/*
 * Stand-in for com.jzxiang.pickerview.TimePickerDialog (the TimePickerDialog library, not served
 * here): a bottom dialog with a title bar (cancel, title, sure) and one wheel per field of its
 * Type; "sure" hands the picked time to the callback. Only the Builder settings the app uses.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private static final int YEAR_COUNT = 50;

    private int mThemeColor = Color.WHITE;
    private String mTitle = "";
    private Type mType = Type.ALL;
    private OnDateSetListener mCallBack;
    private long mMinMillseconds;
    private int mNormalColor = Color.GRAY;
    private int mSelectorColor = Color.BLACK;
    private int mTextSize = 12;

    private final Calendar mStart = Calendar.getInstance();
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(createView(context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(mThemeColor);
        TextView cancel = barText(context, "取消", Color.DKGRAY);
        TextView title = barText(context, mTitle, Color.BLACK);
        TextView sure = barText(context, "确定", Color.parseColor("#1E88E5"));
        toolbar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 48)));
        toolbar.addView(title, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        toolbar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 48)));
        root.addView(toolbar);

        mStart.setTimeInMillis(Math.max(System.currentTimeMillis(), mMinMillseconds));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        int minYear = yearOf(mMinMillseconds > 0 ? mMinMillseconds : mStart.getTimeInMillis());
        mYear = wheel(context, wheels, minYear, minYear + YEAR_COUNT, mStart.get(Calendar.YEAR), "年",
                mType == Type.ALL || mType == Type.YEAR_MONTH_DAY_HOUR);
        // The month, day, hour and minute wheels keep their full ranges even in the minimum's
        // year, month and day, so an earlier time can be dialled and is only raised when
        // confirmed; the library narrows those wheels to the minimum as the user scrolls.
        mMonth = wheel(context, wheels, 1, 12, mStart.get(Calendar.MONTH) + 1, "月", mType != Type.HOURS_MINS);
        mDay = wheel(context, wheels, 1, mStart.getActualMaximum(Calendar.DAY_OF_MONTH),
                mStart.get(Calendar.DAY_OF_MONTH), "日", mType != Type.HOURS_MINS);
        mHour = wheel(context, wheels, 0, 23, mStart.get(Calendar.HOUR_OF_DAY), "时", true);
        mMinute = wheel(context, wheels, 0, 59, mStart.get(Calendar.MINUTE), "分", mType != Type.YEAR_MONTH_DAY_HOUR);
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(monthChanged);
        mMonth.setOnValueChangedListener(monthChanged);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureClicked();
            }
        });
        return root;
    }

    private static int yearOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    private TextView barText(Context context, String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    private NumberPicker wheel(Context context, LinearLayout parent, int min, int max, int value,
                               String unit, boolean shown) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor colours every number on the wheel, so the selector colour goes
        // to all items and the normal colour reaches only the unit labels; the library paints the
        // unselected items in the normal colour.
        picker.setTextColor(mSelectorColor);
        picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize,
                context.getResources().getDisplayMetrics()));
        if (shown) {
            parent.addView(picker);
            TextView label = new TextView(context);
            label.setText(unit);
            label.setTextColor(mNormalColor);
            label.setTextSize(mTextSize);
            label.setPadding(0, 0, dp(context, 8), 0);
            parent.addView(label);
        }
        return picker;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * The time on the wheels; a time before the minimum is raised to it.
     */
    long getCurrentMillSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), mHour.getValue(),
                mMinute.getValue());
        return Math.max(calendar.getTimeInMillis(), mMinMillseconds);
    }

    private void sureClicked() {
        long millis = getCurrentMillSeconds();
        if (mCallBack != null) {
            mCallBack.onDateSet(this, millis);
        }
        dismiss();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setThemeColor(int color) {
            dialog.mThemeColor = color;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.mTitle = title;
            return this;
        }

        public Builder setType(Type type) {
            dialog.mType = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.mCallBack = listener;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.mNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.mSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.mTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
