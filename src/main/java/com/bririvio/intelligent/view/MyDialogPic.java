/*
 * Wraps an Android Dialog that uses the MyDialogTheme style and the dialog_item_pic layout, with a
 * title, a message, an ok button and a cancel button. The single constructor inflates the layout,
 * caches the views, and sets the window width to 0.65 of the screen. The setters write text, text
 * colours or click listeners into the cached views. show(), dismiss() and isShow() drive the
 * wrapped dialog.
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
public class MyDialogPic {
    private Dialog dialog;// 自定义的Dialog
    private TextView tv_dialog_content;
    private TextView tv_ok;
    private TextView tv_cancel;
    private TextView tv_title;
    Context context;

    /**
     * There is no title switch here, so the title keeps the layout's own visibility. mCancelable
     * governs the back key.
     */
    public MyDialogPic(final Context context, boolean mCancelable) {
        this.dialog = new Dialog(context, R.style.MyDialogTheme);
        // Must precede the findViewById calls, which search this content.
        this.dialog.setContentView(R.layout.dialog_item_pic);
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_canle);
        tv_dialog_content = (TextView) this.dialog.findViewById(R.id.tv_dialog_content);
        tv_title = (TextView) dialog.findViewById(R.id.tv_show_title);
        tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        this.dialog.setCancelable(mCancelable);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // A 1080 px display gives 702, and a 1000 px display gives 650. Any fraction is dropped by
        // the cast.
        p.width = (int) (d.getWidth() * 0.65);    //宽度设置为屏幕的0.65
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
    /**
     * Expects a resolved ARGB colour such as 0xFFFF0000, not a colour resource ID. A resource ID
     * would have to be resolved to a colour first.
     */
    public void setCancelColor(int textColor) {
         tv_cancel.setTextColor(textColor);
    }
    /**
     * Takes the same kind of ARGB value as setCancelColor.
     */
    public void setSubmitColor(int textColor) {
        tv_ok.setTextColor(textColor);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Replaces any earlier listener, and the dialog stays open unless the listener calls
     * dismiss().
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

    public void setColorMessage(SpannableStringBuilder spannable) {
        tv_dialog_content.setText(spannable);
    }

    public void setMessage(int content) {
        tv_dialog_content.setText(content);
    }

    // 关闭Dialog的方法
    public void dismiss() {
        // Does nothing when the dialog is not showing, so repeated calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog.isShowing();
    }
}
