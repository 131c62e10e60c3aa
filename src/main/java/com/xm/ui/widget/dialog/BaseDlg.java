/*
 * Abstract click-listener base giving subclasses a shared content view and dialog.
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;
import android.view.View;

public abstract class BaseDlg implements View.OnClickListener {
    protected View mView;
    protected Dialog mDlg;
}
