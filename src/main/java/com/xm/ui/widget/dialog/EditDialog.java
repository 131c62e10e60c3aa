/*
 * Shows a single text-input dialog with a title, a cancel button and a confirm button, kept as one
 * shared instance per context. Callers get it from getInstance, attach their own button listeners
 * and a dismiss listener through the chainable setters, then call show. Because the button
 * listeners belong to the caller, closing goes through dismiss(boolean), which records whether the
 * close was positive. When a dismiss listener is set, onDismiss passes that recorded flag on and
 * then clears it.
 */
package com.xm.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xm.uilibrary.R;

public class EditDialog implements DialogInterface.OnDismissListener {
    /**
     * Shared instance, replaced whenever getInstance is called with a different context.
     */
    private static EditDialog mInstance = null;
    /**
     * Set by dismiss(boolean) just before the dialog closes and reset in onDismiss, so a close by
     * any other route reports false.
     */
    private boolean mIsPositive;
    private Dialog mDlg;
    private TextView mCancelButton;
    private TextView mConfirmButton;
    private EditText mContentEdit;
    private OnDismissListener mDismissLs;
    private TextView mTitle;

    public static EditDialog getInstance(Context context) {

        // The themed Dialog wraps the given context, so its base context is compared by identity
        // with the caller's context; a different Activity gets a fresh dialog.
        if (null == mInstance
                || ((ContextWrapper) mInstance.mDlg.getContext()).getBaseContext() != context) {
            mInstance = new EditDialog(context);
        }
        return mInstance;
    }

    /**
     * The context must be an Activity, because it is cast to read the display metrics used for the
     * width.
     */
    private EditDialog(Context context) {
        mDlg = new Dialog(context, R.style.custom_dialog);

        View view = LayoutInflater.from(context).inflate(
                R.layout.xm_ui_dialog_edit, null);
        mDlg.setContentView(view);

        mDlg.setCanceledOnTouchOutside(false);

        initView(view);
        Window window = mDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // The dialog takes 80% of the screen width, e.g. 1080 px wide gives 864 px.
        lp.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(lp);
    }

    private void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.txtDigTitle);
        mCancelButton = (TextView) view.findViewById(R.id.btnDigCancel);
        mConfirmButton = (TextView) view.findViewById(R.id.btnDigOk);
        mContentEdit = (EditText) view.findViewById(R.id.editInputPass);
        // Focus goes to the input field when the views are first bound.
        mContentEdit.requestFocus();
    }

    /**
     * The same text is used both as the visible title and as the input hint.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
        mContentEdit.setHint(title);
    }

    public String getInputText() {
        return mContentEdit.getText().toString();
    }

    public void setInputText(String pass) {
        mContentEdit.setText(pass);
        // The cursor is moved to the end of the new text, e.g. "abc" puts it at index 3; the
        // argument must not be null.
        mContentEdit.setSelection(pass.length());
    }

    public EditDialog setCancelable(boolean canCancel) {

        mDlg.setCancelable(canCancel);
        return this;
    }

    public EditDialog setPositiveButton(final View.OnClickListener l) {
        mConfirmButton.setOnClickListener(l);
        return this;
    }

    public EditDialog setNegativeButton(final View.OnClickListener l) {
        mCancelButton.setOnClickListener(l);
        return this;
    }

    public EditDialog setOnDismissListener(final OnDismissListener dismissLs) {

        mDismissLs = dismissLs;
        // This object becomes the dialog's own dismiss listener so it can add the positive flag
        // before forwarding.
        mDlg.setOnDismissListener(this);
        return this;
    }

    /**
     * The flag must be stored before calling Dialog.dismiss, since onDismiss reads it when the
     * dialog closes.
     */
    public void dismiss(boolean isPositive) {
        mIsPositive = isPositive;
        mDlg.dismiss();
    }

    public boolean isShowing() {
        return mDlg.isShowing();
    }

    public void show() {
        if (!mDlg.isShowing())
            mDlg.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDismissLs != null) {
            mDismissLs.onDismiss(dialog, mIsPositive);
        }
        // Reset so a later close that skips dismiss(boolean), such as the back key when
        // cancelable, is reported as negative.
        mIsPositive = false;
    }

    public interface OnDismissListener {

        void onDismiss(DialogInterface dialog, boolean isPositive);
    }

    public interface OnEditContentListener {
        void onResult(String content);
    }

    /**
     * A value of 0 leaves that button's current color unchanged, e.g. (0, okColor) recolors only
     * the confirm button.
     */
    public void setButtonTextColor(int cancelColor, int okColor) {
        if (cancelColor != 0) {
            mCancelButton.setTextColor(cancelColor);
        }
        if (okColor != 0) {
            mConfirmButton.setTextColor(okColor);
        }
    }

    /**
     * Colors the title view, not the input field; 0 is ignored.
     */
    public void setContentTextColor(int contentTextColor) {
        if (contentTextColor != 0) {
            mTitle.setTextColor(contentTextColor);
        }
    }
}
