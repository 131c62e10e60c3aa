/*
 * Shows an error prompt with a short message, a collapsible detail line holding an error label and
 * code, and an OK button, keeping one shared instance per Activity. getInstance builds the Dialog
 * and a ViewHolder that finds the views and routes their clicks to onClick. Callers fill the text
 * with one of the setErrorMsg overloads and then call onShow, which collapses the detail line each
 * time. Tapping the detail toggle expands it, while tapping the root layout or OK dismisses the
 * dialog and, when requested, finishes the Activity first.
 */
package com.xm.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.UIUtils;
import com.xm.uilibrary.R;

public class ErrorPromptDlg implements View.OnClickListener {
    Activity mActivity;
    Dialog mDlg;
    View mLayout;
    ViewHolder mViewHolder;
    /**
     * When true, the next tap on OK or the root layout finishes the Activity; it is cleared before
     * finishing so this happens once.
     */
    boolean needFinish = false;
    /**
     * Shared instance, replaced when getInstance receives a different Activity object.
     */
    static ErrorPromptDlg mErrorPromptDlg;

    private ErrorPromptDlg(Activity context) {
        mActivity = context;
        initView();
    }

    /**
     * Synchronized so concurrent callers check and replace the shared instance one at a time.
     */
    public synchronized static ErrorPromptDlg getInstance(Activity context) {
        if (null == mErrorPromptDlg || mErrorPromptDlg.mActivity != context) {
            mErrorPromptDlg = new ErrorPromptDlg(context);
        }
        return mErrorPromptDlg;
    }

    void initView() {
        mDlg = new Dialog(mActivity, R.style.ErrorDialogStyle);
        // The dialog can be closed with the back key or by touching outside; neither route
        // finishes the Activity.
        mDlg.setCancelable(true);
        mDlg.setCanceledOnTouchOutside(true);
        mLayout = LayoutInflater.from(mActivity)
                .inflate(R.layout.xm_ui_dlg_error_prompt, null);
        mDlg.setContentView(mLayout);
        // The ViewHolder constructor reads mLayout, so it has to be created after the layout is
        // inflated.
        mViewHolder = new ViewHolder();
    }

    /**
     * Inner class so it can read the outer mLayout and register the outer dialog as the click
     * listener.
     */
    class ViewHolder {
        TextView error_info_tv;
        TextView error_detail_info_text_tv;
        TextView error_detail_info_tv;
        TextView ok_tv;
        View error_detail_top_line_v;
        LinearLayout error_outside_ll;
        LinearLayout error_inside_ll;

        public ViewHolder() {
            error_info_tv = (TextView) mLayout
                    .findViewById(R.id.error_info_tv);
            error_detail_info_text_tv = (TextView) mLayout
                    .findViewById(R.id.error_detail_info_text_tv);
            error_detail_info_tv = (TextView) mLayout
                    .findViewById(R.id.error_detail_info_tv);

            error_outside_ll = (LinearLayout) mLayout
                    .findViewById(R.id.layoutRoot);
            error_outside_ll.setOnClickListener(ErrorPromptDlg.this);

            // onClick has no branch for this id, so taps on the inner area do nothing, and as a
            // clickable view it consumes them instead of letting them reach layoutRoot.
            error_inside_ll = (LinearLayout) mLayout
                    .findViewById(R.id.error_inside_ll);
            error_inside_ll.setOnClickListener(ErrorPromptDlg.this);

            error_detail_top_line_v = mLayout
                    .findViewById(R.id.error_detail_top_line_v);
            // The detail text view acts as the toggle that reveals the hidden detail line.
            error_detail_info_tv.setOnClickListener(ErrorPromptDlg.this);

            ok_tv = (TextView) mLayout.findViewById(R.id.ok_tv);
            ok_tv.setOnClickListener(ErrorPromptDlg.this);
        }
    } // end class ViewHolder

    public ErrorPromptDlg setErrorMsg(String msg, String error_code,
                                      String errorMethod, boolean needFinish) {

        mViewHolder.error_info_tv.setText(msg);
        // Detail line is the error label, the code and the method in parentheses, e.g. code "-1"
        // and method "login" give label + "-1(login)".
        mViewHolder.error_detail_info_text_tv.setText(mActivity
                .getString(R.string.error)
                + error_code
                + "("
                + errorMethod
                + ")");

        this.needFinish = needFinish;
        // Returns the static shared instance for chaining.
        return mErrorPromptDlg;

    }

    /**
     * Same as the other overload, but the detail line has no method suffix.
     */
    public ErrorPromptDlg setErrorMsg(String msg, String error_code,
                                      boolean needFinish) {

        mViewHolder.error_info_tv.setText(msg);
        mViewHolder.error_detail_info_text_tv.setText(mActivity
                .getString(R.string.error) + error_code);

        this.needFinish = needFinish;
        return mErrorPromptDlg;

    }

    public void onDismiss() {
        // Dismisses only while UIUtils.isTopActivity reports true for the owning Activity and the
        // dialog is showing.
        if (null != mDlg && UIUtils.isTopActivity(mActivity) && mDlg.isShowing()) {
            mDlg.dismiss();
        }
    }

    /**
     * Shows the dialog only when UIUtils.isTopActivity reports true; nothing happens otherwise.
     */
    public void onShow() {
        if (null != mDlg && UIUtils.isTopActivity(mActivity)) {
            if (!mDlg.isShowing()) {
                mDlg.show();
            }
            // Runs on every call, even when already showing, so the detail line is always
            // collapsed again with only the toggle visible.
            mErrorPromptDlg.mViewHolder.error_detail_info_text_tv
                    .setVisibility(View.GONE);
            mErrorPromptDlg.mViewHolder.error_detail_top_line_v
                    .setVisibility(View.GONE);
            mErrorPromptDlg.mViewHolder.error_detail_info_tv
                    .setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // Expands the details: the toggle is hidden and the detail text and its divider line are
        // shown.
        if (view.getId() == R.id.error_detail_info_tv) {
            mViewHolder.error_detail_info_tv.setVisibility(View.GONE);
            mViewHolder.error_detail_info_text_tv
                    .setVisibility(View.VISIBLE);
            mViewHolder.error_detail_top_line_v
                    .setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.layoutRoot
                || view.getId() == R.id.ok_tv) {
            // The flag is cleared before finish so a repeated tap cannot finish the Activity
            // twice.
            if (needFinish) {
                needFinish = false;
                mActivity.finish();
            }
            // Goes through onDismiss, so the dialog closes only when its Activity is on top.
            onDismiss();
        }
    }
}
