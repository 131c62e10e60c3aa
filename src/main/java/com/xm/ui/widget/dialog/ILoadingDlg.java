/*
 * Contract for a loading dialog: show, dismiss, cancel options, teardown, dialog access, embedded
 * animation.
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;

public interface ILoadingDlg {
    void show(String msg);

    void show();

    void dismiss();

    void setCanceledOnTouchOutside(boolean cancel);

    void setCancelable(boolean flag);

    void destroy();

    Dialog getDialog();

    void embedAnimation(IAnimController animController);
}
