/*
 * Wraps an Android Dialog that uses the MyDialogTheme style and the dialog_item_gravity layout,
 * with a title row, a message, an ok button and a cancel button. The constructor inflates the
 * layout, looks up each view once and keeps it in a field, then sets the window width. Every later
 * setter writes straight into those stored views, so text and listeners can be set before or after
 * show(). Besides text and click handlers, setMessageGravity can change how the message is
 * aligned.
 */
package com.bririvio.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;

/**
 *@describe 自定义Dialog:该Dialog提供了不同于系统的样式
 */
public class MyDialogGravity {
    /**
     * Assigned in both constructors, so it is non-null once construction finishes.
     */
    private Dialog dialog;// 自定义的Dialog
    private TextView tv_dialog_content;
    private TextView tv_ok;
    private TextView tv_cancel;
    private TextView tv_title;
    private LinearLayout ll_show_title;
    Context context;

    /**
     * Leaves the title row as the layout declares it. mCancelable decides whether the back key can
     * cancel the dialog.
     */
    public MyDialogGravity(final Context context, boolean mCancelable) {
        this.dialog = new Dialog(context, R.style.MyDialogTheme);
        // The content view has to be set before the findViewById calls below, or they would find
        // nothing.
        this.dialog.setContentView(R.layout.dialog_item_gravity);
        ll_show_title = (LinearLayout) dialog.findViewById(R.id.ll_show_title);
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_canle);
        tv_dialog_content = (TextView) this.dialog.findViewById(R.id.tv_dialog_content);
        tv_title = (TextView) dialog.findViewById(R.id.tv_show_title);
        tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        this.dialog.setCancelable(mCancelable);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Only the width changes and the height keeps its default. The cast truncates: a 1080 px
        // display gives 810, and a 1079 px one gives 809.25, stored as 809.
        p.width = (int) (d.getWidth() * 0.75);    //宽度设置为屏幕的0.75
        dialogWindow.setAttributes(p);     //设置生效
    }

    /**
     * Does the same setup as the two-argument constructor, plus the title switch. true shows the
     * title row, and false sets it to GONE so it takes no space.
     */
    public MyDialogGravity(final Context context, boolean mCancelable, boolean isShowTitle) {
        this.dialog = new Dialog(context, R.style.MyDialogTheme);
        this.dialog.setContentView(R.layout.dialog_item_gravity);
        ll_show_title = (LinearLayout) dialog.findViewById(R.id.ll_show_title);
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_canle);
        tv_dialog_content = (TextView) this.dialog.findViewById(R.id.tv_dialog_content);
        tv_title = (TextView) dialog.findViewById(R.id.tv_show_title);
        tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        this.dialog.setCancelable(mCancelable);
        if (isShowTitle) {
            ll_show_title.setVisibility(View.VISIBLE);
        } else {
            ll_show_title.setVisibility(View.GONE);
        }
        Window dialogWindow = dialog.getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.75);    //宽度设置为屏幕的0.75
        dialogWindow.setAttributes(p);     //设置生效
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * The int is a string resource ID, not a number to display.
     */
    public void setTitle(int title) {
        tv_title.setText(title);
    }

    public void setCancelButton(String text) {
        tv_cancel.setText(text);
    }

    public void setCancelButton(int text) {
        tv_cancel.setText(text);
    }

    public void setSubmitButton(String text) {
        tv_ok.setText(text);
    }

    public void setSubmitButton(int text) {
        tv_ok.setText(text);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Replaces any earlier ok listener. Nothing here closes the dialog on click, so the listener
     * must call dismiss() if the dialog should close.
     */
    public void setOk(View.OnClickListener listener) {
        tv_ok.setOnClickListener(listener);
    }

    public void setCancel(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }

    public void setMessage(String content) {
        tv_dialog_content.setText(content);
    }
    /**
     * Takes android.view.Gravity flags, for example Gravity.CENTER or Gravity.START |
     * Gravity.CENTER_VERTICAL, and aligns the text inside the message view.
     */
    public void setMessageGravity(int gravityValue) {
        tv_dialog_content.setGravity(gravityValue);
    }

    /**
     * Keeps spans such as coloured parts of the text, which the String overload cannot carry.
     */
    public void setColorMessage(SpannableStringBuilder spannable) {
        tv_dialog_content.setText(spannable);
    }

    public void setMessage(int content) {
        tv_dialog_content.setText(content);
    }

    // 关闭Dialog的方法
    public void dismiss() {
        // Skips the call when the dialog is not on screen, so calling it twice, or before show(),
        // does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns false again after dismiss() or after the user cancels the dialog.
     */
    public boolean isShow() {
        return dialog.isShowing();
    }
}
