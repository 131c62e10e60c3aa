// Stand-in for the XM UI library (not served by any registry): shows a view in a dialog.
package com.xm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public class XMPromptDlg {
    public static Dialog onShow(Context context, View contentView, boolean cancelable, DialogInterface.OnDismissListener l) {
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(l);
        dialog.show();
        return dialog;
    }
}
