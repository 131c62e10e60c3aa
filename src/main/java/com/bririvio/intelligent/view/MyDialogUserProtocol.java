/*
 * Wraps an Android Dialog that uses the MyDialogTheme style and the dialog_item_user_protocol
 * layout. Next to the title, the message and the ok and cancel buttons, it has two more clickable
 * text views, tv_user_protocol and tv_secrecy_policy. The constructor inflates the layout, caches
 * all six views and sets the window width. Callers then attach text and a separate click listener
 * to each of the four clickable views before or after show().
 */
package com.bririvio.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririvio.intelligent.R;

/**
 *@describe 自定义Dialog:该Dialog提供了不同于系统的样式
 */
public class MyDialogUserProtocol {
    private Dialog dialog;// 自定义的Dialog
    private TextView tv_dialog_content;
    private TextView tv_ok;
    private TextView tv_cancel;
    private TextView tv_title;
    private TextView tv_user_protocol;
    private TextView tv_secrecy_policy;
    Context context;

    /**
     * Uses a single constructor and has no title switch. mCancelable sets whether the back key can
     * cancel the dialog.
     */
    public MyDialogUserProtocol(final Context context, boolean mCancelable) {
        this.dialog = new Dialog(context, R.style.MyDialogTheme);
        // Has to be set before the six lookups below, which search this content.
        this.dialog.setContentView(R.layout.dialog_item_user_protocol);
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_canle);
        tv_dialog_content = (TextView) this.dialog.findViewById(R.id.tv_dialog_content);
        tv_title = (TextView) dialog.findViewById(R.id.tv_show_title);
        tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        tv_user_protocol = (TextView) dialog.findViewById(R.id.tv_dialog_user_protocol);
        tv_secrecy_policy = (TextView) dialog.findViewById(R.id.tv_dialog_secrecy_policy);
        this.dialog.setCancelable(mCancelable);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // On a 1080 px display the width becomes 810. The fraction is dropped by the int cast, and
        // the height stays at its default.
        p.width = (int) (d.getWidth() * 0.75);    //宽度设置为屏幕的0.75
        dialogWindow.setAttributes(p);     //设置生效
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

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

    public void setOk(View.OnClickListener listener) {
        tv_ok.setOnClickListener(listener);
    }

    public void setCancel(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }

    /**
     * Attaches to tv_user_protocol only, and a later call replaces the earlier listener. Nothing
     * here closes the dialog on that click.
     */
    public void setUserProtocol(View.OnClickListener listener) {
        tv_user_protocol.setOnClickListener(listener);
    }
    /**
     * Works like setUserProtocol but for tv_secrecy_policy, so the two links can lead to different
     * actions.
     */
    public void setSecrecyPolicy(View.OnClickListener listener) {
        tv_secrecy_policy.setOnClickListener(listener);
    }

    public void setMessage(String content) {
        tv_dialog_content.setText(content);
    }

    public void setColorMessage(SpannableStringBuilder spannable) {
        tv_dialog_content.setText(spannable);
    }

    public void setMessage(int content) {
        tv_dialog_content.setText(content);
    }

    // 关闭Dialog的方法
    public void dismiss() {
        // Acts only while the dialog is on screen, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Becomes false after dismiss() or after the user cancels the dialog.
     */
    public boolean isShow() {
        return dialog.isShowing();
    }
}
