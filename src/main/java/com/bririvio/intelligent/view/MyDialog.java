/*
 * Creates a dialog from a fixed layout and caches its title, message and two button views. Its
 * setters write straight into those cached views. The constructor sets the window width once to
 * 85% of the display width. show(), dismiss() and isShow() pass through to the held dialog.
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

public class MyDialog {
    Context context;
    private TextView tv_title;
    private TextView tv_dialog_content;
    private TextView tv_cancel;
    private TextView tv_ok;

    private Dialog dialog;

    public MyDialog(final Context context, boolean mCancelable) {
        dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.setContentView(R.layout.dialog_item);
        // findViewById on the dialog finds these views only after setContentView has run, so that
        // call must stay first.
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_canle);
        tv_dialog_content = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        tv_title = (TextView) dialog.findViewById(R.id.tv_show_title);
        tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);

        dialog.setCancelable(mCancelable);

        Window w = dialog.getWindow();
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = w.getAttributes();
        // The width is truncated after multiplying: a 1080-pixel-wide display gives (int)(1080 *
        // 0.85) = 918.
        lp.width = (int)((display.getWidth()) * 0.85);
        w.setAttributes(lp);
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }

    /**
     * The int overloads take string resource ids, which TextView.setText resolves.
     */
    public void setTitle(int string){
        tv_title.setText(string);
    }

    public void setCancelButton(String value){
        tv_cancel.setText(value);
    }

    public void setCancelButton(int id){
        tv_cancel.setText(id);
    }

    public void setSubmitButton(String value){
        tv_ok.setText(value);
    }

    public void setSubmitButton(int id){
        tv_ok.setText(id);
    }

    public void show(){
        dialog.show();
    }

    /**
     * Each call replaces the earlier listener. The listener does not close the dialog, so it
     * should call dismiss() when needed.
     */
    public void setOk(View.OnClickListener listener){
        tv_ok.setOnClickListener(listener);
    }

    public void setCancel(View.OnClickListener listener){
        tv_cancel.setOnClickListener(listener);
    }

    public void setMessage(String message){
        tv_dialog_content.setText(message);
    }

    /**
     * Accepts styled text, so coloured or otherwise formatted spans in the message are kept.
     */
    public void setColorMessage(SpannableStringBuilder builder){
        tv_dialog_content.setText(builder);
    }
    public void setMessage(int message){
        tv_dialog_content.setText(message);
    }
    /**
     * Calls dismiss only when the dialog is showing, so repeated calls do nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }
    public boolean isShow(){
      return  dialog.isShowing();
    }
}
