/*
 * Each instance builds its own dialog from the one-button layout in the constructor and widens the
 * window to 85% of the display, before any setter runs. The setters write straight into the
 * looked-up text views, so they can be called in any order before or after show. show and dismiss
 * act on that same dialog, and dismiss can be called when the dialog is not showing.
 */
package com.bririvio.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririvio.intelligent.R;

/**
 * The one-button form of MyDialog (dialog_item_single): title, message and an ok button. The
 * cancel view is kept but hidden, so setCancelButton and setCancel have no visible effect.
 */
public class MySingleDialog {
    Context context;
    private TextView tv_title;
    private TextView tv_dialog_content;
    private TextView tv_cancel;
    private TextView tv_ok;

    private Dialog dialog;

    public MySingleDialog(final Context context, boolean mCancelable) {
        this.context = context;
        dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.setContentView(R.layout.dialog_item_single);
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_canle);
        tv_dialog_content = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        tv_title = (TextView) dialog.findViewById(R.id.tv_show_title);
        tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);

        // mCancelable decides whether the back key can close the dialog.
        dialog.setCancelable(mCancelable);

        Window w = dialog.getWindow();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The window width is 85% of the display width, truncated; a 1080 px wide display gives
        // 918 px. The height keeps the window's own setting.
        lp.width = (int) ((display.getWidth()) * 0.85);
        w.setAttributes(lp);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * This overload takes a string resource id rather than text.
     */
    public void setTitle(int string) {
        tv_title.setText(string);
    }

    /**
     * Takes a string resource id, as setSubmitButton does.
     */
    public void setCancelButton(int id) {
        tv_cancel.setText(id);
    }

    public void setSubmitButton(int id) {
        tv_ok.setText(id);
    }

    public void setMessage(String message) {
        tv_dialog_content.setText(message);
    }

    /**
     * The listener replaces the default click handling and must dismiss the dialog itself.
     */
    public void setOk(View.OnClickListener listener) {
        tv_ok.setOnClickListener(listener);
    }

    public void setCancel(View.OnClickListener listener) {
        tv_cancel.setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes a second dismiss, or a dismiss before show, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        // Reads the live state, so it turns false again once the dialog is dismissed by the user
        // or by dismiss.
        return dialog.isShowing();
    }
}
