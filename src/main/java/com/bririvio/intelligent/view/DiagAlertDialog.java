/*
 * Wraps a platform dialog around a view group inflated once in the constructor, holding a title, a
 * scrollable message and two buttons. Chained setters change those views and reveal the buttons.
 * show() installs the view group as the window content, sizes the window to two thirds of the
 * display width and shows the dialog unless it is already showing. The back key does not cancel
 * the dialog until setCancelable(true) is called.
 */
package com.bririvio.intelligent.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bririvio.intelligent.R;

public class DiagAlertDialog {



    /**
     * An Activity rather than a plain Context, because the constructor needs its window manager
     * and layout inflater.
     */
    private Activity context;
    private Dialog alertDialog;
    private ViewGroup alertViewGroup;
    /**
     * Integer math multiplies before dividing, so a 1080-pixel-wide display gives 1080 * 2 / 3 =
     * 720.
     */
    private int width=0;

    public DiagAlertDialog(final Activity context){
        this.context = context;
        width = context.getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
        // Every setter edits this view group, and show() installs it as the window content.
        alertViewGroup = (ViewGroup) context.getLayoutInflater().inflate(R.layout.dialog_layout_new, null);
        alertDialog = new Dialog(context,R.style.MyDialogTheme);
        alertDialog.setContentView(R.layout.dialog_layout_new);
        alertDialog.setCancelable(false);

       TextView textView = (TextView)alertViewGroup.findViewById(R.id.diagnose_alert_dialog_content);
        // Lets message text that is longer than the view scroll inside the TextView.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        Window w = alertDialog.getWindow();
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = display.getWidth() * 2 / 3;
        w.setAttributes(lp);
    }

    /**
     * Only reveals buttons and never hides them. 0 and unknown values change nothing, 1 shows the
     * positive button, and 2 shows both buttons.
     */
    public DiagAlertDialog SetShowMode(int showmodel){
        switch (showmodel)
        {
            case 0:
                break;
            case 1:
                ((TextView)alertViewGroup.findViewById(R.id.diagnose_alert_dialog_positive)).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((Button)alertViewGroup.findViewById(R.id.diagnose_alert_dialog_negative)).setVisibility(View.VISIBLE);
                ((TextView)alertViewGroup.findViewById(R.id.diagnose_alert_dialog_positive)).setVisibility(View.VISIBLE);
                break;
                default:
                    break;
        }
        return this;
    }
    public void setOnKeyListener(DialogInterface.OnKeyListener listener){
        alertDialog.setOnKeyListener(listener);
    }

    public DiagAlertDialog setTitle(String title){
        ((TextView)alertViewGroup.findViewById(R.id.diagnose_alert_dialog_title)).setText(title);
        return this;
    }

    public DiagAlertDialog setTitle(int title){
        return setTitle(context.getResources().getString(title));
    }

    public DiagAlertDialog setMessage(String content){
        ((TextView)alertViewGroup.findViewById(R.id.diagnose_alert_dialog_content)).setText(content);
        return this;
    }public DiagAlertDialog setMessageNew(Context context,String content){
       TextView textView =  ((TextView)alertViewGroup.findViewById(R.id.diagnose_alert_dialog_content));
              textView.setText(content);
        return this;
    }
    public DiagAlertDialog setMessage(int content){
        return setMessage(context.getResources().getString(content));
    }

    /**
     * Setting a button also makes it visible, so SetShowMode is not needed for a button configured
     * here. The listener does not dismiss the dialog by itself.
     */
    public DiagAlertDialog setNegativeButton(String text,View.OnClickListener listener){
        Button button = (Button)alertViewGroup.findViewById(R.id.diagnose_alert_dialog_negative);
        button.setOnClickListener(listener);
        button.setText(text);
        (alertViewGroup.findViewById(R.id.diagnose_alert_dialog_negative)).setVisibility(View.VISIBLE);
        return this;
    }

    public DiagAlertDialog setNegativeButton(int text,View.OnClickListener listener){
        return setNegativeButton(context.getResources().getString(text),listener);
    }

    public DiagAlertDialog setPositiveButton(String text,View.OnClickListener listener){
        TextView textView = (TextView) alertViewGroup.findViewById(R.id.diagnose_alert_dialog_positive);
        textView.setOnClickListener(listener);
        textView.setText(text);
        (alertViewGroup.findViewById(R.id.diagnose_alert_dialog_positive)).setVisibility(View.VISIBLE);
        return this;
    }

    public DiagAlertDialog setPositiveButton(int text,View.OnClickListener listener){
        return setPositiveButton(context.getResources().getString(text),listener);
    }

    public DiagAlertDialog setItems(String[] items,DialogInterface.OnClickListener listener){
        return this;
    }
    /**
     * Returns this, so the call can be chained with the other setters.
     */
    public DiagAlertDialog setCancelable(boolean flag){
        if(alertDialog!=null){
            alertDialog.setCancelable(flag);
        }
        return this;
    }

    public void cancel(){
        if(alertDialog!=null){
            alertDialog.cancel();
        }
    }

    public void dismiss(){
        if(alertDialog!=null){
            alertDialog.dismiss();
        }
    }

    public boolean isShow(){
        if(alertDialog==null){

            return false;
        }
        return alertDialog.isShowing();
    }

    /**
     * The size and content view are applied again on every call. Views edited after an earlier
     * show() are the same objects, so those edits stay. The dialog is shown only when it is not
     * already visible.
     */
    public void show(){
        alertDialog.getWindow().setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setContentView(alertViewGroup);
        if(alertDialog!=null&&!alertDialog.isShowing()){
            alertDialog.show();
        }
    }

    public Dialog getAlertDialog(){
        return alertDialog;
    }

}
